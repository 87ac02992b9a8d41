/*
 * Lists location strings as text rows in a RecyclerView and reports which row was tapped. Each
 * bind attaches a LocationClickListener that holds the row position. That listener calls whatever
 * OnLocationSelectListener is set on the adapter at the moment of the click.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;

import java.util.ArrayList;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {
    private Context context;
    private ArrayList<String> locations;
    private Resources resources;
    public LocationAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        // Held by reference; the list may be null, which getItemCount treats as empty.
        this.locations = items;
        resources = context.getResources();
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_location, viewGroup, false);
        return new LocationViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        holder.locationView.setText(locations.get(position));
        // The position is fixed when the row is bound, so it stays right only while rows are
        // rebound after the list changes.
        holder.locationView.setOnClickListener(
                new LocationClickListener(this,position));
    }
    /**
     * Package-visible so LocationClickListener can read it at click time; it may be null.
     */
    OnLocationSelectListener listener;
    @Override
    public int getItemCount() {
        return locations == null ? 0 : locations.size();
    }

    public void setOnLocationSelectListener(OnLocationSelectListener listener) {
        this.listener = listener;
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {

        private TextView locationView;
        public LocationViewHolder(View itemView) {
            super(itemView);
            locationView = (TextView) itemView.findViewById(R.id.tv_location);
        }
    }

    public interface OnLocationSelectListener  {
        /**
         * 点击位置时触发的事件
         * @param position the position of the item in the adapter's list
         */
        void onLocationSelect(int position);
    }

}
