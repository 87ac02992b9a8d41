/*
 * Shows the latest items in a RecyclerView. A row either counts down to its draw or, once drawn
 * (isArrive 1), shows the winner name, phone and a relative publish time. Rows still counting down
 * register their open-time button and Itinerary in two parallel lists, buttons and countdownGoods,
 * which CountdownRunnable reads every 50 ms through the handler. startCountdown and stopCountdown
 * post and remove that runnable, and notifyGoodsChanged prunes both lists before a full rebind.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.util.DateUtil;

import java.util.LinkedList;
import java.util.List;

public class LatestGoodsAdapter extends RecyclerView.Adapter<LatestGoodsAdapter.LatestGoodsHolder> {
    /**
     * May stay null; LatestItemClickListener then ignores taps.
     */
    OnItemClickListener itemListener;

    // 开奖倒计时管理
    private static final int COUNTDOWN_STEP = 50;

    private Context context;
    private List<Itinerary> goods;
    private Resources resources;
    /**
     * Index i here always pairs with index i in countdownGoods: binding, notifyGoodsChanged and
     * CountdownRunnable add and remove entries in both lists at the same index.
     */
    List<Button> buttons;
    List<Itinerary> countdownGoods;
    private Runnable countdownTask;
    /**
     * Created with no Looper argument, so ticks run on the thread that built the adapter, which
     * must have a Looper.
     */
    Handler handler;

    /**
     * 启动倒计时
     */
    public void startCountdown() {
        // A delay of 0 runs the first tick at once; each tick then reposts itself.
        handler.postDelayed(countdownTask, 0);
    }

    /**
     * 停止倒计时
     */
    public void stopCountdown() {
        // Removes every pending post of the task, which ends the repost chain.
        handler.removeCallbacks(countdownTask);
    }

    /**
     * 商品列表更新后刷新：移除已不在列表中的倒计时，由重新绑定的行更新按钮
     */
    public void notifyGoodsChanged() {
        // Walking from the end keeps unvisited indices valid during removal: with three tracked
        // items where only index 1 left the goods list, index 2 stays, index 1 is removed from
        // both lists, and index 0 is checked next.
        for (int i = countdownGoods.size() - 1; i >= 0; i--) {
            if (!goods.contains(countdownGoods.get(i))) {
                buttons.remove(i);
                countdownGoods.remove(i);
            }
        }
        // The full rebind lets the remaining rows register their current buttons again.
        notifyDataSetChanged();
    }

    public LatestGoodsAdapter(Context context, List<Itinerary> goods) {
        this.context = context;
        this.goods = goods;
        resources = context.getResources();
        buttons = new LinkedList<>();
        countdownGoods = new LinkedList<>();
        handler = new Handler();
        countdownTask = new CountdownRunnable(this);
    }


    @Override
    public LatestGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_latest, parent, false);
        return new LatestGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(LatestGoodsHolder holder, int position) {
        final Itinerary goodsBean = goods.get(position);
        // Any isArrive other than 1 is treated as still counting down.
        if (1 != goods.get(position).getIsArrive()) {
            //显示开奖倒计时按钮，不显示获奖者信息和发布时间
            holder.openButton.setVisibility(View.VISIBLE);
            holder.winnerLayout.setVisibility(View.GONE);
            holder.publishLayout.setVisibility(View.GONE);
            // The button and the item are appended in the same order to keep the two lists
            // aligned. A row bound again only takes its new button.
            int index = countdownGoods.indexOf(goodsBean);
            // A recycled holder's button is detached from the item it showed before.
            int previous = buttons.indexOf(holder.openButton);
            // If this holder's button is still tracked for another item, that slot gets a new
            // detached Button, so ticks for the other item stop writing into this row.
            if (previous >= 0 && previous != index) {
                buttons.set(previous, new Button(context));
            }
            if (index < 0) {
                buttons.add(holder.openButton);
                // Appending three zeros multiplies the numeric text by 1000, e.g. "90" becomes
                // "90000", the millisecond figure CountdownRunnable parses. This only runs when
                // the item is first tracked, so a rebind does not scale it again.
                goodsBean.setOpenTime(goodsBean.getOpenTime() + "000");
                countdownGoods.add(goodsBean);
            } else {
                // An item already tracked only swaps its button and keeps the time already counted
                // down.
                buttons.set(index, holder.openButton);
            }
        } else {
            //隐藏开奖倒计时按钮，显示获奖者信息和发布时间
            holder.openButton.setVisibility(View.GONE);
            holder.winnerLayout.setVisibility(View.VISIBLE);
            holder.publishLayout.setVisibility(View.VISIBLE);
            holder.winnerText.setText(goodsBean.getContactName());

            // The phone title is hidden when there is no winner phone.
            if (goodsBean.getWinnerPhone() != null && !goodsBean.getWinnerPhone().isEmpty()) {
                holder.phoneTitle.setVisibility(View.VISIBLE);
                holder.phoneText.setText(goodsBean.getWinnerPhone());
            } else {
                holder.phoneTitle.setVisibility(View.GONE);
            }

            // Here the open time is read as a timestamp to format relative to now.
            holder.publishText.setText(DateUtil.formatRelativeTimestamp(goodsBean.getOpenTime()));
        }


        Picasso.with(context).load(goodsBean.getCover().getUrlForIndex(ImageBean.thumbHeight)).placeholder(R.mipmap.default_240).into(holder.image);

        holder.name.setText(goodsBean.getProductName());
        holder.price.setText(goodsBean.getPrice());

        holder.itemView.setOnClickListener(new LatestItemClickListener(this, position, goodsBean));
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position, Object data);
    }

    public class LatestGoodsHolder extends RecyclerView.ViewHolder{
        private ImageView image;
        private TextView name;
        private TextView price;
        private Button openButton;

        private LinearLayout winnerLayout;
        private TextView winnerText;

        private TextView phoneTitle;
        private TextView phoneText;

        private LinearLayout publishLayout;
        private TextView publishText;

        public LatestGoodsHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.iv_image);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            openButton = (Button) itemView.findViewById(R.id.btn_openTime);
            winnerLayout = (LinearLayout) itemView.findViewById(R.id.ll_winner);
            winnerText = (TextView) itemView.findViewById(R.id.tv_winner);
            phoneTitle = (TextView) itemView.findViewById(R.id.tv_phoneTitle);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            publishLayout = (LinearLayout) itemView.findViewById(R.id.ll_publishTime);
            publishText = (TextView) itemView.findViewById(R.id.tv_publishTime);
        }
    }
}
