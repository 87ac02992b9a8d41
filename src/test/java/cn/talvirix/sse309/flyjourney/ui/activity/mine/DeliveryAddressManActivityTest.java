package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.talvirix.sse309.flyjourney.AppTestSupport;
import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.TicketInfo;
import standin.StandIn;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressManActivityTest {

    @Rule
    public final MineTab tab = new MineTab();

    @Before
    public void setUp() {
        AppTestSupport.start();
        AppTestSupport.login("13800000001", "123456");
    }

    /**
     * Keeps one user's addresses in server list order; an empty result means no save has reached
     * the server.
     */
    private static List<State.Address> addressesOf(int userId) {
        List<State.Address> mine = new java.util.ArrayList<>();
        for (State.Address d : StandIn.state().addresses) {
            if (d.userId == userId) {
                mine.add(d);
            }
        }
        return mine;
    }

    /**
     * Seeds an address for user 1 straight into the server state, so a list screen built
     * afterwards loads it at setup. The detail line carries the id: id 502 gives "体育西路 502 号",
     * which the payment test reads back. isDefault is 1 for the default address and 0 otherwise.
     */
    private static State.Address address(int id, String name, int isDefault) {
        State.Address d = new State.Address();
        d.id = id;
        d.userId = 1;
        d.name = name;
        d.address = "广东省 广州市 天河区 ";
        d.detailAddress = "体育西路 " + id + " 号";
        d.postCode = "510000";
        d.phoneNum = "13800000001";
        d.isDefault = isDefault;
        StandIn.state().addresses.add(d);
        return d;
    }

    /**
     * Goes through MineTab.row, which lays the list out first so the row's holder exists.
     */
    private static CheckBox defaultBox(RecyclerView rows, int position) {
        return (CheckBox) MineTab.row(rows, position).findViewById(R.id.cb_item_set_as_default_delivery_address);
    }

    /**
     * Save is a toolbar menu item, so it is clicked through the shadow activity; the idle lets any
     * request and its answer finish before the toast is read.
     */
    private static void save(AddDeliveryAddressActivity form) {
        shadowOf(form).clickMenuItem(R.id.action_save_delivery_address);
        AppTestSupport.idle();
    }

    private static void set(AddDeliveryAddressActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Taps the place with this name in the region picker's list. */
    private static void pick(ChooseLocationActivity picker, String name) {
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recyclerView);
        // Rows are matched by their label text, and the label view itself is clicked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (MineTab.rowText(list, i, R.id.tv_location).equals(name)) {
                MineTab.row(list, i).findViewById(R.id.tv_location).performClick();
                return;
            }
        }
        // Failing here keeps a renamed place from silently skipping a level of the picker.
        throw new AssertionError("no place " + name);
    }

    @Test
    public void addressIsAddedWithARegionFromThePicker() throws Exception {
        ActivityController<DeliveryAddressManActivity> screen = Robolectric.buildActivity(
                DeliveryAddressManActivity.class,
                tab.click(R.id.tv_delivery_address_manage, DeliveryAddressManActivity.class)).setup();
        DeliveryAddressManActivity list = screen.get();
        AppTestSupport.idle();
        // No address is seeded for user 1 in this test, so the empty-list tip shows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_delivery_address_record_tip).getVisibility());

        shadowOf(list).clickMenuItem(R.id.action_add_delivery_address);
        AddDeliveryAddressActivity form = Robolectric.buildActivity(AddDeliveryAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        // required fields are checked in order, and nothing is sent until all pass
        save(form);
        // With every field empty, the first check to fail is the name.
        assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
        set(form, R.id.et_delivery_name, "王小明");
        set(form, R.id.et_delivery_phone, "1380000");
        save(form);
        // A seven-digit number fails, so the phone is checked for its form and not only for being
        // present.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        set(form, R.id.et_delivery_phone, "13800000001");
        save(form);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        // the region comes from the picker: province, city, area
        form.findViewById(R.id.et_delivery_aadress).performClick();
        // The region field starts the picker for a result with request code 1. Below,
        // receiveResult hands the picker's result code and intent back under that same request,
        // and that is how the form gets the region.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1, asked.requestCode);
        ChooseLocationActivity picker = Robolectric.buildActivity(ChooseLocationActivity.class, asked.intent)
                .setup().get();
        AppTestSupport.idle();
        // the device has no position here
        TextView located = (TextView) picker.findViewById(R.id.tv_location_detail);
        assertEquals("定位失败", located.getText().toString());
        assertFalse(located.isClickable());
        // Province, then city, then area; after the third level the picker finishes itself.
        pick(picker, "广东省");
        pick(picker, "广州市");
        pick(picker, "番禺区");
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        // The region text is the three names, each followed by a space, the same form the seeded
        // addresses use.
        assertEquals("广东省 广州市 番禺区 ",
                ((EditText) form.findViewById(R.id.et_delivery_aadress)).getText().toString());

        save(form);
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        set(form, R.id.et_com_delivery_address, "大学城外环东路 100 号");
        set(form, R.id.et_delivery_postcode, "5100");
        save(form);
        // A four-digit code is turned down, and the toast quotes the value given.
        assertEquals("邮政编码不正确：5100", ShadowToast.getTextOfLatestToast());
        // After every failed save so far, nothing has reached the server.
        assertTrue(addressesOf(1).isEmpty());

        set(form, R.id.et_delivery_postcode, "510006");
        save(form);
        // A good save shows a dialog; its positive button closes the form.
        MineTab.confirm();
        assertTrue(form.isFinishing());
        State.Address d = addressesOf(1).get(0);
        assertEquals("王小明", d.name);
        assertEquals("广东省 广州市 番禺区 ", d.address);
        assertEquals("大学城外环东路 100 号", d.detailAddress);
        assertEquals("510006", d.postCode);
        assertEquals("13800000001", d.phoneNum);

        // back on the list, it shows the new address
        screen.pause().resume();
        AppTestSupport.idle();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("王小明", MineTab.rowText(rows, 0, R.id.tv_item_delivery_name));
        assertEquals(View.GONE, list.findViewById(R.id.tv_no_delivery_address_record_tip).getVisibility());
    }

    @Test
    public void addressIsMadeDefaultEditedAndDeleted() throws Exception {
        // Home is seeded as the default and office is not, before the screen is built, so both
        // rows load at setup in seed order.
        State.Address home = address(501, "家", 1);
        State.Address office = address(502, "公司", 0);
        ActivityController<DeliveryAddressManActivity> screen = Robolectric.buildActivity(
                DeliveryAddressManActivity.class,
                tab.click(R.id.tv_delivery_address_manage, DeliveryAddressManActivity.class)).setup();
        DeliveryAddressManActivity list = screen.get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        assertTrue(defaultBox(rows, 0).isChecked());
        assertFalse(defaultBox(rows, 1).isChecked());

        // ticking a row's box makes that address the default one
        defaultBox(rows, 1).performClick();
        AppTestSupport.idle();
        assertEquals("已设为默认地址", ShadowToast.getTextOfLatestToast());
        assertEquals(1, office.isDefault);
        assertEquals(0, home.isDefault);
        assertFalse(defaultBox(rows, 0).isChecked());
        assertTrue(defaultBox(rows, 1).isChecked());

        // the edit icon opens the form filled with the address, and saving changes it
        MineTab.row(rows, 0).findViewById(R.id.iv_item_edit_delivery_address).performClick();
        AddDeliveryAddressActivity form = Robolectric.buildActivity(AddDeliveryAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("家", ((EditText) form.findViewById(R.id.et_delivery_name)).getText().toString());
        assertEquals("广东省 广州市 天河区 ",
                ((EditText) form.findViewById(R.id.et_delivery_aadress)).getText().toString());
        set(form, R.id.et_com_delivery_address, "体育西路 9 号");
        save(form);
        MineTab.confirm();
        assertTrue(form.isFinishing());
        assertEquals("体育西路 9 号", home.detailAddress);
        // Resumes the list after the edit so it reloads before the delete.
        screen.pause().resume();
        AppTestSupport.idle();

        // the delete icon asks first
        MineTab.row(rows, 0).findViewById(R.id.iv_item_delete_delivery_addr).performClick();
        AppTestSupport.idle();
        MineTab.confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, addressesOf(1).size());
        assertEquals(502, addressesOf(1).get(0).id);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("公司", MineTab.rowText(rows, 0, R.id.tv_item_delivery_name));
    }

    /**
     * PayActivity opens the chooser for result 2 (DeliveryAddressClickListener) and reads "address" back; a
     * ticked address is PayActivityTest's. Left untouched, the chooser gives back the default address.
     */
    @Test
    public void theDefaultAddressIsChosenForPaymentWhenNoneIsTicked() throws Exception {
        // The default is the second address, so taking the default cannot be mistaken for taking
        // the first row.
        address(501, "家", 0);
        address(502, "公司", 1);
        // Built with no intent, so no address is ticked.
        ChooseDeliveryAddressActivity choose = Robolectric.buildActivity(ChooseDeliveryAddressActivity.class)
                .setup().get();
        AppTestSupport.idle();
        // Going back finishes the chooser with result code 2 and the default address, as a
        // TicketInfo, under "address".
        choose.onBackPressed();
        assertEquals(2, shadowOf(choose).getResultCode());
        TicketInfo chosen = (TicketInfo) shadowOf(choose).getResultIntent().getSerializableExtra("address");
        assertEquals(502, chosen.getId());
        assertEquals("公司", chosen.getName());
        assertEquals("体育西路 502 号", chosen.getDetailAddress());
    }
}
