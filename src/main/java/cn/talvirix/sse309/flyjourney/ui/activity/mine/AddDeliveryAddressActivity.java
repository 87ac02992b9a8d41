/*
 * Form for adding or editing a delivery address. fillForm pre-fills the fields when the intent
 * carries a TicketInfo under "deliveryAddress", and that object decides whether the save menu item
 * modifies it or creates a new address. Saving validates the fields in order, shows a saving
 * progress dialog and posts the request built from the form, with the reply going to
 * AddAddressCallback or ModifyAddressCallback. Tapping the address field opens
 * ChooseLocationActivity, whose result writes back into that field.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.TicketInfo;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.AddAddressRequest;
import cn.talvirix.sse309.flyjourney.request.ModifyAddressRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.StringUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

public class AddDeliveryAddressActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private EditText comAddressEdit;
    private EditText postcodeEdit;
    private Toolbar toolbar;
    /**
     * Null means a new address. Non-null means an edit, whose id is carried into the
     * modify request.
     */
    private TicketInfo editingAddress;
    private CheckBox defaultCheckBox;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_delivery_address;
    }

    @Override
    protected void initViews() {
        // Every view is looked up before fillForm writes into it and before any listener uses it.
        nameEdit = (EditText) findView(R.id.et_delivery_name);
        phoneEdit = (EditText) findView(R.id.et_delivery_phone);
        addressEdit = (EditText) findView(R.id.et_delivery_aadress);
        comAddressEdit = (EditText) findView(R.id.et_com_delivery_address);
        postcodeEdit = (EditText) findView(R.id.et_delivery_postcode);
        defaultCheckBox = (CheckBox) findView(R.id.cb_set_default_address);
        // Tapping the address field routes to onClick, which opens the location chooser.
        addressEdit.setOnClickListener(this);

        setupToolbar();

        fillForm();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.add_delivery_address));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new AddAddressBackListener(this));
    }

    private void fillForm() {
        // Without extras, or without a "deliveryAddress" entry, editingAddress stays null and
        // saving creates a new address.
        if (getIntentExtras() != null) {
            // 通过 intent 传递的序列化对象 TicketInfo
            editingAddress = (TicketInfo) getIntentExtras().getSerializable("deliveryAddress");
            if (editingAddress != null) {
                // buildAddress() fills the same TicketInfo fields.
                nameEdit.setText(editingAddress.getName());
                phoneEdit.setText(editingAddress.getPhoneNum());
                addressEdit.setText(editingAddress.getAddress());
                comAddressEdit.setText(editingAddress.getDetailAddress());
                postcodeEdit.setText(editingAddress.getPostCode());
            }
        }
    }

    /**
     * Builds a new TicketInfo from the current form text without an id; saveEditedAddress adds the
     * id afterwards.
     */
    private TicketInfo buildAddress() {
        TicketInfo address = new TicketInfo();
        address.setName(nameEdit.getText().toString());
        address.setPhoneNum(phoneEdit.getText().toString());
        address.setAddress(addressEdit.getText().toString());
        address.setDetailAddress(comAddressEdit.getText().toString());
        address.setPostCode(postcodeEdit.getText().toString());
        // A checked box stores 1 and an unchecked box stores 0.
        address.setIsDefault(defaultCheckBox.isChecked() ? 1 : 0);
        return address;
    }

    private void saveNewAddress() {
        if (validateInput()) {
            // The dialog appears only after validation passes, so a rejected form shows just its
            // toast.
            DialogUtil.showProgressRes(this, R.string.saving);
            new PostQueryTask<>(new AddAddressCallback(this))
                    .execute(new AddAddressRequest(buildAddress()));
        }
    }

    /**
     * Requires editingAddress to be non-null, which onOptionsItemSelected ensures before calling
     * this method.
     */
    private void saveEditedAddress() {
        if (validateInput()) {
            DialogUtil.showProgressRes(this, R.string.saving);
            PostQueryTask task = new PostQueryTask<>(new ModifyAddressCallback(this));
            TicketInfo newAddress = buildAddress();
            // The id from the original record tells the server which address to modify.
            newAddress.setId(editingAddress.getId());
            // The request goes in an explicit one-element ApiRequest array, equivalent to the
            // varargs call in saveNewAddress.
            task.execute(new ApiRequest[]{new ModifyAddressRequest(newAddress)});
        }
    }

    /**
     * Checks the fields in a fixed order: name, phone, address, detail address, then postcode.
     * Only the first failure is toasted, and the method then returns false. Only the postcode is
     * trimmed, so " 12345 " is checked as "12345" and appended to the error text, while a name
     * made only of spaces passes the empty check.
     */
    private boolean validateInput() {
        boolean valid = false;
        if (nameEdit.getText().toString().isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.error_delivery_name_empty));
        } else if (!StringUtil.isValidPhone(phoneEdit.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.error_delivery_phone));
        } else if (addressEdit.getText().toString().isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.error_delivery_address));
        } else if (comAddressEdit.getText().toString().isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.error_delivery_com_addr));
        } else {
            String postCode = postcodeEdit.getText().toString().trim();
            if (!StringUtil.isPostalCode(postCode)) {
                ToastUtil.showToast(this, getString(R.string.error_delivery_postcode) + postCode);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.et_delivery_aadress:
                intent = new Intent(this, ChooseLocationActivity.class);
                // Request code 1 ties this launch to the matching branch in onActivityResult.
                startActivityForResult(new Intent(this, ChooseLocationActivity.class), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled and the result code is not checked; a null data intent
        // leaves the field unchanged.
        if (requestCode == 1) {
            if (data != null) {
                addressEdit.setText(data.getStringExtra("address"));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_delivery_address, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_save_delivery_address) {
            // Whether a record came in through the intent decides between modifying it and adding
            // a new address.
            if (editingAddress != null) {
                saveEditedAddress();
            } else {
                saveNewAddress();
            }
        }

        // Reports every item as handled, including items other than save.
        return true;
    }

}
