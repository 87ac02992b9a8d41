package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;

import java.util.List;

/**
 * Class used for generating publish result adapter
 */
public class PublishResultAdapter extends RecyclerView.Adapter {
    // Array of publish message strings
    private List<String> results;
    // Context object
    private Context context;
    // Resources
    private Resources resources;

    /**
     * Constructor for publish result adapter
     * @param context
     *          Context
     * @param results
     *          Array of publish result
     */
    public PublishResultAdapter(Context context, List<String> results) {
        // The strings are kept without copying, so changes need a notify call on the adapter.
        this.context = context;
        this.results = results;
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
        View view = inflater.inflate(R.layout.item_activity_publish_result, parent, false);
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
        String result = results.get(position);
        // The listener is set again on every bind so a recycled row reports its current string.
        holder.itemView.setOnClickListener(new PublishResultClickListener(this, position, result));
        holder.nameView.setText(result);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return results == null ? 0 : results.size();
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
        private TextView nameView;

        public ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_username);
        }
    }
}
