/*
 * Lets the user send free-text feedback. The text from the feedback box is posted as a
 * FeedbackRequest on a PostQueryTask, and FeedbackResultCallback handles the reply. Submission
 * starts either from the page button through FeedbackSubmitListener or from the action_feedback
 * menu item; both end in submitFeedback. The toolbar's navigation button is wired to
 * FeedbackFinishListener.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.FeedbackRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

public class FeedbackActivity extends BaseActivity {

    // UI references.
    private EditText feedbackEditText;

    @Override
    protected void initViews() {
        // 用户反馈框
        feedbackEditText = (EditText) findViewById(R.id.et_feedback);
        // 提交按钮
        findView(R.id.btn_feedback).setOnClickListener(new FeedbackSubmitListener(this));
        // 初始化标题栏
        initToolbar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.feedback));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new FeedbackFinishListener(this));
    }

    /** 提交反馈结果 */
    final void submitFeedback() {
        // Only a zero-length string is rejected here; the text is sent exactly as typed, without
        // trimming.
        String trim = feedbackEditText.getText().toString();
        if (trim.isEmpty()) {
            ToastUtil.showToastResId(this, R.string.tip_feedback_null);
        } else {
            // 提交
            PostQueryTask postQueryTask = new PostQueryTask<>
                    (new FeedbackResultCallback(this));
            // The progress dialog is shown before execute, so it is already up while the request
            // runs.
            DialogUtil.showProgressRes(this, R.string.processing);
            postQueryTask.execute(new ApiRequest[]{new FeedbackRequest(trim)});
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added here; returning true lets the options menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_feedback) {
            submitFeedback();
        }
        return true;
    }


    @Override
    public String getPageName() {
        return pageName;
    }
}
