/*
 * Shows one campus and lets the user sign up for it. initViews reads campusId from the intent
 * extras, wires the ensure button and starts a CampusDetailRequest whose reply goes to
 * SignCampusCallback. showCampus draws whatever the campus field holds. On ensure, submitSign
 * reads the four inputs and validateInput checks them in order. Only if all checks pass is a
 * SignUpRequest sent, with SignResultCallback taking the reply. Both requests show a progress
 * dialog before they start.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.FlightRecord;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.CampusDetailRequest;
import cn.talvirix.sse309.flyjourney.request.SignUpRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.StringUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

import com.squareup.picasso.Picasso;

public class SignCampusActivity extends BaseActivity {

    private ImageView campusImage;
    private TextView campusNameView;
    private TextView campusDescView;
    private EditText myNameInput;
    private EditText myCardIdInput;
    private EditText myPhoneInput;
    private EditText myAwardIdInput;
    private Button ensureButton;

    private int campusId;
    /**
     * Package-private and null until assigned from outside this class; showCampus draws nothing
     * while it is null.
     */
    FlightRecord campus;

    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_campus;
    }

    @Override
    protected void initViews() {
        campusImage = (ImageView) findView(R.id.iv_sign_in_campus_image);
        campusNameView = (TextView) findView(R.id.tv_sign_in_campus_name);
        campusDescView = (TextView) findView(R.id.tv_sign_in_campus_desc);
        myNameInput = (EditText) findView(R.id.et_sign_in_campus_my_name);
        myCardIdInput = (EditText) findView(R.id.et_sign_in_campus_my_card_id);
        myPhoneInput = (EditText) findView(R.id.et_sign_in_campus_my_phone);
        myAwardIdInput = (EditText) findView(R.id.et_sign_in_campus_my_award_id);

        findView(R.id.btn_ensure_sign_in).setOnClickListener(new SignCampusSubmitListener(this));

        // Read before queryCampus so that the request carries the id; Bundle.getInt yields 0 when
        // the key is absent.
        campusId = getIntentExtras().getInt("campusId");

        queryCampus();

        initToolbar();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.campus_detail_title));
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new SignCampusBackListener(this));

    }

    private void queryCampus() {
        DialogUtil.showProgressRes(this, R.string.querying);
        new PostQueryTask<>(new SignCampusCallback(this))
                .execute(new ApiRequest[]{new CampusDetailRequest(campusId)});
    }

    final void showCampus() {
        if (campus != null) {
            // The cover is requested at the ImageBean.maxWidth size index, and default_image is
            // shown while it loads.
            Picasso.with(this)
                    .load(campus.getCover().getUrlForIndex(ImageBean.maxWidth))
                    .placeholder(R.mipmap.default_image)
                    .into(campusImage);

            campusNameView.setText(campus.getName());
            // A null or empty description is replaced by fixed fallback text.
            campusDescView.setText(StringUtil.isNullString(campus.getDesc()) ? "暂无简介" : campus.getDesc());
        }
    }

    final void submitSign() {
        // The inputs are read as typed, with no trimming, and the same strings go into the
        // request.
        String name = myNameInput.getText().toString();
        String cardId = myCardIdInput.getText().toString();
        String phone = myPhoneInput.getText().toString();
        String luckyNum = myAwardIdInput.getText().toString();

        if (validateInput(name, cardId, phone, luckyNum)) {
            DialogUtil.showProgressRes(this, R.string.processing);
            new PostQueryTask<>(new SignResultCallback(this))
                    .execute(new ApiRequest[]{new SignUpRequest(campusId, name, cardId, phone, luckyNum)});
        }
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast. The name
     * must be non-empty, the card id must pass StringUtil.isIdCard, the phone must pass
     * StringUtil.isValidPhone, and the lucky number must be non-empty. For example, an empty name
     * with a bad phone shows only the name toast and returns false.
     */
    private boolean validateInput(String name, String cardId, String phone, String luckyNum) {
        if (name.isEmpty()) {
            ToastUtil.showToastResId(this, R.string.my_sign_input_name);
        } else if (!StringUtil.isIdCard(cardId)) {
            ToastUtil.showToastResId(this, R.string.my_sign_input_card_id);
        } else if (!StringUtil.isValidPhone(phone)) {
            ToastUtil.showToastResId(this, R.string.my_sign_input_phone);
        } else if (luckyNum.isEmpty()) {
            ToastUtil.showToastResId(this, R.string.my_sign_lucky_num);
        } else {
            return true;
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
