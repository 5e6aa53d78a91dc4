package com.obvolix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.chat.service.ServiceActivity;
import com.obvolix.chat.ui.ChatActivity;
import com.obvolix.chat.ui.ReplyListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Customer service – the FAQ screen, the chat with a service seat and the message list. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    /**
     * Set by logIn() before every test, but only the first test uses it, to start MainActivity.
     */
    private Intent toMain;

    @Before
    public void logIn() {
        Session.backend();
        toMain = Session.logIn("13800000000", "abc12345");
    }

    @Test
    public void theMessageIconLeadsToTheSeatsReplyAndAnAnsweredQuestionIsRead() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Session.settle();
        main.findViewById(R.id.layout_about_mine).performClick();
        // The mine tab is an activity inside the TabHost, so its icon is looked up in that
        // activity rather than in main.
        Activity mine = mineTab(main);
        View message = mine.findViewById(R.id.iv_message);
        // The selected state serves as the unread mark here; it must flip to false after the chat
        // at the end of this test.
        assertTrue("the seat's reply is unread", message.isSelected());

        message.performClick();
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(ReplyListActivity.class.getName(), toList.getComponent().getClassName());
        ReplyListActivity list = Robolectric.buildActivity(ReplyListActivity.class, toList).setup().get();
        RecyclerView rows = list.findViewById(R.id.re_reply);
        List<String> texts = texts(rows);
        assertTrue(texts.toString(), texts.contains("购物客服"));
        // Besides the seat name, the row must show the exact text "1".
        assertTrue(texts.toString(), texts.contains("1"));

        // findViewHolderForAdapterPosition returns null until the RecyclerView has laid out its
        // rows, so the list is laid out again before the click.
        layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toChat = shadowOf(list).getNextStartedActivity();
        // The clicked row must carry the seat id it represents, which the chat screen then titles
        // with the seat name.
        assertEquals("kefu_shop", toChat.getStringExtra(ChatActivity.EXTRA_USER_ID));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, toChat).setup().get();
        assertEquals("购物客服", ((TextView) chat.findViewById(R.id.tv_title_white)).getText().toString());
        assertTrue(texts(chat.findViewById(R.id.re_chat)).contains("我买的香炉什么时候能到？"));

        ((EditText) chat.findViewById(R.id.ed_content)).setText("我想退货");
        chat.findViewById(R.id.tv_send).performClick();
        Session.settle();
        List<String> chatTexts = texts(chat.findViewById(R.id.re_chat));
        assertTrue(chatTexts.toString(), chatTexts.contains("我想退货"));
        // The last row must be an answer following the user's message, so sending has to produce a
        // reply.
        assertTrue(chatTexts.toString(), chatTexts.get(chatTexts.size() - 1).startsWith("在“我的-订单”中找到该订单"));

        // Nothing in the test brings the mine tab back to the foreground, so onResume is invoked
        // by reflection to make it re-read the unread state.
        ReflectionHelpers.callInstanceMethod(mine, "onResume");
        assertFalse("all read now", message.isSelected());
    }

    @Test
    public void theFaqScreenAnswersMatchedQuestionsAndOffersAHumanOtherwise() {
        ServiceActivity service = openService("kefu_shop");
        assertEquals(View.VISIBLE, service.findViewById(R.id.l_guess_you).getVisibility());
        List<String> guesses = texts(service.findViewById(R.id.re_problem));
        // Exactly three suggested questions, no more and no fewer.
        assertEquals(guesses.toString(), 3, guesses.size());
        assertTrue(guesses.contains("如何申请退货退款？"));

        ask(service, "发票");
        List<String> texts = texts(service.findViewById(R.id.re_service));
        assertTrue(texts.toString(), texts.contains("订单完成后在订单详情点击“申请发票”，填写抬头和税号即可，电子发票会发送到您的邮箱。"));

        // A question with no matching FAQ entry must produce the not-found tip and a button to ask
        // a person.
        ask(service, "今天天气如何");
        RecyclerView rows = service.findViewById(R.id.re_service);
        texts = texts(rows);
        assertTrue(texts.toString(), texts.contains(service.getString(R.string.tips_no_find_problem)));
        // lastShown picks the last visible match, so the button belongs to the newest answer
        // rather than an earlier one.
        View human = lastShown(rows, R.id.tv_artificial);
        human.performClick();
        Intent toChat = shadowOf(service).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), toChat.getComponent().getClassName());
        assertEquals("kefu_shop", toChat.getStringExtra("userId"));
    }

    @Test
    public void withoutASeatTheHumanButtonOnlySaysTheSeatsAreBusy() {
        // With null, no im_id extra is put on the intent at all.
        ServiceActivity service = openService(null);
        ask(service, "今天天气如何");
        lastShown(service.findViewById(R.id.re_service), R.id.tv_artificial).performClick();
        assertEquals(service.getString(R.string.busy_seats), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSeatsOwnReplyShowsWhenTheChatIsOpenedAgain() throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra(ChatActivity.EXTRA_USER_ID, "kefu_shop")).setup().get();
        ((EditText) chat.findViewById(R.id.ed_content)).setText("能帮我开个收据吗");
        chat.findViewById(R.id.tv_send).performClick();
        Session.settle();
        List<String> texts = texts(chat.findViewById(R.id.re_chat));
        // With no FAQ match and no seat reply yet, the user's own message stays last.
        assertEquals("no FAQ fits: no answer yet", "能帮我开个收据吗", texts.get(texts.size() - 1));

        String login = post("/im/login", null, "username=kefu_shop&password=seat-shop-pass");
        // (?s) lets the pattern span line breaks, and the group keeps only the hex digits after
        // "token":". If the body has no such field, replaceAll returns the whole body unchanged.
        String token = login.replaceAll("(?s).*\"token\":\"([0-9a-f]+)\".*", "$1");
        // The reply text is URL-encoded as UTF-8 because it travels in a form body.
        post("/im/send", token, "to=u1001&content=" + URLEncoder.encode("可以的，稍后发到您的邮箱。", "UTF-8"));

        // Calling onResume must reload the conversation, so the reply sent over HTTP appears
        // without rebuilding the activity.
        ReflectionHelpers.callInstanceMethod(chat, "onResume");
        texts = texts(chat.findViewById(R.id.re_chat));
        assertEquals("可以的，稍后发到您的邮箱。", texts.get(texts.size() - 1));
    }

    // ------------------------------------------------------------------ helpers

    private static Activity mineTab(MainActivity main) {
        TabHost tabHost = main.findViewById(R.id.tab_host);
        // The hosting activity's LocalActivityManager is read by reflection; the current tab tag
        // is the id it uses for the embedded activity.
        LocalActivityManager manager = ReflectionHelpers.getField(main, "mLocalActivityManager");
        return manager.getActivity(tabHost.getCurrentTabTag());
    }

    private static ServiceActivity openService(String imId) {
        // Every service screen opened here gets type "1"; only im_id varies.
        Intent intent = new Intent().putExtra("type", "1");
        if (imId != null) {
            intent.putExtra("im_id", imId);
        }
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
        Session.settle();
        return service;
    }

    private static void ask(ServiceActivity service, String question) {
        ((EditText) service.findViewById(R.id.ed_content)).setText(question);
        service.findViewById(R.id.tv_send).performClick();
        Session.settle();
    }

    private static void layout(View view) {
        // Width is fixed at 1080 and height may grow up to four screens, so long lists bind more
        // rows. For example, content measuring 9000 px is capped at 7680.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.AT_MOST));
        // The laid-out height is at least 1920. For example, a list measuring 500 px is still laid
        // out 1920 tall.
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1920));
    }

    /** The texts shown (visible, non-empty) in a laid-out list, top to bottom */
    private static List<String> texts(View view) {
        layout(view);
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view hides its whole subtree, so nothing below it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button are TextViews too, so typed input and button labels count. Texts
        // come in child order, depth first.
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (!text.isEmpty()) {
                out.add(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View lastShown(View list, int id) {
        layout(list);
        List<View> found = new ArrayList<>();
        find(list, id, found);
        // Fails the test when no visible view has the id.
        assertFalse(found.isEmpty());
        return found.get(found.size() - 1);
    }

    private static void find(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view that matches is still searched, so nested matches are found too.
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** A service seat's own client, straight to the backend stand-in */
    private static String post(String path, String token, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The token header is sent only when one is given; the login call passes null.
        if (token != null) {
            conn.setRequestProperty("token", token);
        }
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // For an error status, getInputStream throws, so a failed request fails the test rather
        // than returning an error body.
        try (InputStream in = conn.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString(StandardCharsets.UTF_8);
    }
}
