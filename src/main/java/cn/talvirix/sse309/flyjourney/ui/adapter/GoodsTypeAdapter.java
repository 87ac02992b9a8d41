package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.Passenger;
import cn.talvirix.sse309.flyjourney.ui.activity.home.GoodsTypeActivity;

import java.util.List;

/**
 * Class used for generating goods types adapter
 */
public class GoodsTypeAdapter extends RecyclerView.Adapter {
    // Array of goods type items
    private List<Passenger> goodsTypes;
    // Context object
    private Context context;
    // Resources
    private Resources resources;

    /**
     * Constructor for goods type adapter
     * @param context
     *          Context
     * @param goodsTypes
     *          Array of goods type item
     */
    public GoodsTypeAdapter(Context context, List<Passenger> goodsTypes) {
        // The list is kept without copying, so changes to it need a notify call on the adapter to
        // reach the screen.
        this.context = context;
        this.goodsTypes = goodsTypes;
        this.resources = context.getResources();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((ViewHolder) viewHolder, i);
    }

    /**
     * Create ViewHolder for processing data easily
     * @param parent
     *          Parent view group
     * @param viewType
     *          View type
     * @return
     *          Created ViewHolder with all views loaded
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_activity_product_type, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Bind data with ViewHolder
     * @param holder
     *          ViewHolder
     * @param position
     *          Index of item to bind data
     */
    public void bindViewHolder(ViewHolder holder, final int position) {
        Passenger goodsType = goodsTypes.get(position);
        // Only the row whose index matches the shared static selectedIndex gets the selected
        // background; every other row is reset, so recycled rows lose an earlier highlight.
        if (position == GoodsTypeActivity.selectedIndex) {
            holder.nameView.setBackgroundResource(R.mipmap.tmp_type_selected_bg);
        } else {
            // Parsing the colour at every bind gives the same value each time.
            holder.nameView.setBackgroundColor(Color.parseColor("#f4f4f4"));
        }
        // The listener is set on the name view, not the whole row, so taps outside the text do
        // nothing.
        holder.nameView.setOnClickListener(new GoodsTypeClickListener(this, position, goodsType));
        holder.nameView.setText(goodsType.getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return goodsTypes == null ? 0 : goodsTypes.size();
    }

    public interface OnItemClickListener {
        void onItemClick(final int position, final Object city);
    }

    /**
     * Stays null until set; clicks are ignored until then.
     */
    OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * ViewHolder used to process data easily.
     * Instantiated when createItemViewHolder() is invoked
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_goodsType);
        }
    }
}
