/*
 * Fills RecyclerView rows from a list of Itinerary records: cover thumbnail, name, price, a
 * read-only progress bar for joined against total count, and the three counts as text. Each bind
 * attaches FeaturedBuyClickListener to the cart icon and FeaturedItemClickListener to the whole
 * row. The package-private activity, image, bitmap and broadcastManager fields are shared state
 * for those helpers and for AddToCartCallback.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;

import java.util.List;

public class FeaturedGoodsAdapter extends RecyclerView.Adapter<FeaturedGoodsAdapter.FeaturedGoodsHolder> {
    /**
     * Used for inflation and Picasso here, and by the helper listeners for login navigation and
     * toasts.
     */
    MainActivity activity;
    private List<Itinerary> goods;
    private Resources resources;

    OnItemClickListener itemListener;

    // 购物车抛物线特效相关
    ImageView image;
    /**
     * Written by FeaturedBuyClickListener on each cart tap, together with image.
     */
    Bitmap bitmap;
    /**
     * Created once for the activity and used by AddToCartCallback for the badge broadcast.
     */
    LocalBroadcastManager broadcastManager;

    public FeaturedGoodsAdapter(MainActivity activity, List<Itinerary> goods) {
        this.activity = activity;
        this.goods = goods;
        resources = activity.getResources();
        broadcastManager = LocalBroadcastManager.getInstance(this.activity);
    }

    @Override
    public FeaturedGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_fragment_goods, parent, false);
        return new FeaturedGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(FeaturedGoodsHolder holder, int position) {
        final Itinerary goodsBean = goods.get(position);

        // The cover is read without a null check, so every item in this list needs one.
        Picasso.with(activity).load(goodsBean.getCover().getUrlForIndex(ImageBean.thumbHeight)).placeholder(R.mipmap.default_240).into(holder.image);
        holder.name.setText(goodsBean.getProductName());
        // Joining with an empty string hands setText a String built from the price.
        holder.price.setText("" + goodsBean.getPrice());

        int maxProgress = 100;

        // The share of joinNum out of totalNum, scaled to 0–100. For example, 3 of 12 gives
        // round(25.0) = 25. The 1.0f factor forces float division.
        int progress = Math.round(goodsBean.getJoinNum() * 1.0f / goodsBean.getTotalNum() * maxProgress);
        holder.progressBar.setProgress(progress);
        // Disabled so the SeekBar only displays progress and cannot be dragged.
        holder.progressBar.setEnabled(false);
        holder.joinCount.setText("" + goodsBean.getJoinNum());
        holder.totalCount.setText("" + goodsBean.getTotalNum());
        holder.remainCount.setText("" + goodsBean.getRemainNum());

        // Built fresh at each bind to capture this holder and item; a recycled holder gets a new
        // listener in place of the old one.
        View.OnClickListener buyClickListener = new FeaturedBuyClickListener(this, holder, goodsBean);

        holder.cartIcon.setOnClickListener(buyClickListener);

        // The position is captured at bind time and passed on unchanged when the row is tapped.
        holder.itemView.setOnClickListener(new FeaturedItemClickListener(this, position, goodsBean));
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position, Object data);
    }

    public class FeaturedGoodsHolder extends RecyclerView.ViewHolder{
        /**
         * Package-private, unlike the other views, because FeaturedBuyClickListener reads it to
         * locate and copy the image.
         */
        ImageView image;
        private TextView name;
        private TextView price;
        private SeekBar progressBar;
        private TextView joinCount;
        private TextView totalCount;
        private TextView remainCount;
        private ImageView cartIcon;

        public FeaturedGoodsHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.iv_image);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            progressBar = (SeekBar) itemView.findViewById(R.id.progress);
            joinCount = (TextView) itemView.findViewById(R.id.tv_joinNum);
            totalCount = (TextView) itemView.findViewById(R.id.tv_totalNum);
            remainCount = (TextView) itemView.findViewById(R.id.tv_remainNum);
            cartIcon = (ImageView) itemView.findViewById(R.id.iv_trolley);
        }
    }
}
