/*
 * Shows a grid of images from a list of path strings, loading each with Picasso from either a URL
 * or a local file. One constructor derives the paths from ImageBean objects at a chosen size index
 * and never shows delete icons. The other takes the paths directly and lets the caller turn delete
 * icons on. Each bind attaches an ImageClickListener that reports the tapped position to the
 * listener set through setOnImageDeleteListener.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.util.Logger;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    private Context context;
    private List<String> imagePaths;
    /**
     * Builds a new list of URLs, one per ImageBean and in the same order, using ratioType as the
     * size index; deletable keeps its default of false.
     */
    public ImageGridAdapter(Context context, List<ImageBean> imageHosts,int ratioType) {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < imageHosts.size(); i++) {
            String urlForIndex = imageHosts.get(i).getUrlForIndex(ratioType);
            strings.add(urlForIndex);
        }


        this.context = context;
        this.imagePaths = strings;
    }

    public ImageGridAdapter(Context context, List<String> paths, boolean showDeleteView) {
        this.context = context;
        // The caller's list is kept by reference, so later changes to it show up here once the
        // adapter is notified.
        this.imagePaths = paths;
        this.deletable = showDeleteView;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_image, viewGroup, false);
        return new ImageViewHolder(itemView);
    }
    private boolean deletable;

    @Override
    public void onBindViewHolder(ImageViewHolder imageViewHolder, int position) {
        String imagePath = imagePaths.get(position);
        // Any path starting with "http", including "https", is loaded as a URL; everything else is
        // treated as a file path.
        if (imagePath.startsWith("http")) {
            Picasso.with(context)
                    .load(imagePath)
                    .placeholder(R.mipmap.default_240)
                    .into(imageViewHolder.imageView);
        } else {
            Logger.info("imagePath", imagePath);
            Picasso.with(context)
                    .load(new File(imagePath))//imagePath must be a file.
                    .placeholder(R.mipmap.default_240)
                    .into(imageViewHolder.imageView);
        }

        if (deletable) {
            imageViewHolder.deleteView.setVisibility(View.VISIBLE);
        } else {
            imageViewHolder.deleteView.setVisibility(View.GONE);
        }

        // The click listener is attached even when the icon is hidden, and it fixes the position
        // at bind time.
        imageViewHolder.deleteView.setOnClickListener(
                new ImageClickListener(this,position));
    }
    OnImageDeleteListener deleteListener;
    @Override
    public int getItemCount() {
        // A null list passed to the path constructor counts as empty.
        return imagePaths==null?0:imagePaths.size();
    }

    public void setOnImageDeleteListener(OnImageDeleteListener listener) {
        this.deleteListener = listener;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView,deleteView;
        public ImageViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete_selected);
        }
    }
    public interface OnImageDeleteListener  {
        void onImageDelete(int position);
    }


}
