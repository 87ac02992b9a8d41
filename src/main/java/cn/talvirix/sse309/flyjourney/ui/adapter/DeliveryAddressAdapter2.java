/*
 * Binds a list of TicketInfo entries to address rows in a RecyclerView, showing the name, the
 * phone, the joined address and whether the entry is the default. Each bind attaches new click
 * listener objects that capture the row's position and call back into the listener fields held
 * here, which callers fill through the setters. The list is held by reference, so rows show
 * whatever the caller's list holds at the time they are bound.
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

public class DeliveryAddressAdapter2 extends RecyclerView.Adapter {

    private Context context;
    private Resources resources;
    private List<TicketInfo> addresses;

    /**
     * These are package-private so the click listener classes in this package can call them, and
     * each stays null until its setter runs.
     */
    ItemClickListener itemClickListener;
    ActionListener editListener;
    ActionListener deleteListener;
    CheckedListener checkedListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is declared raw, so holders arrive as the base type and are cast to the
        // holder made in createAddressViewHolder.
        bindViewHolder((AddressViewHolder) holder, position);
    }

    public DeliveryAddressAdapter2(Context context, List<TicketInfo> addresses){
        this.context = context;
        this.addresses = addresses;
        this.resources = context.getResources();
    }

    public AddressViewHolder createAddressViewHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(context).inflate(R.layout.item_delivery_address, parent, false);
        AddressViewHolder holder = new AddressViewHolder(v);
        return holder;
    }

    public void bindViewHolder(AddressViewHolder holder, int position){
        TicketInfo addr = addresses.get(position);
        holder.nameView.setText(addr.getName());
        holder.phoneView.setText(addr.getPhoneNum());
        // The two parts are joined with no separator, so "A" and "B" show as "AB".
        String address = addr.getAddress() + addr.getDetailAddress();
        holder.addressView.setText(address);
        // Only 1 marks the default and any other value unchecks the box, which matters because
        // rows are recycled.
        if (addr.getIsDefault()==1) {
            holder.defaultCheckBox.setChecked(true);
        } else {
            holder.defaultCheckBox.setChecked(false);
        }
        // Assumes the check box sits directly inside a LinearLayout in the row layout, since any
        // other parent type throws ClassCastException.
        LinearLayout container = (LinearLayout)holder.defaultCheckBox.getParent();
        // New listeners are made on every bind so each captures this row's current position, and a
        // row bound before an insert or removal keeps its older position until it is rebound.
        container.setOnClickListener(new AddressItemClickListener(this, position, addr));
        holder.defaultCheckBox.setOnClickListener(new CheckedClickListener(this, position));
        holder.editButton.setOnClickListener(new ForwardClickListener(this, position));
        holder.deleteButton.setOnClickListener(new ForwardSecondClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        if (addresses == null)
            return 0;
        return addresses.size();
    }

    public void setItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void setEditListener(ActionListener listener){
        this.editListener = listener;
    }

    public void setDeleteListener(ActionListener listener){
        this.deleteListener = listener;
    }

    public void setCheckedListener(CheckedListener listener){
        this.checkedListener = listener;
    }

    public interface ItemClickListener{
        public void onItemClick(int position, Object item);
    }

    public interface ActionListener {
        public void onItemClick(int position);
    }

    public interface CheckedListener {
        public void onChecked(int position);
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView phoneView;
        private TextView addressView;
        private CheckBox defaultCheckBox;
        private ImageView editButton;
        private ImageView deleteButton;

        public AddressViewHolder(View view) {
            super(view);
            nameView = (TextView)view.findViewById(R.id.tv_item_delivery_name);
            phoneView = (TextView)view.findViewById(R.id.tv_item_delivery_phone);
            addressView = (TextView)view.findViewById(R.id.tv_item_delivery_addr);
            defaultCheckBox = (CheckBox)view.findViewById(R.id.cb_item_set_as_default_delivery_address);
            editButton = (ImageView)view.findViewById(R.id.iv_item_edit_delivery_address);
            deleteButton = (ImageView)view.findViewById(R.id.iv_item_delete_delivery_addr);
        }
    }


}
