/*
 * Lists cart entries in a RecyclerView with image, name, price, value and a number picker set to
 * joinNum. Each bind attaches three helpers. TrolleyNumChangeListener posts quantity changes, and
 * UpdateNumCallback then updates joinNum and calls the host fragment's updateTotal.
 * DeleteClickListener asks for confirmation, then DeleteConfirmListener and DeleteCallback delete
 * on the server and refresh the host. The package-private context, host and broadcastManager
 * fields exist for those helpers.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.ui.fragment.TrolleyFragment;
import cn.talvirix.sse309.flyjourney.view.CustomNumberPicker;

import java.util.List;

public class TrolleyAdapter extends RecyclerView.Adapter<TrolleyAdapter.TrolleyHolder> {
    Context context;
    /**
     * The helpers call updateTotal on it after a quantity change and start its refresh layout
     * after a delete.
     */
    TrolleyFragment host;
    /**
     * May stay null; row taps are then ignored.
     */
    OnItemClickListener itemListener;
    private List<Itinerary> goods;
    private Resources resources;

    // 删除购物车商品相关
    LocalBroadcastManager broadcastManager;

    public TrolleyAdapter(Context context, TrolleyFragment fragment, List<Itinerary> goods) {
        this.context = context;
        host = fragment;
        this.goods = goods;
        resources = context.getResources();
        // Used by DeleteCallback for the badge broadcast after a successful delete.
        broadcastManager = LocalBroadcastManager.getInstance(this.context);
    }

    @Override
    public TrolleyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_trolley, parent, false);
        return new TrolleyHolder(view);
    }

    @Override
    public void onBindViewHolder(TrolleyHolder holder, int position) {
        final Itinerary goodsBean = goods.get(position);

        // The cover is read without a null check, so each cart item needs one.
        Picasso.with(context).load(goodsBean.getCover().getUrlForIndex(ImageBean.thumbHeight)).placeholder(R.mipmap.default_240).into(holder.image);

        holder.name.setText(goodsBean.getProductName());
        holder.priceText.setText(goodsBean.getPrice());
        // The picker shows the joinNum count, which serves as the cart quantity.
        holder.numberPicker.setNum(goodsBean.getJoinNum());
        holder.value.setText(goodsBean.getValue());

        // A new listener at each bind replaces the one a recycled holder carried, so picker
        // changes go to the item bound last.
        holder.numberPicker.setOnNumChangeListener(new TrolleyNumChangeListener(this, goodsBean));

        View.OnClickListener deleteClickListener = new DeleteClickListener(this, goodsBean);
        holder.deleteIcon.setOnClickListener(deleteClickListener);

        // The position is fixed at bind time and passed to the item listener on tap.
        holder.itemView.setOnClickListener(new TrolleyItemClickListener(this, position, goodsBean));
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

    public class TrolleyHolder extends RecyclerView.ViewHolder{
        private ImageView image;
        private TextView name;
        private TextView value;
        private ImageView deleteIcon;
        private CustomNumberPicker numberPicker;
        private TextView priceText;

        public TrolleyHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.iv_image);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            value = (TextView) itemView.findViewById(R.id.tv_value);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
            numberPicker = (CustomNumberPicker) itemView.findViewById(R.id.numberPicker);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
