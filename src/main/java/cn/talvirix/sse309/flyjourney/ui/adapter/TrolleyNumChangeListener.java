/*
 * Reacts to a cart row's picker. When the chosen number differs from the item's joinNum, it posts
 * a change request for that product and stage; UpdateNumCallback applies the number locally only
 * once the server accepts it.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.ChangeCartProductNumRequest;
import cn.talvirix.sse309.flyjourney.response.SettingsResponse;
import cn.talvirix.sse309.flyjourney.view.CustomNumberPicker;

class TrolleyNumChangeListener implements CustomNumberPicker.OnNumChangeListener {
    final TrolleyAdapter adapter;
    final Itinerary goods;

    TrolleyNumChangeListener(TrolleyAdapter source, Itinerary itinerary) {
        adapter = source;
        goods = itinerary;
    }

    @Override
    public void onNumChange(View view, int num) {
        // joinNum holds the last confirmed count, so a picker at 2 with joinNum 2 sends nothing,
        // while 3 sends a request.
        if (num != goods.getJoinNum()) {
            // 更新商品在服务器端的数量
            ApiRequest request = new ChangeCartProductNumRequest(goods.getProductId(), goods.getStageNum(), num);
            PostQueryTask<SettingsResponse> task = new PostQueryTask<>(new UpdateNumCallback(this, num));
            task.execute(request);
        }
    }
}
