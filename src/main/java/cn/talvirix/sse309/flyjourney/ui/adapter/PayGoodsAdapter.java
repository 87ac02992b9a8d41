/*
 * Lists the itineraries being paid for, showing each product name and a price built from two
 * string resources around its value. Rows take no clicks, and the adapter holds no listener.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.Itinerary;

import java.util.List;

public class PayGoodsAdapter extends RecyclerView.Adapter<PayGoodsAdapter.PayGoodsViewHolder> {
    private Context context;
    private List<Itinerary> goods;
    public PayGoodsAdapter(Context context, List<Itinerary> items) {
        this.context = context;
        // Held by reference; null counts as empty in getItemCount.
        this.goods = items;
    }

    @Override
    public PayGoodsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pay, viewGroup, false);
        return new PayGoodsViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(PayGoodsViewHolder holder, int position) {
        // The local variable shadows the field, which is why the list is reached through
        // this.goods.
        Itinerary goods = this.goods.get(position);
        holder.titleView.setText(goods.getProductName());
        // Price text is the symbol string, then the getValue() value, then the unit string,
        // joined in that order.
        holder.priceView.setText(context.getString(R.string.rmb_unit_symbol)+goods.getValue()+context.getString(R.string.rmb_unit));
    }
    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    public class PayGoodsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView,priceView;

        public PayGoodsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_goods_title_pay);
            priceView = (TextView) itemView.findViewById(R.id.tv_goods_price_pay);
        }
    }
}
