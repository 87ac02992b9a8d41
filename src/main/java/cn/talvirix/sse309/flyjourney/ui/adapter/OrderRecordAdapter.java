/*
 * Shows order records, each row holding the itinerary's cover, name and price and a relative
 * purchase time. Data flows from each OrderItem through its Itinerary into the row. A tap on the
 * row goes to an OrderRecordClickListener, which hands the position and the OrderItem to the
 * listener set on the adapter, if there is one.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.OrderItem;
import cn.talvirix.sse309.flyjourney.util.DateUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderRecordAdapter extends RecyclerView.Adapter<OrderRecordAdapter.OrderRecordViewHolder> {
    private Context context;
    private List<OrderItem> records;
    public OrderRecordAdapter(Context context, List<OrderItem> items) {
        this.context = context;
        this.records = items;
    }

    @Override
    public OrderRecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_order_record, viewGroup, false);
        return new OrderRecordViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(OrderRecordViewHolder holder, int position) {
        OrderItem record = records.get(position);
        // Each record must carry an Itinerary, since it is read here and twice more below without
        // a check.
        ImageBean cover = record.getItinerary().getCover();
        // A record with no cover gets a fixed URL instead of null, leaving the default image in
        // view.
        String picUrl = cover == null?"http://noPhoto.png":cover.getUrlForIndex(ImageBean.thumbHeight);
        // The name view shows the product name and the price view the price.
        holder.nameView.setText(record.getItinerary().getProductName());
        Picasso.with(context).load(picUrl).placeholder(R.mipmap.default_image).into(holder.picView);
        holder.priceView.setText(record.getItinerary().getPrice());
        // The time text is the buy time passed through the relative-timestamp formatter.
        holder.timeView.setText(DateUtil.formatRelativeTimestamp(record.getBuyTime()));
        // The whole row is clickable, and the listener captures both the position and the record,
        // so the handler gets the record bound at that time.
        holder.itemView.setOnClickListener(new OrderRecordClickListener(this,position,record));
    }
    /**
     * Package-visible for OrderRecordClickListener, which reads it on each click.
     */
    OnOrderRecordClickListener listener;
    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public void setOnOrderRecordClickListener(OnOrderRecordClickListener listener) {
        this.listener = listener;
    }

    public class OrderRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView priceView;
        private TextView timeView;
        private ImageView picView;
        public OrderRecordViewHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.pic);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_order_record_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_item_order_record_price);
            timeView = (TextView) itemView.findViewById(R.id.tv_item_order_record_time);
        }
    }

    public interface OnOrderRecordClickListener {
        void onOrderRecordClick(int position, Object record);
    }
}
