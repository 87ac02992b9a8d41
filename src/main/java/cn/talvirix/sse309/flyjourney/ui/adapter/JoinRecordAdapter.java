package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.FlightDetail;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.util.DateUtil;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Class used for generating join records adapter
 */
public class JoinRecordAdapter extends RecyclerView.Adapter {
    // Array of join records items
    private List<FlightDetail> joinRecords;
    // Context object
    private Context context;
    // Resources
    private Resources resources;

    /**
     * Constructor for join records adapter
     * @param context
     *          Context
     * @param joinRecords
     *          Array of join records item
     */
    public JoinRecordAdapter(Context context, List<FlightDetail> joinRecords) {
        // The list is kept without copying; callers must notify the adapter after changing it.
        this.context = context;
        this.joinRecords = joinRecords;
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
        View view = inflater.inflate(R.layout.item_actitity_join_record, parent, false);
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
        // The position must be below the list size.
        final FlightDetail flightDetail = joinRecords.get(position);
        holder.itemView.setOnClickListener(new JoinRecordClickListener(this, position, flightDetail));

        // The default portrait is shown until the image loads and stays if loading fails.
        Picasso.with(context)
                .load(flightDetail.getPortrait().getUrlForIndex(ImageBean.smallHeight))
                .placeholder(R.mipmap.default_portrait)
                .into(holder.portraitView);
        holder.usernameView.setText(flightDetail.getUserName());

        holder.addressView.setText(flightDetail.getPresentAddress());
        // Adding an empty string turns the number into text; setText with a bare int would be
        // taken as a resource id.
        holder.joinNumView.setText(flightDetail.getWeight() + "");
        // The value is passed to DateUtil for relative formatting.
        holder.buyTimeView.setText(DateUtil.formatRelativeTimestamp(flightDetail.getBuyTime()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return joinRecords == null ? 0 : joinRecords.size();
    }

    public interface OnItemClickListener {
        void onItemClick(final int position, final Object city);
    }

    /**
     * Null until set; clicks are ignored until then.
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
        private ImageView portraitView;
        private TextView usernameView;
        private TextView addressView;
        private TextView joinNumView;
        private TextView buyTimeView;

        public ViewHolder(View view) {
            super(view);
            portraitView = (ImageView) view.findViewById(R.id.iv_portrait);
            usernameView = (TextView) view.findViewById(R.id.tv_username);
            addressView = (TextView) view.findViewById(R.id.tv_address);
            joinNumView = (TextView) view.findViewById(R.id.tv_joinNum);
            buyTimeView = (TextView) view.findViewById(R.id.tv_buyTime);
        }
    }
}
