package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.CityItem;

import java.util.List;

/**
 * Class used for generating search city adapter
 */
public class SearchCityAdapter extends RecyclerView.Adapter {
    // Array of city items
    private List<CityItem> cities;
    // Context object
    private Context context;
    // Resources
    private Resources resources;

    /**
     * Constructor for search city adapter
     * @param context
     *          Context
     * @param cities
     *          Array of city item
     */
    public SearchCityAdapter(Context context, List<CityItem> cities) {
        // The list is kept without copying, so updated search results need a notify call to reach
        // the screen.
        this.context = context;
        this.cities = cities;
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
        View view = inflater.inflate(R.layout.item_activity_location_search_city, parent, false);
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
        final CityItem city = cities.get(position);
        holder.cityView.setText(city.getName());
        // A new listener is set on every bind so a recycled row reports its current city.
        holder.itemView.setOnClickListener(new SearchCityClickListener(this, position, city));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return cities == null ? 0 : cities.size();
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
        private TextView cityView;

        public ViewHolder(View view) {
            super(view);
            cityView = (TextView) view.findViewById(R.id.tv_city);
        }
    }
}
