package cn.talvirix.sse309.flyjourney.thirdpart.umeng;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.ThirdLoginRequest;
import cn.talvirix.sse309.flyjourney.response.RegisterResponse;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

import com.mingle.d.l;
import com.mingle.d.s;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.i;
import com.umeng.socialize.sso.n;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 集成了UMeng 第三方分享的界面
 */
public abstract class UMengShareSettingsActivity extends BaseActivity {
    /**
     * Created lazily by showShareBoard and reused so a second call can close an open board.
     */
    private s shareBoard;
    /**
     * 友盟 分享服务
     */
    protected final UMSocialService socialService = com.umeng.socialize.controller.a_2.a("com.umeng.share");

    //OAuth 认证获得需要登录的用户资料
    private static final String KEY_PROFILE_IMAGE_URL = "profile_image_url";
    private static final String KEY_SCREEN_NAME = "screen_name";
    private static final String KEY_HEADIMG_URL = "headimgurl";
    private static final String KEY_NICKNAME = "nickname";
    // 用户名
    String userName;
    /**
     * All three must be set before loginToServer is called; a null in any one aborts the login
     * with a toast.
     */
    String avatarUrl, openId;

    /**
     * Keyed by the same labels as shareLabels so a click position can be turned into a platform.
     */
    Map<String, h> platformMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is configured once per activity creation, before any share or auth call can run.
        setupShareSdk();
    }

    private void setupShareSdk() {
        // 平台配置
        socialService.c().b(h.QZONE, h.TENCENT, h.RENREN,
                h.DOUBAN);
        socialService.c().a(h.WEIXIN, h.WEIXIN_CIRCLE, h.QQ, h.SINA);
        socialService.c().c(h.WEIXIN,h.WEIXIN_CIRCLE,
                h.QQ, h.SINA);
        socialService.c().p();
        socialService.c().a(new i());

        configureQq();
        configureWeixin();
        // Must run before any share click, since the click listeners look up platforms in this
        // map.
        fillPlatformMap();
    }

    private void configureWeixin() {
        // @formatter:off
        // 微信聊天设置
        com.umeng.socialize.weixin.a.a_2 weChatHandler = new com.umeng.socialize.weixin.a.a_2(this,
                "YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        weChatHandler.i();
        weChatHandler.a(false);

        // 微信朋友圈设置
        com.umeng.socialize.weixin.a.a_2 wxCircleHandler = new com.umeng.socialize.weixin.a.a_2(this,
                "YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        wxCircleHandler.d(true);
        wxCircleHandler.a(false);
        wxCircleHandler.i();
    }

    private void configureQq() {
        n qqHandler = new n(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqHandler.i();

        // 添加QQ空间分享/授权
        com.umeng.socialize.sso.b_2 qZoneHandler = new com.umeng.socialize.sso.b_2(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneHandler.i();
    }


    // 直接分享图片到微信，qq，新浪微博
    public void shareWithImageRes(String subject, String targetUrl, int imageRestId, String content) {
        // 设置分享的内容
        //微信, 分享的图片类型，分享的标题，内容，链接
        WeiXinShareContent weChatShare = new WeiXinShareContent();
        weChatShare.d(subject);
        weChatShare.a(targetUrl);
        // 图片
        weChatShare.a(new UMImage(this, imageRestId));
        weChatShare.b(content);
        socialService.a(weChatShare);

        //朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.d(subject);
        circleMedia.a(targetUrl);
        // 图片
        circleMedia.a(new UMImage(this, imageRestId));
        circleMedia.b(content);
        socialService.a(circleMedia);

        //新浪微博
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.d(subject);
        sinaShareContent.a(targetUrl);
        sinaShareContent.a(new UMImage(this, imageRestId));
        sinaShareContent.b(content);
        socialService.a(sinaShareContent);

        //QQ
        QQShareContent qqContent = new QQShareContent();
        qqContent.d(subject);
        qqContent.a(targetUrl);
        qqContent.a(new UMImage(this, imageRestId));
        qqContent.b(content);
        socialService.a(qqContent);
    }

    /**
     * 分享bitmap
     */
    public void shareWithBitmap(String subject, String targetUrl, Bitmap bitmap, String content) {

        //微信, 分享的图片类型，分享的标题，内容，链接
        WeiXinShareContent weChatShare = new WeiXinShareContent();
        weChatShare.d(subject);
        weChatShare.a(targetUrl);
        // 图片
        weChatShare.a(new UMImage(this, bitmap));
        weChatShare.b(content);
        socialService.a(weChatShare);

        //朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.d(subject);
        circleMedia.a(targetUrl);
        // 图片
        circleMedia.a(new UMImage(this, bitmap));
        circleMedia.b(content);
        socialService.a(circleMedia);

        //新浪微博
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.d(subject);
        sinaShareContent.a(targetUrl);
        sinaShareContent.a(new UMImage(this, bitmap));
        sinaShareContent.b(content);
        socialService.a(sinaShareContent);

        //QQ
        QQShareContent qqContent = new QQShareContent();
        qqContent.d(subject);
        qqContent.a(targetUrl);
        qqContent.a(new UMImage(this, bitmap));
        qqContent.b(content);
        socialService.a(qqContent);
    }


    /**
     * Unlike the other two share methods, the Weibo title here is subject followed by content.
     */
    public void shareWithUrl(String subject, String targetUrl, String imageUrl, String content) {
        // 设置分享内容
        //微信, 分享的图片类型，分享的标题，内容，链接
        WeiXinShareContent weChatShare = new WeiXinShareContent();
        weChatShare.d(subject);
        weChatShare.a(targetUrl);
        // 图片
        weChatShare.a(new UMImage(this, imageUrl));
        weChatShare.b(content);
        socialService.a(weChatShare);

        //朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.d(subject);
        circleMedia.a(targetUrl);
        // 图片
        circleMedia.a(new UMImage(this, imageUrl));
        circleMedia.b(content);
        socialService.a(circleMedia);

        //新浪微博
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.d(subject + content);
        sinaShareContent.a(targetUrl);
        sinaShareContent.a(new UMImage(this, imageUrl));
        sinaShareContent.b(content);
        socialService.a(sinaShareContent);

        //QQ
        QQShareContent qqContent = new QQShareContent();
        qqContent.d(subject);
        qqContent.a(targetUrl);
        qqContent.a(new UMImage(this, imageUrl));
        qqContent.b(content);
        socialService.a(qqContent);
    }


    /**
     * platformType is 1 for QQ and 2 for WeChat, as passed by the user-info listeners.
     */
    void loginToServer(int platformType) {
        if (avatarUrl == null || userName == null || openId == null) {
            ToastUtil.showToast(UMengShareSettingsActivity.this, "登录失败");
            return;
        }
        PostQueryTask<RegisterResponse> task = new PostQueryTask<>(new LoginCallback(this));
        // The loading dialog is dismissed in LoginCallback.onResult, on both the error and the
        // success path.
        DialogUtil.showLoading(this, R.string.logining);
        task.execute(new ThirdLoginRequest(userName, avatarUrl, openId, platformType));
    }


    // 第三方登录 begin ================================

    /**
     * 微信授权
     */
    public void authWeixin() {
        //首先尝试第三方登录
        socialService.a(this, h.WEIXIN, new WeixinAuthListener(this));
    }

    /**
     * QQ授权
     */
    public void authQq() {
        // Listener callbacks store openId, userName and avatarUrl on this activity and then call
        // loginToServer.
        socialService.a(this, h.QQ, new QqAuthListener(this));
    }


    //分享到... ========================================================
    final String[] shareLabels = {"微信", "朋友圈", "QQ", "微博"};
    /**
     * Must stay the same length as shareLabels and in the same order; showShareBoard indexes both
     * arrays with the same counter.
     */
    private final int[] shareIcons = new int[]{
            R.mipmap.ic_wechat,
            R.mipmap.ic_circle,
            R.mipmap.ic_qq,
            R.mipmap.ic_sina
    };

    /**
     * 显示分享对话框
     */
    public void showShareDialog() {
        DialogUtil.showListDialog(this, shareLabels, shareIcons, new ShareDialogClickListener(this));
    }

    public void showShareBoard(ViewGroup container) {
        // A second call while the board is shown closes it and returns without building a new one.
        if (shareBoard != null && shareBoard.d()) {
            shareBoard.b();
            return;
        }
        ArrayList<com.mingle.b.a_2> entities = new ArrayList<>();

        // The loop is bounded by shareIcons, so a shorter shareLabels would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < shareIcons.length; i++) {
            com.mingle.b.a_2 entity = new com.mingle.b.a_2();
            entity.a = shareIcons[i];
            entity.b = shareLabels[i];
            entities.add(entity);
        }

        shareBoard = new s(container);
        shareBoard.a(entities);
        shareBoard.a(new l(4));
        shareBoard.a(new com.mingle.d.a_2(8.0F));
        shareBoard.a(new ShareBoardItemListener(this));
        shareBoard.c();
    }


    /**
     * The keys must match the shareLabels strings exactly, or a lookup returns null for that
     * platform.
     */
    private void fillPlatformMap() {
        platformMap.put("微信", h.WEIXIN);
        platformMap.put("朋友圈", h.WEIXIN_CIRCLE);
        platformMap.put("QQ", h.QQ);
        platformMap.put("微博", h.SINA);
    }

}
