/*
 * Screen for writing a comment on a shared post. The share id comes from the intent, the submit
 * button leads to submitComment, and a non-empty comment is posted with AddCommentRequest while a
 * progress dialog shows; ShareCommentResultCallback receives the reply.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.AddCommentRequest;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

public class ShareCommentActivity extends BaseActivity {

    public static final String EXTRA_SHARE_ID = "shareId";

    private int shareId;

    private EditText commentInput;

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_comment;
    }

    @Override
    protected void initViews() {
        // 1. 获取shareId
        loadShareId();
        // 2. 初始化控件
        commentInput = (EditText) findViewById(R.id.et_comment);
        findView(R.id.btn_submit).setOnClickListener(new ShareCommentClickListener(this));
        // 3. 初始化标题
        initToolbar();
    }

    private void loadShareId() {
        // Bundle.getInt returns 0 when EXTRA_SHARE_ID is absent, and that 0 is what gets sent with
        // the comment.
        shareId = this.getIntentExtras().getInt(EXTRA_SHARE_ID);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.share_comment_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ShareCommentCloseListener(this));
    }

    /**
     * 发表评论
     */
    final void submitComment() {
        String comment = commentInput.getText().toString();
        // Only zero-length text is rejected; text that is only whitespace passes and is sent.
        if (comment.isEmpty()) {
            ToastUtil.showToastResId(this, R.string.share_comment_tip_not_null);
        } else {
            PostQueryTask task =
                    new PostQueryTask<>(new ShareCommentResultCallback(this));
            // The dialog opens before the request starts, so the callback is where the request's
            // outcome arrives.
            DialogUtil.showProgressRes(this, R.string.processing);
            task.execute(new ApiRequest[]{new AddCommentRequest(shareId, comment)});
        }
    }
}
