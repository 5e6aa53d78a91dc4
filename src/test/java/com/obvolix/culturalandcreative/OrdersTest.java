package com.obvolix.culturalandcreative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.OrderListActivity;
import com.obvolix.effort.effortorder.activity.MultipleOrderDetailsActivity;
import com.obvolix.effort.effortorder.fragment.OrderListListFragment;
import com.obvolix.mine.NewMineActivity;
import com.obvolix.util.SharePrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 26: the shop's orders, reached from the Mine tab's order entry. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void logIn() {
        Session.backend();
        Session.logIn("13800000000", "abc12345");
        // 登录后个人信息是另一个请求存下的，我的页要读它
        for (int i = 0; i < 20 && SharePrefsHelper.getObjectFromShare(RuntimeEnvironment.getApplication(), "userBeanInformation") == null; i++) {
            Session.settle();
        }
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        Session.settle();
        return a;
    }

    /** The texts of the visible views under a view, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static RecyclerView listOfTab(OrderListActivity list, int orderType) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListListFragment && f.getArguments().getInt(OrderListListFragment.BUNDLE_ORDER_TYPE_INT) == orderType) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_list);
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
                rv.layout(0, 0, 1080, 4000);
                return rv;
            }
        }
        throw new AssertionError("no list of type " + orderType);
    }

    @Test
    public void mineOrderEntryListsOrdersAndOpensTheirDetails() {
        NewMineActivity mine = open(NewMineActivity.class, new Intent());
        assertEquals("5", ((TextView) mine.findViewById(R.id.tvOrderMount)).getText().toString());
        mine.findViewById(R.id.order_manage).performClick();
        Intent toList = nextStarted();
        assertEquals(OrderListActivity.class.getName(), toList.getComponent().getClassName());

        OrderListActivity list = open(OrderListActivity.class, toList);
        RecyclerView all = listOfTab(list, 0);
        assertEquals(5, all.getAdapter().getItemCount());
        List<String> first = texts(all.findViewHolderForAdapterPosition(0).itemView);
        System.out.println("[test] first order: " + first);
        assertTrue(first.toString(), first.contains("去支付") && first.get(0).contains("SO202612170001"));

        all.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_order_goods).performClick();
        Intent toDetails = nextStarted();
        assertEquals(MultipleOrderDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        MultipleOrderDetailsActivity details = open(MultipleOrderDetailsActivity.class, toDetails);
        List<String> detailTexts = texts(details.getWindow().getDecorView());
        System.out.println("[test] details: " + detailTexts);
        assertEquals("SO202612110003", ((TextView) details.findViewById(R.id.tv_order_no)).getText().toString());
    }
}
