/*
 * Collects a delivery address for redeeming a gift and sends it as an ExchangePresentRequest. The
 * gift id comes from the intent; the location field opens ChooseLocationActivity and is filled
 * from its result; the submit button runs validateInput, then shows a progress dialog and sends
 * the TicketInfo that buildAddress fills from the form. GiftPersonalInfoCallback receives the
 * response.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.TicketInfo;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.ExchangePresentRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.mine.ChooseLocationActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.StringUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

public class GiftPersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_GIFT_ID = "giftId";
    private static final String TAG = GiftPersonalInfoActivity.class.getSimpleName();

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText postcodeEdit;
    private EditText addressEdit;
    private EditText streetEdit;
    private EditText detailAddressEdit;

    private Toolbar toolbar;
    /**
     * One TicketInfo per screen: initData sets its id and each buildAddress call overwrites the
     * form fields on that same object.
     */
    private TicketInfo address;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_personal_info;
    }

    @Override
    protected void initViews() {
        initData();
        initToolbar();

        nameEdit = (EditText) findView(R.id.et_username);
        phoneEdit = (EditText) findView(R.id.et_phone);
        postcodeEdit = (EditText) findView(R.id.et_postcode);
        addressEdit = (EditText) findView(R.id.et_address);
        addressEdit.setOnClickListener(this);
        streetEdit = (EditText) findView(R.id.et_street);
        detailAddressEdit = (EditText) findView(R.id.et_detailAddress);
        findView(R.id.btn_submit).setOnClickListener(this);
    }

    @SuppressWarnings("ConstantConditions")
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.gift_personal_info_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new GiftPersonalInfoCloseListener(this));
    }

    private void initData() {
        address = new TicketInfo();
        // The gift id is stored in the id field and defaults to 0 when the extra is
        // missing.
        address.setId(getIntentExtras().getInt(EXTRA_GIFT_ID, 0));
    }

    /**
     * Maps the delivery form onto TicketInfo fields.
     */
    private TicketInfo buildAddress() {
        address.setName(nameEdit.getText().toString());
        address.setPhoneNum(phoneEdit.getText().toString());
        address.setPostCode(postcodeEdit.getText().toString());

        // The location text is trimmed, so leading or trailing spaces do not produce empty parts.
        String addressString = addressEdit.getText().toString().trim();

        // The location string is split on single spaces into up to three parts. For example, "A B
        // C" gives the province "A", the city "B" and the zone "C".
        String[] addressArray=addressString.split(" ");
        // The three parts are reset first because the object is reused; with "A B" the zone ends
        // as an empty string rather than an earlier value.
        address.setProvince("");
        address.setCity("");
        address.setZone("");

        // An empty location gives one empty part, so the province becomes empty too; parts beyond
        // three are ignored, so "A B C D" drops "D".
        if(addressArray!=null && addressArray.length>0){
            address.setProvince(addressArray[0]);
        }
        if(addressArray!=null && addressArray.length>1){
            address.setCity(addressArray[1]);
        }
        if(addressArray!=null && addressArray.length>2){
            address.setZone(addressArray[2]);
        }
        // A blank street field is sent as an empty string; the street is never validated.
        address.setStreet("");
        if(!streetEdit.getText().toString().isEmpty()){
            address.setStreet(streetEdit.getText().toString());
        }
        address.setDetailAddress(detailAddressEdit.getText().toString());
        return address;
    }

    private void submit() {
        // Nothing is sent and no dialog is shown unless every check passes.
        if (validateInput()) {
            PostQueryTask task = new PostQueryTask<>(new GiftPersonalInfoCallback(this));
            DialogUtil.showProgressRes(this, R.string.processing);
            // buildAddress runs here, after validation, so it reads the checked form values.
            task.execute(new ApiRequest[]{new ExchangePresentRequest(buildAddress())});
        }
    }

    private boolean validateInput() {
        // Fields are checked in the order name, phone, postcode, location, detail address; only
        // the first failure is toasted and success stays false.
        boolean success = false;

        String name = nameEdit.getText().toString();
        // The name is not trimmed, so a name made only of spaces passes this check.
        if (name.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.error_delivery_name_empty));
        } else {
            String phone = phoneEdit.getText().toString();
            if (!StringUtil.isValidPhone(phone)) {
                ToastUtil.showToast(this, getString(R.string.error_delivery_phone));
            } else {
                String postcode = postcodeEdit.getText().toString().trim();
                if (!StringUtil.isPostalCode(postcode)) {
                    // The postcode message appends the trimmed value that was entered, showing
                    // what was rejected.
                    ToastUtil.showToast(this, getString(R.string.error_delivery_postcode) + postcode);
                } else {
                    String addr = addressEdit.getText().toString();
                    if (addr.isEmpty()) {
                        ToastUtil.showToast(this, getString(R.string.error_delivery_address));
                    } else {
                        String comAddr = detailAddressEdit.getText().toString();
                        if (comAddr.isEmpty()) {
                            ToastUtil.showToast(this, getString(R.string.error_delivery_com_addr));
                        } else {
                            success = true;
                        }
                    }
                }
            }
        }
        return success;
    }

    @Override
    public void onClick(View v) {
        // Only the location field and the submit button are registered with this listener.
        switch (v.getId()) {
            case R.id.et_address:
            	Intent intent = new Intent(GiftPersonalInfoActivity.this, ChooseLocationActivity.class);
            	// Request code 1 is matched in onActivityResult.
            	startActivityForResult(intent,1);
            	break;
            case R.id.btn_submit:
                submit();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Any result with request code 1 and non-null data is applied whatever its resultCode; the
    	// picked text later goes through buildAddress's space split.
    	if (requestCode==1 && data!=null)
    		{
    		String result = data.getStringExtra("address");
    		addressEdit.setText(result);
    		}
    }
}
