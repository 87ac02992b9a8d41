/*
 * Builds the settings screen from R.xml.setting inside the fragment_setting layout, which also
 * holds an exit button. Four preferences use this fragment as their click listener: hot line,
 * feedback, edit user info and safety setting. onPreferenceClick tells them apart by reference.
 * The hot line opens a confirm dialog whose confirm action is DialPhoneListener; the others open
 * activities through navigateTo. The exit button calls exitApp through ExitClickListener, and
 * LogoutCallback then uses broadcastManager and navigateTo.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.LogoutRequest;
import cn.talvirix.sse309.flyjourney.response.NoDataResponse;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.EditUserInfoActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.SafetySettingActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.sys.FeedbackActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.Logger;

public class SettingFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

	private Preference editUserInfoPref;
	private Preference safetySettingPref;
	private Preference hotLinePref;
	private Preference feedbackPref;
	private Button exitButton;

	private Preference noImagePref;
	private Preference msgSoundPref;
	private Preference msgVibratePref;
	private Preference activityMsgPref;
	private Preference friendMsgPref;

	/**
	 * Package-private so LogoutCallback can send its tabBadge broadcast; it is set in onCreate.
	 */
	LocalBroadcastManager broadcastManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be added before bindPreferences looks them up; otherwise
		// findPreference returns null and registerListeners throws.
		addPreferencesFromResource(R.xml.setting);
		this.bindPreferences();
		this.registerListeners();
		this.initLocalBroadcast();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A custom PreferenceFragment layout must contain a ListView with the id android.R.id.list
		// for the preferences to appear.
		View view = inflater.inflate(R.layout.fragment_setting, container, false);
		view.findViewById(R.id.btn_exit_app).setOnClickListener(new ExitClickListener(this));

		return view;
	}

	private void bindPreferences() {

	    // Keys come from string resources, so they must match the keys declared in R.xml.setting.
	    hotLinePref = this.findPreference(this.getString(R.string.hot_line));
	    feedbackPref = this.findPreference(this.getString(R.string.feedback));
	    editUserInfoPref = this.findPreference(this.getString(R.string.edit_user_info));
	    safetySettingPref = this.findPreference(this.getString(R.string.safety_setting));

		noImagePref = this.findPreference(this.getString(R.string.mode_no_image));
		activityMsgPref = this.findPreference(this.getString(R.string.mode_reveive_activity_msg));
		friendMsgPref = this.findPreference(this.getString(R.string.mode_reveive_friend_msg));
        msgVibratePref = this.findPreference(this.getString(R.string.mode_reveive_msg_viber));
        msgSoundPref = this.findPreference(this.getString(R.string.mode_reveive_msg_sound));

	}

	private void initLocalBroadcast() {

		// getActivity() is available here because onCreate runs after the fragment is attached.
		broadcastManager = LocalBroadcastManager.getInstance(this.getActivity());
	}

	/**
     * 注册监听器
     */
    private void registerListeners() {

		hotLinePref.setOnPreferenceClickListener(this);
        feedbackPref.setOnPreferenceClickListener(this);
        editUserInfoPref.setOnPreferenceClickListener(this);
        safetySettingPref.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Compared by reference with the fields bound above; any other preference falls through
        // and is still reported as handled.
        if (preference == hotLinePref) {
            this.showDialPrompt();
        } else if (preference == feedbackPref) {
            navigateTo(FeedbackActivity.class);
        } else if (preference == editUserInfoPref) {
            navigateTo(EditUserInfoActivity.class);
        } else if (preference == safetySettingPref) {
            navigateTo(SafetySettingActivity.class);
        }

        // Returning true tells the framework the click was consumed.
        return true;
    }

	private void showDialPrompt() {
		// The confirm action is DialPhoneListener, which opens the dialer; the prompt adds the
		// hot-line number to the go_to_dial text.
		DialogUtil.showConfirmDialog(
				getActivity(),
				getString(R.string.tip),
				getString(R.string.go_to_dial) + "400-000-0000?",
				new DialPhoneListener(this),
				getString(R.string.ensure),
				null,
				getString(R.string.cancel),
				true
		);
	}

	/**
	 * Shows a progress dialog and then sends LogoutRequest; LogoutCallback dismisses the dialog
	 * whatever the reply.
	 */
	final void exitApp() {
		Logger.info("ExitApp", "exit");
		DialogUtil.showProgress(this.getActivity(), "正在注销");
		// 调用退出接口，清空session
		new PostQueryTask<NoDataResponse>(new LogoutCallback
(SettingFragment.this))
				.execute(new LogoutRequest());
	}

    /**
     * Starts the given activity with an explicit intent; LogoutCallback also uses it to open
     * LoginActivity.
     */
    protected void navigateTo(Class activityClass) {

        Intent intent = new Intent();
        intent.setClass(getActivity(), activityClass);
        startActivity(intent);
    }
}
