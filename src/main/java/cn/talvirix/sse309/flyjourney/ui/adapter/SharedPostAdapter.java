/*
 * Renders shared posts for the share-settings activity. Each row shows the poster's portrait, name
 * and relative time, the share title and description, like and comment counts, and a nested
 * three-column grid of the post's images. The favourite icon is chosen from the post's praise flag
 * and attached to the like count. A tap on a row goes through SharedPostClickListener to the
 * listener set on this adapter.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.ProductDetail;
import cn.talvirix.sse309.flyjourney.thirdpart.umeng.UMengShareSettingsActivity;
import cn.talvirix.sse309.flyjourney.util.DateUtil;
import cn.talvirix.sse309.flyjourney.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SharedPostAdapter extends RecyclerView.Adapter<SharedPostAdapter.SharedPostViewHolder> {
    /**
     * The activity supplies the context for inflating and image loading, as well as the resources
     * for the favourite icons.
     */
    private UMengShareSettingsActivity activity;
    private List<ProductDetail> items;
    private Resources resources;
    public SharedPostAdapter(UMengShareSettingsActivity activity, List<ProductDetail> items) {
        this.activity = activity;
        this.items = items;
        resources = activity.getResources();
    }

    @Override
    public SharedPostViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_myshared, viewGroup, false);
        return new SharedPostViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SharedPostViewHolder holder, int position) {
        ProductDetail item = items.get(position);
        ImageBean portrait = item.getPortrait();
        // With no portrait, a placeholder URL makes the loader fall back to the default
        // portrait.
        String portraitUrl = portrait == null?"http://noPhoto.png":portrait.getUrlForIndex(ImageBean.smallHeight);
        // Portraits load at the small size index, while the post images below use the thumbnail
        // index.
        Picasso.with(activity).load(portraitUrl)
                .placeholder(R.mipmap.default_portrait).into(holder.avatarView);
        holder.usernameView.setText(item.getUserName());
        holder.timeView.setText(DateUtil.formatRelativeTimestamp(item.getCreateTime()));
        holder.shareTitleView.setText(item.getShareTitle());
        holder.descView.setText(item.getDesc());
        holder.favouriteCountView.setText(item.getLikeNum());
        Drawable isFavouriteImg;
        // Only an isPraised of exactly 1 shows the favourite-yes icon; every other value shows the
        // not-favourite icon.
        if(1 == item.getIsPraised()){
           isFavouriteImg = activity.getResources().getDrawable(R.mipmap.ic_share_order_favourite_yes);
        }else {
            isFavouriteImg = activity.getResources().getDrawable(R.mipmap.ic_share_order_favourite_not);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first; without them the icon would have zero size and not appear.
        isFavouriteImg.setBounds(0, 0, isFavouriteImg.getMinimumWidth(), isFavouriteImg.getMinimumHeight());
        holder.favouriteCountView.setCompoundDrawables(isFavouriteImg, null, null, null);
        holder.commentsCountView.setText(item.getCommentNum());

        // Every bind installs a new layout manager and a new ImageGridAdapter, so a recycled row
        // does not keep the previous post's images. That constructor leaves delete icons off, so
        // the grid is view-only.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(activity,3));
        holder.recyclerView.setAdapter(new ImageGridAdapter(activity,item.getImages(),ImageBean.thumbHeight));
        // Captures both position and post, so the handler receives the item bound to this row.
        holder.itemView.setOnClickListener(new SharedPostClickListener(this,position,item));
    }

    /**
     * Package-visible for SharedPostClickListener, which reads it on each click; it may be null.
     */
    OnSharedItemClickListener listener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnSharedItemClickListener(OnSharedItemClickListener listener) {
        this.listener = listener;
    }

    public class SharedPostViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatarView;
        private TextView usernameView, timeView, shareTitleView, descView, favouriteCountView, commentsCountView,shareView;
        private RecyclerView recyclerView;

        public SharedPostViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.iv_item_myshared_user_portrait);
            usernameView = (TextView) itemView.findViewById(R.id.tv_item_myshared_username);
            timeView = (TextView) itemView.findViewById(R.id.tv_item_myshared_time);
            shareTitleView = (TextView) itemView.findViewById(R.id.tv_item_myshared_share_title);
            descView = (TextView) itemView.findViewById(R.id.tv_item_myshared_product_desc);
            favouriteCountView = (TextView) itemView.findViewById(R.id.tv_item_myshared_favourite_count);
            commentsCountView = (TextView) itemView.findViewById(R.id.tv_item_myshared_comments_count);
            shareView = (TextView) itemView.findViewById(R.id.tv_item_myshared_share);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }
    public interface OnSharedItemClickListener {
        void onSharedItemClick(int position, Object post);
    }
}
