/*
 * Handles the cart icon on a featured row. A user who is not logged in is sent to LoginActivity.
 * Otherwise a copy of the row image flies toward the main tab at index 3, and an add-to-cart
 * request for the row's product is posted. The reply goes to AddToCartCallback, which reaches the
 * adapter through this listener.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.AddToCartRequest;
import cn.talvirix.sse309.flyjourney.response.BannerResponse;
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.LoginActivity;
import cn.talvirix.sse309.flyjourney.util.FlyAnimationUtil;

class FeaturedBuyClickListener implements View.OnClickListener {
    final FeaturedGoodsAdapter adapter;
    final FeaturedGoodsAdapter.FeaturedGoodsHolder holder;
    final Itinerary goods;

    FeaturedBuyClickListener(FeaturedGoodsAdapter source, FeaturedGoodsAdapter.FeaturedGoodsHolder h,
                             Itinerary itinerary) {
        adapter = source;
        holder = h;
        goods = itinerary;
    }

    @Override
    public void onClick(View v) {
        if(!UserSession.getInstance().isLoggedIn()){
            adapter.activity.jumpTo(LoginActivity.class);
        } else{
            // 购物车抛物线特效相关
            int[] startLocation = new int[2];
            // Window coordinates of the row image give the start point of the flight.
            holder.image.getLocationInWindow(startLocation);
            // The flying view and its bitmap go into the adapter's shared fields, so each tap
            // replaces the ones from the tap before.
            adapter.image = new ImageView(adapter.activity);
            // The drawing cache is switched on only long enough to build the bitmap, then switched
            // off again.
            holder.image.setDrawingCacheEnabled(true);
            adapter.bitmap = Bitmap.createBitmap(holder.image.getDrawingCache());
            holder.image.setDrawingCacheEnabled(false);
            adapter.image.setImageBitmap(adapter.bitmap);
            // The target is index 3 of MainActivity's static tabViews, the same tab index the
            // success broadcast carries.
            FlyAnimationUtil.flyToTarget(adapter.activity, adapter.image, MainActivity.tabViews.get(3), startLocation);

            PostQueryTask<BannerResponse> task = new PostQueryTask<>(new AddToCartCallback(this));
            // The request is built from product id and stage number with a quantity of 1.
            AddToCartRequest request = new AddToCartRequest(goods.getProductId(), goods.getStageNum(), 1);
            task.execute(request);
        }
    }
}
