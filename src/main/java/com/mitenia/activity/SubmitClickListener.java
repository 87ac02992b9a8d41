/*
 * Validates the leave-message form and posts it to the manage server. The static
 * LeaveMsgActivity.inputState works as a busy flag: a click goes ahead only at 0 and sets it to 1,
 * and every validation failure puts it back to 0. After a post, only SubmitResultHandler resets
 * it, once the result arrives. Fields are checked in a fixed order: message, then name, then that
 * a phone or email is present, then phone format, then email format, and the first failure is
 * shown as a toast. The form is sent as name/value pairs through NetTaskManager.submitPost, and
 * SubmitResultHandler receives the outcome.
 */
package com.mitenia.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.mitenia.track.ChatManager;
import com.mitenia.R;
import com.mitenia.media.ChatUtils;
import com.mitenia.media.Logger;
import com.mitenia.xnbase.ChatLoginManager;
import com.mitenia.xnbase.ProgressRunnable;
import com.mitenia.xnbase.NetTaskManager;

class SubmitClickListener implements View.OnClickListener {
    final LeaveMsgActivity activity;

    SubmitClickListener(LeaveMsgActivity paramLeaveMsgActivity) {
        this.activity = paramLeaveMsgActivity;
    }

    @Override
    public void onClick(View view) {
        if (LeaveMsgActivity.inputState == 0) {
            LeaveMsgActivity.inputState = 1;
            String str1 = this.activity.leaveMsgEdit.getText().toString().trim();
            // The phone text is kept untrimmed in the activity's lastText, and that untrimmed
            // value is both validated and sent.
            this.activity.lastText = this.activity.phoneEdit.getText()
                    .toString();
            String str2 = this.activity.emailEdit.getText().toString().trim();
            String name = this.activity.nameEdit.getText().toString().trim();

            if (TextUtils.isEmpty(str1)) {
                Toast.makeText(this.activity.context, R.string.xn_tt_leavemsgtip_content,
                        Toast.LENGTH_SHORT).show();

                LeaveMsgActivity.inputState = 0;
            } else if (TextUtils.isEmpty(name)) {
                Toast.makeText(this.activity.context, R.string.xn_tt_leavemsgtip_nikname,
                        Toast.LENGTH_SHORT).show();
                LeaveMsgActivity.inputState = 0;
            } else if ((TextUtils.isEmpty(str2))
                    && (TextUtils.isEmpty(this.activity.lastText))) {
                // Phone and email are alternatives: this check fails only when both are empty, so
                // either one may be left blank.
                Toast.makeText(this.activity.context, R.string.xn_tt_leavemsgtip_phoneormail,
                        Toast.LENGTH_SHORT).show();
                LeaveMsgActivity.inputState = 0;
            } else if ((!TextUtils.isEmpty(this.activity.lastText))
                    && (!this.activity.isValidPhone(this.activity.lastText))) {
                // Each contact field is format-checked only when it is filled in, so an empty
                // email with a valid phone passes.
                Toast.makeText(this.activity.getApplicationContext(),
                        R.string.xn_tt_leavemsgtip_truephone, Toast.LENGTH_SHORT)
                        .show();
                LeaveMsgActivity.inputState = 0;
            } else if ((!TextUtils.isEmpty(str2))
                    && (!this.activity.isValidEmail(str2))) {
                Toast.makeText(this.activity.getApplicationContext(),
                        R.string.xn_tt_leavemsgtip_trueemail, Toast.LENGTH_SHORT)
                        .show();
                LeaveMsgActivity.inputState = 0;
            } else {
                // Example: a name, a valid phone, an empty email and a message give ten pairs,
                // with msg_email sent as an empty string; charset is always UTF-8.
                List localList = new ArrayList();
                localList.add(new BasicNameValuePair("msg_name", name));
                localList.add(new BasicNameValuePair("msg_tel",
                        this.activity.lastText));
                localList.add(new BasicNameValuePair("msg_email", str2));
                localList.add(new BasicNameValuePair("msg_content", str1));
                localList.add(new BasicNameValuePair("charset", "UTF-8"));
                localList.add(new BasicNameValuePair("parentpageurl", ""));
                // myuid and destuid are read from ChatManager's user info and from
                // ChatLoginManager.userId at the moment of the click.
                localList.add(new BasicNameValuePair("myuid",
                        ChatManager.getInstance().info.getUserId()));
                localList.add(new BasicNameValuePair("destuid",
                        ChatLoginManager.userId));
                localList.add(new BasicNameValuePair("ntkf_t2d_sid", ""));
                localList.add(new BasicNameValuePair("source", ""));
                Toast.makeText(this.activity.context, R.string.xn_tt_leavemsgtip_post,
                        Toast.LENGTH_SHORT).show();
                // The handler is created here on the click's thread, so its handleMessage runs on
                // that thread's looper.
                Handler localHandler = new SubmitResultHandler(this);
                // With no manageServerUrl nothing is posted and inputState stays 1.
                if (ChatUtils.manageServerUrl != null) {
                    String url;

                    // A non-empty seller id adds a sellerid parameter after siteid; otherwise only
                    // siteid is sent.
                    if (!ChatManager.getInstance().info.getSellerId().equals("")
                            && !ChatManager.getInstance().info.getSellerId().equals(
                            null)) {
                        url = ChatUtils.manageServerUrl
                                + "/queryservice.php?m=Index&a=queryService&t=leaveMsg&siteid="
                                + ChatManager.getInstance().info.getSiteId()
                                + "&sellerid="
                                + ChatManager.getInstance().info.getSellerId();

                        Logger.log("managerurl",url);
                    } else {
                        url = ChatUtils.manageServerUrl
                                + "/queryservice.php?m=Index&a=queryService&t=leaveMsg&siteid="
                                + ChatManager.getInstance().info.getSiteId();
                        Logger.log("managerurl", url);
                        Logger.log("url0", url);
                    }
                    Logger.log("url0", url);
                    // submitPost receives localHandler twice, inside the ProgressRunnable and
                    // directly; SubmitResultHandler expects what 10 for success and 20 for
                    // failure.
                    NetTaskManager.getInstance().submitPost(
                            new ProgressRunnable(localHandler), url,
                            localHandler, localList);

                    // inputState stays 1 until SubmitResultHandler clears it.
                    LeaveMsgActivity.inputState = 1;
                    return;
                }
            }
        } else {
            // A click while inputState is 1 only repeats the posting toast, so a second tap cannot
            // send the form twice.
            Toast.makeText(this.activity.context, R.string.xn_tt_leavemsgtip_post,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
