package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.model.OrderInfo;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Class used for generating gift list adapter
 */
public class GiftAdapter extends RecyclerView.Adapter {
    // Array of gift items
    private List<OrderInfo> gifts;
    // Base activity
    BaseActivity activity;
    // Resources
    private Resources resources;

    /**
     * Constructor for gift list adapter
     * @param activity
     *          Base activity
     * @param gifts
     *          Array of gift items
     */
    public GiftAdapter(BaseActivity activity, List<OrderInfo> gifts) {
        // The activity is also used by the click listeners in this package to start other screens.
        this.activity = activity;
        this.gifts = gifts;
        this.resources = activity.getResources();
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
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.item_activity_gift, parent, false);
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
        // The position must be below getItemCount(), which is the list size whenever the list is
        // not null.
        final OrderInfo gift = gifts.get(position);

        // Load image with URL and set default image source
        Picasso.with(activity).load(gift.getImage().getUrlForIndex(ImageBean.thumbHeight)).placeholder(R.mipmap.default_240).into(holder.image);
        // The number shown is the value of getPoint() with the suffix added.
        holder.points.setText(gift.getPoint() + "积分");

        // The button is only enabled for a logged-in user whose balance, cast to int, is at
        // least the gift's points; the cast drops the fraction, so 99.9 counts as 99.
        if (!(UserSession.getInstance().isLoggedIn()) || (int) UserSession.getInstance().getBalance() < gift.getPoint()) {
            holder.exchangeButton.setEnabled(false);
            holder.exchangeButton.setBackgroundResource(R.drawable.bg_btn_disable);
        } else {
            holder.exchangeButton.setEnabled(true);
            holder.exchangeButton.setBackgroundResource(R.drawable.selector_btn_theme);
        }
        // A new listener is set on every bind because recycled holders would otherwise keep the
        // gift of an earlier row.
        holder.exchangeButton.setOnClickListener(new GiftClickListener(this, gift));

        // Bind a click event to the whole item
        holder.itemView.setOnClickListener(new GiftItemClickListener(this, position, gift));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return gifts == null ? 0 : gifts.size();
    }

    public interface OnItemClickListener {
        void onItemClick(final int position, final Object gift);
    }

    /**
     * Left null until set; the item click listener checks for null before calling it.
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
        private ImageView image;         // Gift image
        private TextView points;
        private Button exchangeButton;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_image);
            points = (TextView) view.findViewById(R.id.tv_point);
            exchangeButton = (Button) view.findViewById(R.id.btn_exchange);
        }
    }
}
