/*
 * Binds CabinInfo records to message rows that show a title, an image, a relative time and a
 * description. The image is loaded with Picasso at the thumbnail size index, with a default image
 * shown while loading. A click listener can be stored through setOnMessageClickListener.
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
import cn.talvirix.sse309.flyjourney.model.CabinInfo;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.util.DateUtil;
import cn.talvirix.sse309.flyjourney.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    private Context context;
    private List<CabinInfo> messages;
    private Resources resources;
    public MessageAdapter(Context context, List<CabinInfo> items) {

        this.context = context;

        // Held by reference; a null list counts as empty in getItemCount.
        this.messages = items;
        resources = context.getResources();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_message, viewGroup, false);
        return new MessageViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {

        CabinInfo item = messages.get(position);
        holder.titleView.setText(item.getTitle());
        ImageBean image = item.getImage();
        // With no image, a placeholder URL is used so the loader shows the default image
        // rather than receiving null.
        String imageUrl = image == null?"http://noPhoto.png":image.getUrlForIndex(ImageBean.thumbHeight);
        // Loading into a recycled row's view replaces any earlier load for it, and the placeholder
        // shows until the new image is ready, so a row does not keep a previous item's picture.
        Picasso.with(context).load(imageUrl)
                .placeholder(R.mipmap.default_image).into(holder.avatarView);
        // The time text is passed through the relative-timestamp formatter.
        holder.timeView.setText(DateUtil.formatRelativeTimestamp(item.getTime()));
        holder.contentView.setText(item.getDesc());
    }
    private OnMessageClickListener listener;
    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatarView;
        private TextView titleView, timeView, contentView;


        public MessageViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.iv_message_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_message_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_item_message_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_item_message_content);
        }
    }

    /**
     * Receives the record as an Object, so a handler casts it back to CabinInfo.
     */
    public interface OnMessageClickListener {
        void onMessageClick(int position, Object message);
    }
}
