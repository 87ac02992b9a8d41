/*
 * Binds a list of Itinerary records into RecyclerView rows showing a cover image, product name,
 * price between two currency string resources, and a relative time built from the achieved open
 * time. onCreateViewHolder inflates item_achieved_goods and looks up the four views once per
 * holder, and onBindViewHolder fills them for one position. A tap on a row reaches the optional
 * OnItemClickListener with the bound position and its Itinerary.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.util.DateUtil;

import java.util.List;

public class AchievedGoodsAdapter extends RecyclerView.Adapter<AchievedGoodsAdapter.AchievedGoodsHolder> {
    private Context context;
    /**
     * Held by reference and read at each bind; a null list counts as empty in getItemCount.
     */
    private List<Itinerary> goods;
    private Resources resources;

    /**
     * May stay null; taps are then ignored.
     */
    OnItemClickListener itemListener;

    public AchievedGoodsAdapter(Context context, List<Itinerary> goods) {
        this.context = context;
        this.goods = goods;
        resources = context.getResources();
    }

    @Override
    public AchievedGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_achieved_goods, parent, false);
        return new AchievedGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(AchievedGoodsHolder holder, final int position) {
        final Itinerary goodsBean = goods.get(position);

        // A null cover falls back to a fixed URL string, so the row still goes through Picasso
        // with the default_240 placeholder instead of dereferencing null.
        String url = goodsBean.getCover() == null ? "http://noPhoto.png" : goodsBean.getCover().getUrl();
        Picasso.with(context).load(url).placeholder(R.mipmap.default_240).into(holder.image);

        holder.name.setText(goodsBean.getProductName());
        // The price text sits between two string resources used as prefix and suffix.
        holder.price.setText(context.getString(R.string.rmb_unit_symbol) + goodsBean.getPrice() + context.getString(R.string.rmb_unit));
        holder.time.setText(DateUtil.formatRelativeTimestamp(goodsBean.getAchievedOpenTime()));

        // The tap target is the image's parent, so item_achieved_goods must nest the image
        // directly in a LinearLayout; any other parent type throws ClassCastException here.
        LinearLayout layout = (LinearLayout)holder.image.getParent();
        // Each bind of a recycled holder replaces the previous listener, so a tap reports the
        // position and item of the latest bind.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemListener != null) {
                    itemListener.onItemClick(position, goodsBean);
                }
            }
        });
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

    public class AchievedGoodsHolder extends RecyclerView.ViewHolder{
        private ImageView image;
        private TextView name;
        private TextView price;
        private TextView time;

        public AchievedGoodsHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.iv_item_goods_detail_img);
            name = (TextView) itemView.findViewById(R.id.tv_item_goods_detail_name);
            price = (TextView) itemView.findViewById(R.id.tv_item_goods_detail_price);
            time = (TextView) itemView.findViewById(R.id.tv_item_goods_detail_time);
        }
    }
}
