/*
 * Shows a list of TicketInfo delivery addresses in a RecyclerView, one inflated row per entry with
 * name, phone, combined address, a default checkbox and edit and delete icons. On every bind the
 * adapter creates new click listener objects that capture the row position, and each one later
 * reads one of the adapter's package-private listener fields. Through these objects a tap reaches
 * whichever callbacks the host registered with the setters. The host owns the list, and the
 * adapter reads it again on each count and bind.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.TicketInfo;

import java.util.List;

/**
 * Class used for generating delivery address adapter
 */
public class DeliveryAddressAdapter extends RecyclerView.Adapter {
    // Array of delivery address items
    private List<TicketInfo> addresses;
    // Context object
    private Context context;
    // Resources
    private Resources resources;

    /**
     * Constructor for delivery address adapter
     * @param context
     *          Context
     * @param addresses
     *          Array of delivery address item
     */
    public DeliveryAddressAdapter(Context context, List<TicketInfo> addresses) {
        // Stores the caller's list reference, so later edits to that list show up only after the
        // host notifies the adapter.
        this.context = context;
        this.addresses = addresses;
        this.resources = context.getResources();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored and every row uses the same layout.
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createItemViewHolder is the only place this adapter builds
        // holders.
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
        // Passing the parent with attachToRoot false gives the row the parent's layout parameters
        // while RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.item_delivery_address, parent, false);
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
        final TicketInfo address = addresses.get(position);
        holder.nameView.setText(address.getName());
        holder.phoneView.setText(address.getPhoneNum());
        // The two parts are joined with no separator, so "Area" and "Street 5" show as "AreaStreet
        // 5".
        holder.addressView.setText(address.getAddress() + address.getDetailAddress());
        // Both branches are needed because holders are recycled; without the else branch a reused
        // row would keep the previous row's checked state. Only the value 1 counts as default.
        if (address.getIsDefault() == 1) {
            holder.defaultCheckBox.setChecked(true);
        } else {
            holder.defaultCheckBox.setChecked(false);
        }
        ((LinearLayout) holder.defaultCheckBox.getParent()).setOnClickListener(new DeliveryItemClickListener(this, position, address));
        // Each bind replaces these listeners, so the position they report is the one from the
        // latest bind. The checkbox's own click goes to SetDefaultClickListener, apart from the
        // row click set on its parent layout.
        holder.defaultCheckBox.setOnClickListener(new SetDefaultClickListener(this, position));
        holder.editView.setOnClickListener(new EditClickListener(this, position));
        holder.deleteView.setOnClickListener(new DeleteClickListener2(this, position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so bindViewHolder never reads it.
        return addresses == null ? 0 : addresses.size();
    }

    public interface OnItemClickListener {
        void onItemClick(final int position, final Object address);
    }
    public interface OnDefaultCheckedListener {
        void onDefaultChecked(final int position);
    }
    public interface OnEditClickListener {
        void onEdit(final int position);
    }

    /**
     * Package-private so the listener classes in this package can read them at click time, and any
     * that is never set stays null. deleteListener is typed OnEditClickListener, so delete
     * callbacks can only arrive through onEdit.
     */
    OnItemClickListener itemClickListener;
    OnEditClickListener editListener;
    OnEditClickListener deleteListener;
    OnDefaultCheckedListener defaultListener;
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setOnEditClickListener(OnEditClickListener editListener) {
        this.editListener = editListener;
    }
    public void setOnDeleteClickListener(OnEditClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }
    public void setOnDefaultCheckedListener(OnDefaultCheckedListener defaultListener) {
        this.defaultListener = defaultListener;
    }

    /**
     * ViewHolder used to process data easily.
     * Instantiated when createItemViewHolder() is invoked
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView phoneView;
        private TextView addressView;
        private CheckBox defaultCheckBox;
        private ImageView editView;
        private ImageView deleteView;

        public ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_item_delivery_name);
            phoneView = (TextView) view.findViewById(R.id.tv_item_delivery_phone);
            addressView = (TextView) view.findViewById(R.id.tv_item_delivery_addr);
            defaultCheckBox = (CheckBox) view.findViewById(R.id.cb_item_set_as_default_delivery_address);
            editView = (ImageView) view.findViewById(R.id.iv_item_edit_delivery_address);
            deleteView = (ImageView) view.findViewById(R.id.iv_item_delete_delivery_addr);
        }
    }
}
