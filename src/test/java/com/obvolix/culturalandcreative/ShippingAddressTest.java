/*
 * Tests shipping addresses as an account that has none at first, so every list starts empty and
 * holds only what the test adds. The region picker is driven two ways: pickRegion hands level
 * indexes straight to the picker's callback through reflection, while tapRegion taps rows in the
 * open picker, walking country, province, city and district one at a time. openList builds a fresh
 * list screen each time, so each call shows the addresses as they are then. Saving, editing and
 * deleting are checked through the list's consignee names and toasts.
 */
package com.obvolix.culturalandcreative;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.NewAddressActivity;
import com.obvolix.culturalandcreative.activity.ShippingAddressActivity;
import com.obvolix.culturalandcreative.activity.UpdateAddressActivity;
import com.obvolix.util.popup.LocationSelectXpopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Shipping addresses – list, add with the region picker, edit, delete, the default. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressTest {

    @Before
    public void logIn() {
        // 这位用户还没有地址
        Session.signedIn("13900000001", "pass67890");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** 在地区选择框里选了 国家/省/市/区 各级的第几项（框把选中的各级下标交回页面） */
    private static void pickRegion(Activity a, int... indexes) {
        // Reads the private picker field of the screen, then the picker's own callback field of
        // the same name; the screen must have created its picker already, or the second read
        // fails.
        LocationSelectXpopup popup = ReflectionHelpers.getField(a, "locationSelectXpopup");
        LocationSelectXpopup.setLocationSelectXpopup back = ReflectionHelpers.getField(popup, "locationSelectXpopup");
        // Each index picks one level, so 0, 1, 0, 0 below gives 中国 浙江省 杭州市 西湖区.
        back.callback(indexes);
    }

    /** 在打开的地区选择框（页面里的一层）里点一行 */
    private static void tapRegion(Activity a, String name) {
        // Settles first so the level opened by the previous tap is in the window before it is
        // searched.
        Session.settle();
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // The window is laid out full screen so the picker's rows exist to be found.
        decor.layout(0, 0, 1080, 1920);
        ((View) ProductDetailsTest.withText(decor, name).getParent()).performClick();
    }

    private static List<String> names(ShippingAddressActivity list) {
        // The consignee name of each address row, in list order.
        return ShopHomeTest.texts(list.findViewById(R.id.address_recycler), R.id.user_name);
    }

    private static ShippingAddressActivity openList() {
        // Opened with the flag extra set to mine, the value this test uses for the list reached
        // from the Mine screen.
        ShippingAddressActivity list = Robolectric.buildActivity(ShippingAddressActivity.class,
                new Intent().putExtra("flag", "mine")).setup().get();
        Session.settle();
        return list;
    }

    @Test
    public void addingEditingAndDeletingAnAddress() {
        ShippingAddressActivity list = openList();
        assertEquals(List.of(), names(list));
        list.findViewById(R.id.new_address_btn).performClick();
        Intent toNew = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(NewAddressActivity.class.getName(), toNew.getComponent().getClassName());

        NewAddressActivity add = Robolectric.buildActivity(NewAddressActivity.class, toNew).setup().get();
        type(add, R.id.consignee_edit, "李四");
        type(add, R.id.phone_number_edit, "13900000001");
        pickRegion(add, 0, 1, 0, 0);
        // The location field shows the picked levels joined by spaces.
        assertEquals("中国 浙江省 杭州市 西湖区", ((TextView) add.findViewById(R.id.location_edit)).getText().toString());
        type(add, R.id.address_details_number_edit, "湖滨路 8 号");
        add.findViewById(R.id.save_btn).performClick();
        Session.settle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The list already open shows the new address without being reopened.
        assertEquals(List.of("李四"), names(list));
        // 第一个地址就是默认地址
        View row = ((RecyclerView) list.findViewById(R.id.address_recycler)).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.default_icon).getVisibility());

        // 编辑：改收货人
        row.findViewById(R.id.rl_edit).performClick();
        Intent toEdit = Shadows.shadowOf(list).getNextStartedActivity();
        UpdateAddressActivity edit = Robolectric.buildActivity(UpdateAddressActivity.class, toEdit).setup().get();
        Session.settle();
        assertEquals("李四", ((EditText) edit.findViewById(R.id.consignee_edit)).getText().toString());
        type(edit, R.id.consignee_edit, "李小四");
        edit.findViewById(R.id.save_btn).performClick();
        Session.settle();
        // A fresh list is opened to see the renamed consignee.
        list = openList();
        assertEquals(List.of("李小四"), names(list));

        // 删除：确认后列表为空
        UpdateAddressActivity again = Robolectric.buildActivity(UpdateAddressActivity.class, toEdit).setup().get();
        Session.settle();
        again.findViewById(R.id.title_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is found by the delete_address string, since the dialog's views are
        // not looked up by id.
        ProductDetailsTest.withText(confirm.getWindow().getDecorView(), again.getString(R.string.delete_address)).performClick();
        Session.settle();
        assertEquals(List.of(), names(openList()));
    }

    @Test
    public void anotherCityCanBePickedAfterAnArea() {
        NewAddressActivity add = Robolectric.buildActivity(NewAddressActivity.class).setup().get();
        add.findViewById(R.id.location_select).performClick();
        // Taps through all four levels to the first pick.
        for (String name : new String[]{"中国", "浙江省", "杭州市", "上城区"}) {
            tapRegion(add, name);
        }
        // 框关好后再打开，在城市一页改选只有一个区的宁波市
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        add.findViewById(R.id.location_select).performClick();
        // Picking another city on the city level then needs a district of that city, which sets
        // the whole location again.
        tapRegion(add, "宁波市");
        tapRegion(add, "海曙区");
        assertEquals("中国 浙江省 宁波市 海曙区", ((TextView) add.findViewById(R.id.location_edit)).getText().toString());
    }

    @Test
    public void anAddressWithoutARegionIsNotSaved() {
        NewAddressActivity add = Robolectric.buildActivity(NewAddressActivity.class).setup().get();
        type(add, R.id.consignee_edit, "李四");
        type(add, R.id.phone_number_edit, "13900000001");
        type(add, R.id.address_details_number_edit, "湖滨路 8 号");
        add.findViewById(R.id.save_btn).performClick();
        Session.settle();
        // With no region picked, saving shows the region hint toast and nothing reaches the list.
        assertEquals(add.getString(R.string.hint_userAddres), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), names(openList()));
    }
}
