/*
 * Runs the dharma assembly sign-up under Robolectric, from log-in to payment. The @Before method
 * reaches the classify page, which every test shares through the classify field. Each move to a
 * new screen follows one pattern: drain started intents, tap, settle, read the started intent,
 * then build the next activity from it. This is needed because Robolectric records started
 * activities but does not launch them. Orders are looked up in the backend by the code FS20240001,
 * which both storing tests expect the backend to give the order they create.
 */
package com.obvolix.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.CheckoutActivity;
import com.obvolix.found.buddhism.activity.AgainNewDharmaAssemblyActivity;
import com.obvolix.found.buddhism.activity.BlessingWordsActivity;
import com.obvolix.found.buddhism.activity.BuddhistCeremonyClassifyActivity;
import com.obvolix.found.buddhism.activity.LegalAffairsSubmitSuccessActivity;
import com.obvolix.found.buddhism.activity.LicenseActivity;
import com.obvolix.mine.activity.PayDetailsListActivity;
import com.obvolix.util.SharePrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Signing up for a dharma assembly from the activity tab: classify, fill in, submit, success; paying it, the blessing words. */
@RunWith(RobolectricTestRunner.class)
public class PujaSignUpTest {

    private BuddhistCeremonyClassifyActivity classify;

    @Before
    public void openTheClassifyPage() {
        Session.backend();
        Intent toMain = Session.logIn("13800000000", "abc12345");
        // Stored before MainActivity is built, so the value is already in place while setup() runs
        // its lifecycle.
        new SharePrefsHelper().putBoolean("bottomModel", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Session.settle();
        main.findViewById(R.id.layout_activity).performClick();
        Session.settle();
        TabHost tabHost = main.findViewById(R.id.tab_host);
        // The tab content is an activity hosted through a LocalActivityManager, held in a private
        // field of MainActivity and read by reflection. getActivity with the current tab tag
        // returns the activity behind the shown tab.
        LocalActivityManager manager = ReflectionHelpers.getField(main, "mLocalActivityManager");
        Activity tab = manager.getActivity(tabHost.getCurrentTabTag());
        FoundFeedTest.layout(tab.getWindow().getDecorView());
        Session.settle();
        FoundFeedTest.drainStarted();
        FoundFeedTest.tap(tab.findViewById(R.id.ll_buddhism_register));
        Intent next = FoundFeedTest.started();
        assertEquals(BuddhistCeremonyClassifyActivity.class.getName(), next.getComponent().getClassName());
        classify = Robolectric.buildActivity(BuddhistCeremonyClassifyActivity.class, next).setup().get();
        Session.settle();
        // A RecyclerView has children only after a layout pass, so the pass is repeated after
        // settling, once the list can hold the loaded rows that row() searches.
        FoundFeedTest.layout(classify.getWindow().getDecorView());
        Session.settle();
        FoundFeedTest.layout(classify.getWindow().getDecorView());
    }

    /**
     * Searches only the laid-out children of re_list for one whose texts include title. A miss
     * fails with every text the list shows, so the failure message tells what was on screen.
     */
    private View row(String title) {
        RecyclerView list = classify.findViewById(R.id.re_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (FoundFeedTest.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not shown: " + FoundFeedTest.texts(list));
    }

    /**
     * Taps the row's l_next button and expects it to start the sign-up form. The form is built
     * from that intent and settled before it is returned.
     */
    private AgainNewDharmaAssemblyActivity signUpFor(String title) {
        FoundFeedTest.drainStarted();
        FoundFeedTest.tap(row(title).findViewById(R.id.l_next));
        Session.settle();
        Intent next = FoundFeedTest.started();
        assertEquals(AgainNewDharmaAssemblyActivity.class.getName(), next.getComponent().getClassName());
        AgainNewDharmaAssemblyActivity form = Robolectric.buildActivity(AgainNewDharmaAssemblyActivity.class, next).setup().get();
        Session.settle();
        return form;
    }

    /**
     * Address and blessing are fixed. The blessing text is what the tests later look for in the
     * backend and on the blessing page.
     */
    private static void fill(Activity form, String money, String name, String phone) {
        ((EditText) form.findViewById(R.id.ed_merit_gold)).setText(money);
        ((EditText) form.findViewById(R.id.tv_zhaizhu)).setText(name);
        ((EditText) form.findViewById(R.id.ed_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.ed_address)).setText("城南路一号");
        ((EditText) form.findViewById(R.id.ed_blessing)).setText("阖家安康");
    }

    @Test
    public void aSignUpIsStoredWithItsBlessingAndEndsOnTheSuccessPage() throws Exception {
        List<String> shown = FoundFeedTest.texts(classify.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("祈福消灾") && shown.contains("超度往生"));

        AgainNewDharmaAssemblyActivity form = signUpFor("祈福消灾");
        fill(form, "120", "李明", "13800000000");
        FoundFeedTest.drainStarted();
        FoundFeedTest.tap(form.findViewById(R.id.btn_submit));
        // Submit shows a confirmation dialog whose message must be legco_submit_tips. The success
        // page is expected only after its OK button is clicked.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(form.getString(R.string.legco_submit_tips),
                ((android.widget.TextView) confirm.findViewById(R.id.tex_message)).getText().toString());
        confirm.findViewById(R.id.tex_ok).performClick();
        Session.settle();
        Intent next = FoundFeedTest.started();
        assertEquals(LegalAffairsSubmitSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(form.isFinishing());

        // Reads the order's blessing record back by its code. It must carry the typed blessing and
        // name and the chosen assembly's title.
        String blessing = FoundFeedTest.backendGet("/puja/blessing?orderCode=FS20240001");
        assertTrue(blessing, blessing.contains("\"blessing\":\"阖家安康\"") && blessing.contains("\"name\":\"李明\""));
        assertTrue(blessing, blessing.contains("\"title\":\"祈福消灾\""));
    }

    @Test
    public void aTabletItemShowsItsLicenceThenIsPaidWithTheBalanceAndShowsTheBlessingWords() throws Exception {
        FoundFeedTest.drainStarted();
        // For this item, l_next does not start the form. It opens a matter picker kept in the
        // classify page's first fragment.
        FoundFeedTest.tap(row("超度往生").findViewById(R.id.l_next));
        Session.settle();
        androidx.fragment.app.Fragment list = classify.getSupportFragmentManager().getFragments().get(0);
        // dialog is a private View field of that fragment, read by reflection. Its root is laid
        // out so that re_tab has child rows before the first one is tapped.
        View dialog = ReflectionHelpers.getField(list, "dialog");
        FoundFeedTest.layout(dialog.getRootView());
        RecyclerView matters = dialog.findViewById(R.id.re_tab);
        assertTrue(FoundFeedTest.texts(matters).toString(), FoundFeedTest.texts(matters).contains("牌位一座"));
        FoundFeedTest.tap(matters.getChildAt(0));
        FoundFeedTest.tap(dialog.findViewById(R.id.tv_next));
        Session.settle();
        Intent next = FoundFeedTest.started();
        assertEquals(AgainNewDharmaAssemblyActivity.class.getName(), next.getComponent().getClassName());
        AgainNewDharmaAssemblyActivity form = Robolectric.buildActivity(AgainNewDharmaAssemblyActivity.class, next).setup().get();
        Session.settle();
        fill(form, "200", "李明", "13800000000");
        FoundFeedTest.tap(form.findViewById(R.id.btn_submit));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tex_ok).performClick();
        Session.settle();

        next = FoundFeedTest.started();
        // After confirmation, a tablet item leads to the licence page instead of the success page,
        // with the tablet image path in the licence extra.
        assertEquals(LicenseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("licence").contains("/files/found_tablet_"));
        LicenseActivity licence = Robolectric.buildActivity(LicenseActivity.class, next).setup().get();
        assertEquals("生成牌位", ((android.widget.TextView) licence.findViewById(R.id.title_name)).getText().toString());
        // tvSure goes on to payment. The started intent carries the order code and the amount: 200
        // typed in the form arrives as 200.00. The order with this title is already stored before
        // any payment.
        licence.findViewById(R.id.tvSure).performClick();
        Session.settle();
        next = FoundFeedTest.started();
        assertEquals("FS20240001", next.getStringExtra("orderCode"));
        assertEquals("200.00", next.getStringExtra("sum_price"));
        assertTrue(FoundFeedTest.backendGet("/puja/blessing?orderCode=FS20240001").contains("\"title\":\"超度往生\""));
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, next).setup().get();
        Session.settle();
        assertTrue(text(checkout, R.id.balance_text), text(checkout, R.id.balance_text).contains("1000.00"));

        // 支付密码错了：不付款，不去祝福语
        pay(checkout, "654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // started() gives null here, so a wrong password must start no activity at all.
        assertNull(FoundFeedTest.started());

        pay(checkout, "123456");
        Intent toBlessing = FoundFeedTest.started();
        assertEquals(BlessingWordsActivity.class.getName(), toBlessing.getComponent().getClassName());
        assertEquals("FS20240001", toBlessing.getStringExtra("orderCode"));
        BlessingWordsActivity blessing = Robolectric.buildActivity(BlessingWordsActivity.class, toBlessing).setup().get();
        Session.settle();
        assertEquals("阖家安康", text(blessing, R.id.tv_content));
        assertTrue(text(blessing, R.id.tv_name), text(blessing, R.id.tv_name).endsWith("李明"));
        // 问是否进入内坛：选"是"确定后翻到结果
        assertEquals(View.VISIBLE, blessing.findViewById(R.id.r_join).getVisibility());
        blessing.findViewById(R.id.im_yes).performClick();
        blessing.findViewById(R.id.tv_define).performClick();
        Session.settle();
        assertEquals(blessing.getString(R.string.join_the_inner_altar), text(blessing, R.id.tv_result));
        assertTrue(FoundFeedTest.backendGet("/puja/blessing?orderCode=FS20240001").contains("\"flag\":false"));
        // 音量键只调音量，不离开祝福语
        blessing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(blessing.isFinishing());

        // 收支明细里有这笔法会支出
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDetailsListActivity.class);
        PayDetailsListActivity details = Robolectric.buildActivity(PayDetailsListActivity.class, intent).setup().get();
        Session.settle();
        FoundFeedTest.layout(details.getWindow().getDecorView());
        List<String> shown = FoundFeedTest.texts(details.findViewById(R.id.rv_list));
        assertTrue(shown.toString(), shown.contains("超度往生") && shown.contains("法会") && shown.contains("-200.00"));
    }

    /**
     * Taps pay, settles, then advances the main looper one second so delayed work runs before the
     * fragment tagged Pay is looked up. If that fragment is missing, the cast yields null and
     * getDialog() throws. Setting the password text is the only input, so the dialog must act on
     * the typed text without a further tap.
     */
    private static void pay(CheckoutActivity checkout, String password) {
        FoundFeedTest.tap(checkout.findViewById(R.id.pay_btn));
        Session.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DialogFragment dialog = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("Pay");
        ((EditText) dialog.getDialog().findViewById(R.id.passwordEdt)).setText(password);
        Session.settle();
    }

    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aFullItemAndAWrongPhoneAreRefused() {
        // There is no settle between the tap and the toast check, so the full-item refusal must
        // come on the tap itself.
        FoundFeedTest.tap(row("供灯祈福").findViewById(R.id.l_next));
        assertEquals(classify.getString(R.string.number_people_is_full), ShadowToast.getTextOfLatestToast());

        AgainNewDharmaAssemblyActivity form = signUpFor("祈福消灾");
        // A seven-digit phone must make submit fail with the string_telephone toast.
        fill(form, "120", "李明", "1380000");
        FoundFeedTest.tap(form.findViewById(R.id.btn_submit));
        Session.settle();
        assertEquals(form.getString(R.string.string_telephone), ShadowToast.getTextOfLatestToast());

        // 后端不认的报名单：祝福语页不崩，分享到微信也什么都不发
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        // The package is registered as installed before the share option is tapped.
        weChat.packageName = "com.tencent.mm";
        org.robolectric.Shadows.shadowOf(form.getPackageManager()).installPackage(weChat);
        // An order code the backend has no record of. The blessing page must still come up and
        // stay open after the share.
        Intent unknown = new Intent(form, BlessingWordsActivity.class).putExtra("orderCode", "FS29990001");
        BlessingWordsActivity blessing = Robolectric.buildActivity(BlessingWordsActivity.class, unknown).setup().get();
        Session.settle();
        blessing.findViewById(R.id.im_share).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_option_wx).performClick();
        assertFalse(blessing.isFinishing());
    }
}
