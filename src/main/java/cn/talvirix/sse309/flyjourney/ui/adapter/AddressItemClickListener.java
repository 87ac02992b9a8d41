/*
 * Forwards a click on an address row's container to the adapter's item click listener, passing the
 * row position and its item, and does nothing if no listener is set. The position and item are
 * fixed when the row is bound.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

import cn.talvirix.sse309.flyjourney.model.TicketInfo;

class AddressItemClickListener implements View.OnClickListener{

    final DeliveryAddressAdapter2 adapter;
    final int position;
    final TicketInfo address;

    AddressItemClickListener(DeliveryAddressAdapter2 adapter, int position, TicketInfo addr){
           this.adapter = adapter;
           this.position = position;
           this.address = addr;
    }

    @Override
       public void onClick(View v) {
           if(adapter.itemClickListener != null){
               adapter.itemClickListener.onItemClick(position, address);
           }
       }
   }
