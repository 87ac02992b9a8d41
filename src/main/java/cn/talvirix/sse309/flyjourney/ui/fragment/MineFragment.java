/*
 * Shows the user's profile tab: it inflates the layout, caches its views and sends each tap to a
 * screen. When UserSession reports no login, every tap opens LoginActivity instead.
 * UserInfoCallback and BadgeCallback write reply data straight into the package-private fields, so
 * activity, the text views, portraitImage and broadcastManager must be set in onCreateView before
 * any request goes out. onResume registers MsgReceiver and refreshes the user data, the login
 * layout and the badge count. onPause unregisters the receiver, so ACTION_MSG broadcasts refresh
 * the badge only while the fragment is resumed.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.CheckInfoRequest;
import cn.talvirix.sse309.flyjourney.request.HomepageInfoRequest;
import cn.talvirix.sse309.flyjourney.response.SizeResponse;
import cn.talvirix.sse309.flyjourney.response.UserBalanceResponse;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.AccountDetailActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.AchievedGoodsActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.DeliveryAddressManActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.MsgCenterActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.MySharedGoodsActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.MySignInActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.OrderRecordActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.RechargeActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.UserInfoActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.LoginActivity;
import cn.talvirix.sse309.flyjourney.view.BadgeView;
import cn.talvirix.sse309.flyjourney.view.RoundImageView;

public class MineFragment extends BaseLazyFragment implements View.OnClickListener{

    /**
     * Local broadcast action that MsgReceiver listens for; each such broadcast starts a new badge
     * count query.
     */
    public static final String ACTION_MSG = "cn.talvirix.sse309.mine.fragment.msg";

    // fragment的根view
    private View rootView;

    /**
     * Set from getActivity() in onCreateView; the callbacks use it as the context for toasts,
     * Picasso and the badge.
     */
    AppCompatActivity activity;
    private Toolbar toolbar;
    private TextView rechargeText;
    private TextView orderRecordText;
    private TextView achievedGoodsText;
    private TextView sharedGoodsText;
    private TextView signInText;
    TextView msgCenterText;
    private TextView addressManageText;
    private TextView accountDetailText;
    /**
     * The badge shown on msgCenterText; BadgeCallback replaces it after each positive count, and
     * it stays null until the first one.
     */
    BadgeView badgeView;

    // 头像和NickName等
    RoundImageView portraitImage;
    TextView userNameText;
    TextView userAddressText;
    TextView userBalanceText;
    TextView userTotalText;
    private LinearLayout userInfoLayout;
    private LinearLayout unloginLayout;
    private TextView loginRegisterText;
    private LinearLayout loginLayout;


    private MsgReceiver msgReceiver;

    /**
     * Created in initReceiver; BadgeCallback also sends its tabBadge intents through it.
     */
    LocalBroadcastManager broadcastManager;
    /**
     * Built once and reused for each registration in onResume.
     */
    private IntentFilter msgFilter;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        activity = (AppCompatActivity) getActivity();
        // The order matters: bindViews must fill the view fields before bindClickListeners reads
        // them, and initReceiver needs the activity set on the line above.
        this.bindViews();
        this.bindClickListeners();
        this.initReceiver();

        return rootView;
    }

    protected void bindViews() {

        unloginLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_unlogin);
        loginRegisterText = (TextView) rootView.findViewById(R.id.tv_unlogin_login_registe);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_login);
        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_info);
        portraitImage = (RoundImageView) rootView.findViewById(R.id.iv_mine_portrait);
        userNameText = (TextView) rootView.findViewById(R.id.tv_mine_user_name);
        userAddressText = (TextView) rootView.findViewById(R.id.tv_mine_user_address);
        userBalanceText = (TextView) rootView.findViewById(R.id.tv_mine_user_balance);
        userTotalText = (TextView) rootView.findViewById(R.id.tv_mine_user_total);
        rechargeText = (TextView) rootView.findViewById(R.id.tv_recharge);
        orderRecordText = (TextView) rootView.findViewById(R.id.tv_order_record);
        achievedGoodsText = (TextView) rootView.findViewById(R.id.tv_achieved_goods);
        sharedGoodsText = (TextView) rootView.findViewById(R.id.tv_my_shared_goods);
        signInText = (TextView) rootView.findViewById(R.id.tv_sign_in);
        msgCenterText = (TextView) rootView.findViewById(R.id.tv_msg_center);
        addressManageText = (TextView) rootView.findViewById(R.id.tv_delivery_address_manage);
        accountDetailText = (TextView) rootView.findViewById(R.id.tv_account_detail);

        // Toolbar setup needs rootView, which exists by this point; its menu opens SettingActivity
        // through SettingMenuListener.
        initToolbar();
    }

    private void bindClickListeners() {

        rechargeText.setOnClickListener(this);
        orderRecordText.setOnClickListener(this);
        achievedGoodsText.setOnClickListener(this);
        sharedGoodsText.setOnClickListener(this);
        signInText.setOnClickListener(this);
        msgCenterText.setOnClickListener(this);
        addressManageText.setOnClickListener(this);
        accountDetailText.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        loginRegisterText.setOnClickListener(this);
    }

    private void initToolbar() {

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_mine));
        // With the navigation icon cleared, this tab's toolbar shows no back arrow.
        toolbar.setNavigationIcon(null);
        toolbar.inflateMenu(R.menu.menu_setting);
        toolbar.setOnMenuItemClickListener(new SettingMenuListener(MineFragment.this));
    }

    private void initReceiver() {

        broadcastManager = LocalBroadcastManager.getInstance(activity);
        msgReceiver = new MsgReceiver();
        msgFilter = new IntentFilter(ACTION_MSG);
    }

    @Override
    public void onClick(View v) {

        // The login check comes first, so a logged-out user who taps any bound view, ll_user_info
        // included, reaches LoginActivity; the tv_unlogin_login_registe case below only runs for a
        // logged-in user.
        if (!UserSession.getInstance().isLoggedIn()) {
            this.openActivity(LoginActivity.class);
        } else {

            switch (v.getId()) {

                case R.id.tv_order_record:
                    this.openActivity(OrderRecordActivity.class);
                    break;
                case R.id.tv_achieved_goods:
                    this.openActivity(AchievedGoodsActivity.class);
                    break;
                case R.id.tv_my_shared_goods:
                    this.openActivity(MySharedGoodsActivity.class);
                    break;
                case R.id.tv_delivery_address_manage:
                    this.openActivity(DeliveryAddressManActivity.class);
                    break;
                case R.id.tv_account_detail:
                    this.openActivity(AccountDetailActivity.class);
                    break;
                case R.id.tv_msg_center:
                    this.openActivity(MsgCenterActivity.class);
                    break;
                case R.id.tv_sign_in:
                    this.openActivity(MySignInActivity.class);
                    break;
                case R.id.ll_user_info:
                    this.openActivity(UserInfoActivity.class);
                    break;
                case R.id.tv_recharge:
                    this.openActivity(RechargeActivity.class);
                    break;
                case R.id.tv_unlogin_login_registe:
                    this.openActivity(LoginActivity.class);
                    break;
            }
        }
    }

    /**
     * Sends HomepageInfoRequest; on success UserInfoCallback fills the name, address, balance,
     * total and portrait.
     */
    private void loadUserInfo() {
        new PostQueryTask<UserBalanceResponse>(new UserInfoCallback(MineFragment.this))
                .execute(new HomepageInfoRequest());
    }

    /**
     * Shows one of the logged-in and logged-out layouts and hides the other, using only local
     * UserSession state, so no reply is needed.
     */
    private void updateLoginState() {

        if(UserSession.getInstance().isLoggedIn()) {
            loginLayout.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);
        } else {
            unloginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call starts a separate query; BadgeCallback replaces or hides the badge when its reply
     * arrives.
     */
    private void loadBadgeCount() {
        new PostQueryTask<SizeResponse>(new  BadgeCallback(MineFragment.this)).execute(new CheckInfoRequest());
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onBecomeInvisible() {

    }

    @Override
    public void onResume() {

        super.onResume();

        // Paired with the unregister in onPause, so each resume/pause cycle registers the receiver
        // once and removes it once.
        broadcastManager.registerReceiver(this.msgReceiver, this.msgFilter);
        // User data is also requested in onBecomeVisible, so one of the two paths refreshes it,
        // whichever fires.
        this.loadUserInfo();
        this.updateLoginState();
        this.loadBadgeCount();
    }

    @Override
    protected void onBecomeVisible() {

        // Only the user data is refreshed here; the badge and the login layout are refreshed in
        // onResume.
        super.onBecomeVisible();
        this.loadUserInfo();
    }

    @Override
    public void onPause() {

        super.onPause();

        broadcastManager.unregisterReceiver(this.msgReceiver);
    }

    /**
     * An inner class, so it can call loadBadgeCount on the enclosing fragment; it ignores the
     * contents of the intent.
     */
    class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收到广播时更新消息数量
            MineFragment.this.loadBadgeCount();
        }
    }
}
