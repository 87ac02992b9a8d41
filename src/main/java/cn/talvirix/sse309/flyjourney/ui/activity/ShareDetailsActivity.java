/*
 * Shows one shared post: the post object comes from the intent, its like and comment counts sit
 * above a WebView, and the toolbar closes the page. initViews reads the post first because the
 * view setup reads it. Like, comment and share clicks need a logged-in session, and without one
 * they open LoginActivity. fillPlatformMap redraws the like icon and count from the current
 * shareOrder, so it is meaningful only after that object has changed.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.ProductDetail;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.GivePraiseRequest;
import cn.talvirix.sse309.flyjourney.thirdpart.umeng.UMengShareSettingsActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.LoginActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;

public class ShareDetailsActivity extends UMengShareSettingsActivity implements View.OnClickListener {

    public static final String EXTRA_SHARE_ORDER = "shareOrder";

    /**
     * Read once in setupShareSdk; view setup, clicks and onResume all read it, so it must be
     * non-null before configureWeixin runs.
     */
    ProductDetail shareOrder;

    private WebView webView;
    private TextView favouriteCountView;
    private TextView commentCountView;

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_details;
    }

    @Override
    protected void initViews() {
        // 读取分享数据
        setupShareSdk();
        // 初始化控件
        configureWeixin();
        // 初始化标题栏
        configureQq();
    }

    private void setupShareSdk() {
        // Must run first in initViews, since the two setup methods after it read shareOrder.
        shareOrder = (ProductDetail) getIntentExtras().getSerializable(EXTRA_SHARE_ORDER);
    }

    private void configureWeixin() {

        // 数据
        favouriteCountView = (TextView) findView(R.id.tv_favouriteCount);
        favouriteCountView.setText(shareOrder.getLikeNum());
        favouriteCountView.setOnClickListener(this);
        // 如果已经点赞，设置为点赞的状态样式
        if (1 == shareOrder.getIsPraised()) {
            // Only the liked state replaces the icon here; otherwise the layout's own drawable
            // stays.
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.ic_share_order_favourite_yes);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first; with no bounds the icon would not show.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            favouriteCountView.setCompoundDrawables(drawableLeft, null, null, null);
        }

        commentCountView = (TextView) findView(R.id.tv_commentCount);
        commentCountView.setText(shareOrder.getCommentNum());
        commentCountView.setOnClickListener(this);

        findView(R.id.tv_share).setOnClickListener(this);

        // 初始化webview
        webView = (WebView) findView(R.id.wv_details);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for the share page that onResume loads.
        settings.setJavaScriptEnabled(true);

        //支持缩放，默认为true。是下面那个的前提。
        settings.setSupportZoom(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);

        // Keeps network images loading in the page.
        settings.setBlockNetworkImage(false);
        //当使用javascript调用window.open()的时候，是否支持新窗口弹出。 TRUE表示支持.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置网页自适应屏幕大小
        // 屏幕或窗口被限制在一列中, 这个值适应内容大小, 它是目前使用的确切的布局算法。
        // 当使用带有缩放功能的标准布局技术时，在缩放的初始视图中不适合内容.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    }

    private void configureQq() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.share_details_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ShareDetailsCloseListener(this));
    }

    final void fillPlatformMap() {
        Drawable drawableLeft;
        // Chooses the liked or not-liked icon from isPraised == 1, so unlike configureWeixin it
        // also switches the icon back when the post is no longer liked.
        if (1 == shareOrder.getIsPraised()) {
            drawableLeft = getResources().getDrawable(R.mipmap.ic_share_order_favourite_yes);
        } else {
            drawableLeft = getResources().getDrawable(R.mipmap.ic_share_order_favourite_not);
        }
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        favouriteCountView.setCompoundDrawables(drawableLeft, null, null, null);
        favouriteCountView.setText(shareOrder.getLikeNum());
    }

    @Override
    public void onClick(View v) {
        // Any of the three clicks while logged out opens LoginActivity instead, so no like,
        // comment view or share happens without a session.
        if (!UserSession.getInstance().isLoggedIn()) {
            jumpTo(LoginActivity.class);
        } else {
            switch (v.getId()) {
                // 点赞
                case R.id.tv_favouriteCount:
                    PostQueryTask task =
                            new PostQueryTask<>(new ShareDetailsCallback(this));
                    DialogUtil.showProgressRes(this, R.string.processing);
                    // Posts GivePraiseRequest with the share id while the progress dialog shows;
                    // ShareDetailsCallback receives the reply.
                    task.execute(new ApiRequest[]{new GivePraiseRequest(shareOrder.getShareId())});

                    break;
                // 查看评论列表
                case R.id.tv_commentCount:
                    Bundle bundle = new Bundle();
                    // ShareCommentActivity reads this int back as its shareId.
                    bundle.putInt(ShareCommentActivity.EXTRA_SHARE_ID, shareOrder.getShareId());
                    jumpWithBundle(ShareCommentActivity.class, bundle);
                    break;
                // 分享
                case R.id.tv_share:
                    // With no images the launcher icon is shared; an empty share URL falls back
                    // to a fixed URL.
                    if (shareOrder.getImages().size() == 0) {
                        shareWithImageRes(shareOrder.getDesc(), shareOrder.getShareTitle(),
                                R.mipmap.ic_launcher, shareOrder.getShareUrl().isEmpty() ? "https://www.baidu.com" : shareOrder.getShareUrl());
                    } else {
                        // When at least one image exists, the first image's URL is used as the
                        // share picture.
                        shareWithUrl(shareOrder.getDesc(), shareOrder.getShareTitle(),
                                shareOrder.getImages().get(0).getUrl(), shareOrder.getShareUrl().isEmpty() ? "https://www.baidu.com" : shareOrder.getShareUrl());
                    }
                    // The share dialog opens in either branch, after the share content has been
                    // set.
                    showShareDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // Loading here instead of in initViews reloads the share page every time the user comes
        // back, for example from the comment screen.
        super.onResume();
        // 分享攻略详情
        webView.loadUrl(shareOrder.getShareUrl());
    }
}
