/*
 * Base screen that wires the UMeng social SDK into a subclass. onCreate configures the shared
 * socialService for WeChat, WeChat Moments, QQ and Sina Weibo, registers their handlers and fills
 * the label-to-platform map. The shareWith methods store the same text, title, image and link per
 * platform in socialService, which the dialog and board listeners later post. Login runs in three
 * steps: authorize, fetch the profile, then loginToServer. The listener classes write openId,
 * userName and avatarUrl into this activity's package-private fields along the way.
 */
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

import com.mingle.sweetpick.ViewPagerDelegate;
import com.mingle.sweetpick.SweetSheet;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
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
     * Kept between calls to showShareBoard so that a second call can close an open board.
     */
    private SweetSheet shareBoard;
    /**
     * 友盟 分享服务
     */
    protected final UMSocialService socialService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share");

    //OAuth 认证获得需要登录的用户资料
    private static final String KEY_PROFILE_IMAGE_URL = "profile_image_url";
    /**
     * QQ profile key; the next two are the WeChat ones, and the user-info listeners spell the same
     * literals inline.
     */
    private static final String KEY_SCREEN_NAME = "screen_name";
    private static final String KEY_HEADIMG_URL = "headimgurl";
    private static final String KEY_NICKNAME = "nickname";
    // 用户名
    String userName;
    /**
     * openId is written by the auth listeners and userName and avatarUrl by the user-info
     * listeners; loginToServer needs all three to be non-null.
     */
    String avatarUrl, openId;

    /**
     * Keys must match shareLabels exactly, because the click listeners look up a platform by its
     * label; a mismatch yields a null platform.
     */
    Map<String, SHARE_MEDIA> platformMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, so platformMap is filled before any share click can reach the
        // listeners.
        setupShareSdk();
    }

    private void setupShareSdk() {
        // 平台配置
        socialService.getConfig().removePlatform(SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN,
                SHARE_MEDIA.DOUBAN);
        // After the other platforms are removed, sharing is limited to these four, shown in the
        // order set next.
        socialService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA);
        socialService.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.SINA);
        // Turns off the SDK's own toasts; the listeners show their own messages instead.
        socialService.getConfig().closeToast();
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());

        // Adds the QQ and QZone handlers, then the two WeChat handlers, before the label map is
        // filled.
        configureQq();
        configureWeixin();
        fillPlatformMap();
    }

    private void configureWeixin() {
        // @formatter:off
        // 微信聊天设置
        com.umeng.socialize.weixin.controller.UMWXHandler weChatHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this,
                "YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        // Compression toasts are hidden for both WeChat handlers.
        weChatHandler.addToSocialSDK();
        weChatHandler.showCompressToast(false);

        // 微信朋友圈设置
        com.umeng.socialize.weixin.controller.UMWXHandler wxCircleHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this,
                "YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        // Chat and Moments each get their own handler; setToCircle(true) marks this second one for
        // Moments.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.showCompressToast(false);
        wxCircleHandler.addToSocialSDK();
    }

    private void configureQq() {
        // Registers QQ sign-on; the QZone handler below is built with the same app id and key.
        UMQQSsoHandler qqHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqHandler.addToSocialSDK();

        // 添加QQ空间分享/授权
        com.umeng.socialize.sso.QZoneSsoHandler qZoneHandler = new com.umeng.socialize.sso.QZoneSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneHandler.addToSocialSDK();
    }


    // 直接分享图片到微信，qq，新浪微博
    public void shareWithImageRes(String text, String title, int imageRestId, String targetUrl) {
        // 设置分享的内容
        //微信, 分享的图片类型，分享的标题，内容，链接
        WeiXinShareContent weChatShare = new WeiXinShareContent();
        // Each of the four platforms gets its own content object with the same text, title,
        // resource image and link, stored in socialService for the next post.
        weChatShare.setShareContent(text);
        weChatShare.setTitle(title);
        // 图片
        weChatShare.setShareImage(new UMImage(this, imageRestId));
        weChatShare.setTargetUrl(targetUrl);
        socialService.setShareMedia(weChatShare);

        //朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(text);
        circleMedia.setTitle(title);
        // 图片
        circleMedia.setShareImage(new UMImage(this, imageRestId));
        circleMedia.setTargetUrl(targetUrl);
        socialService.setShareMedia(circleMedia);

        //新浪微博
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setShareContent(text);
        sinaShareContent.setTitle(title);
        sinaShareContent.setShareImage(new UMImage(this, imageRestId));
        sinaShareContent.setTargetUrl(targetUrl);
        socialService.setShareMedia(sinaShareContent);

        //QQ
        QQShareContent qqContent = new QQShareContent();
        qqContent.setShareContent(text);
        qqContent.setTitle(title);
        qqContent.setShareImage(new UMImage(this, imageRestId));
        qqContent.setTargetUrl(targetUrl);
        socialService.setShareMedia(qqContent);
    }

    /**
     * 分享bitmap
     */
    public void shareWithBitmap(String text, String title, Bitmap bitmap, String targetUrl) {

        //微信, 分享的图片类型，分享的标题，内容，链接
        WeiXinShareContent weChatShare = new WeiXinShareContent();
        // Same as shareWithImageRes, except every UMImage wraps the given Bitmap instead of a
        // resource id.
        weChatShare.setShareContent(text);
        weChatShare.setTitle(title);
        // 图片
        weChatShare.setShareImage(new UMImage(this, bitmap));
        weChatShare.setTargetUrl(targetUrl);
        socialService.setShareMedia(weChatShare);

        //朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(text);
        circleMedia.setTitle(title);
        // 图片
        circleMedia.setShareImage(new UMImage(this, bitmap));
        circleMedia.setTargetUrl(targetUrl);
        socialService.setShareMedia(circleMedia);

        //新浪微博
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setShareContent(text);
        sinaShareContent.setTitle(title);
        sinaShareContent.setShareImage(new UMImage(this, bitmap));
        sinaShareContent.setTargetUrl(targetUrl);
        socialService.setShareMedia(sinaShareContent);

        //QQ
        QQShareContent qqContent = new QQShareContent();
        qqContent.setShareContent(text);
        qqContent.setTitle(title);
        qqContent.setShareImage(new UMImage(this, bitmap));
        qqContent.setTargetUrl(targetUrl);
        socialService.setShareMedia(qqContent);
    }


    /**
     * Unlike the other two share methods, the Weibo text here is followed by the link.
     */
    public void shareWithUrl(String text, String title, String imageUrl, String targetUrl) {
        // 设置分享内容
        //微信, 分享的图片类型，分享的标题，内容，链接
        WeiXinShareContent weChatShare = new WeiXinShareContent();
        // Images here are built from imageUrl; the text is the same for every platform except
        // Weibo.
        weChatShare.setShareContent(text);
        weChatShare.setTitle(title);
        // 图片
        weChatShare.setShareImage(new UMImage(this, imageUrl));
        weChatShare.setTargetUrl(targetUrl);
        socialService.setShareMedia(weChatShare);

        //朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(text);
        circleMedia.setTitle(title);
        // 图片
        circleMedia.setShareImage(new UMImage(this, imageUrl));
        circleMedia.setTargetUrl(targetUrl);
        socialService.setShareMedia(circleMedia);

        //新浪微博
        SinaShareContent sinaShareContent = new SinaShareContent();
        // Weibo text is text + targetUrl with no separator, so text "Trip" and targetUrl "u" give
        // "Tripu".
        sinaShareContent.setShareContent(text + targetUrl);
        sinaShareContent.setTitle(title);
        sinaShareContent.setShareImage(new UMImage(this, imageUrl));
        sinaShareContent.setTargetUrl(targetUrl);
        socialService.setShareMedia(sinaShareContent);

        //QQ
        QQShareContent qqContent = new QQShareContent();
        qqContent.setShareContent(text);
        qqContent.setTitle(title);
        qqContent.setShareImage(new UMImage(this, imageUrl));
        qqContent.setTargetUrl(targetUrl);
        socialService.setShareMedia(qqContent);
    }


    void loginToServer(int platformType) {
        // If any of the three is null, the method shows a failure toast and sends no request; an
        // empty string still passes this check.
        if (avatarUrl == null || userName == null || openId == null) {
            ToastUtil.showToast(UMengShareSettingsActivity.this, "登录失败");
            return;
        }
        // LoginCallback dismisses the progress dialog shown next, on both null and non-null
        // replies.
        PostQueryTask<RegisterResponse> task = new PostQueryTask<>(new LoginCallback(this));
        DialogUtil.showProgressRes(this, R.string.logining);
        // platformType is 1 on the QQ path and 2 on the WeChat path.
        task.execute(new ThirdLoginRequest(userName, avatarUrl, openId, platformType));
    }


    // 第三方登录 begin ================================

    /**
     * 微信授权
     */
    public void authWeixin() {
        //首先尝试第三方登录
        socialService.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new WeixinAuthListener(this));
    }

    /**
     * QQ授权
     */
    public void authQq() {
        // QqAuthListener takes over when authorization returns, and the rest of the flow runs
        // through callbacks.
        socialService.doOauthVerify(this, SHARE_MEDIA.QQ, new QqAuthListener(this));
    }


    //分享到... ========================================================
    final String[] shareLabels = {"微信", "朋友圈", "QQ", "微博"};
    /**
     * Icons are in the same order as shareLabels; showShareBoard and the click listeners rely on
     * index i naming one platform in both arrays.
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
        // ShareDialogClickListener maps the clicked row index back to a label and then to a
        // platform.
        DialogUtil.showIconListDialog(this, shareLabels, shareIcons, new ShareDialogClickListener(this));
    }

    public void showShareBoard(ViewGroup container) {
        // Calling again while the board is showing just closes it, so the method acts as a toggle.
        if (shareBoard != null && shareBoard.isShow()) {
            shareBoard.dismiss();
            return;
        }
        ArrayList<com.mingle.entity.MenuEntity> entities = new ArrayList<>();

        // The loop is bounded by shareIcons.length, so shareLabels must be at least as long.
        for (int i = 0; i < shareIcons.length; i++) {
            com.mingle.entity.MenuEntity entity = new com.mingle.entity.MenuEntity();
            entity.iconId = shareIcons[i];
            entity.title = shareLabels[i];
            entities.add(entity);
        }

        // A new sheet is built on each opening and replaces the previous one in shareBoard.
        shareBoard = new SweetSheet(container);
        shareBoard.setMenuList(entities);
        shareBoard.setDelegate(new ViewPagerDelegate(4));
        shareBoard.setBackgroundEffect(new com.mingle.sweetpick.BlurEffect(8.0F));
        // ShareBoardItemListener resolves the tapped position through shareLabels and platformMap.
        shareBoard.setOnMenuItemClickListener(new ShareBoardItemListener(this));
        shareBoard.toggle();
    }


    private void fillPlatformMap() {
        // Keys copy the literals in shareLabels, so changing a label means changing it here too.
        platformMap.put("微信", SHARE_MEDIA.WEIXIN);
        platformMap.put("朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
        platformMap.put("QQ", SHARE_MEDIA.QQ);
        platformMap.put("微博", SHARE_MEDIA.SINA);
    }

}
