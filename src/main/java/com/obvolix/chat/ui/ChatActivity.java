/*
 * Chat page with one IM contact, whose account comes from the intent. Each onResume rebuilds the
 * shared list from the stored conversation. The list holds one time row, then the text messages,
 * with received ones on the left and own ones on the right. Each received message's nickname and
 * avatar attributes are written to UserCacheManager, which drives the title. A sent message is
 * appended at once and the list is reloaded when the SDK reports success.
 */
package com.obvolix.chat.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.chat.db.UserCacheManager;
import com.obvolix.chat.service.adapter.ServiceAdapter;
import com.obvolix.chat.service.bean.ServiceBean;
import com.obvolix.database.UserManager;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.view.EmojiFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 与客服（人工坐席）的会话页，消息经环信 IM 收发。
 * 额外参数：userId 对方的 IM 账号。
 * 进入和回到页面时取出与对方的全部消息并标为已读；对方的消息显示在左侧，自己的在右侧；
 * 对方的昵称和头像从消息的扩展字段缓存到 UserCacheManager，标题显示对方昵称。
 */
public class ChatActivity extends BaseActivity {

    /**
     * Intent extra key for the contact's IM account.
     */
    public static final String EXTRA_USER_ID = "userId";

    /**
     * 与适配器共用的消息列表：position 0 时间，1 对方，2 自己
     */
    private final List<ServiceBean> list = new ArrayList<>();
    private ServiceAdapter adapter;

    private RecyclerView reChat;
    private EditText edContent;
    private TextView tvSend;
    private TextView tvTitle;

    private String userId;
    /**
     * Read once in onCreate and attached to every own message.
     */
    private String userProfilePicture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        UltimateBarUtils.statusBarLightMode(this);
        // Null when the extra is missing; UserCacheManager then returns "" and the default title
        // is shown.
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        userProfilePicture = UserManager.getUserProfilePicture();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows messages that arrived while the page was hidden.
        loadMessages();
    }

    private void initView() {
        FrameLayout header = findViewById(R.id.f_header_white);
        // Top padding equal to the status bar height keeps the header below the status bar.
        header.setPadding(0, getStatusBarHeight(), 0, 0);
        findViewById(R.id.im_close_white).setOnClickListener(v -> finish());
        tvTitle = findViewById(R.id.tv_title_white);
        // Shows the cached name or the default title; loadMessages calls this again after caching,
        // so a name seen for the first time still appears.
        showTitle();

        reChat = findViewById(R.id.re_chat);
        reChat.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ServiceAdapter();
        // The adapter shares this list instance, so every change below is followed by a notify
        // call.
        adapter.setNewInstance(list);
        reChat.setAdapter(adapter);

        edContent = findViewById(R.id.ed_content);
        edContent.setFilters(new InputFilter[]{new EmojiFilter()});
        tvSend = findViewById(R.id.tv_send);
        edContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Marks the send button as active for any non-empty text, including whitespace,
                // which sendInput later rejects.
                tvSend.setSelected(!TextUtils.isEmpty(s));
            }
        });
        tvSend.setOnClickListener(v -> sendInput());
        edContent.setOnEditorActionListener((v, actionId, event) -> {
            // Sends on the keyboard's send action or a hardware Enter key-down. Returning true
            // consumes the event so nothing else handles it.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                sendInput();
                return true;
            }
            return false;
        });
    }

    private void showTitle() {
        String nickName = UserCacheManager.getNickName(userId);
        tvTitle.setText(TextUtils.isEmpty(nickName) ? getString(R.string.chat_title_service) : nickName);
    }

    /**
     * 取出与对方的全部消息，显示并标为已读
     */
    private void loadMessages() {
        // The list is rebuilt from scratch on each call; when there is no conversation it stays
        // empty.
        list.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        if (conversation != null) {
            List<EMMessage> messages = conversation.getAllMessages();
            if (!messages.isEmpty()) {
                ServiceBean timeBean = new ServiceBean();
                timeBean.setPosition(0);
                // There is only one time row for the whole conversation, taken from the first
                // stored message; a message at 9:05 shows "09:05".
                timeBean.setTime(time(messages.get(0).getMsgTime()));
                list.add(timeBean);
            }
            for (EMMessage message : messages) {
                // 这页只显示文字消息，图片等其他消息略过
                if (!(message.getBody() instanceof EMTextMessageBody)) {
                    continue;
                }
                ServiceBean bean = new ServiceBean();
                bean.setContent(((EMTextMessageBody) message.getBody()).getMessage());
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    // Every received message overwrites the cache, so the last one loaded sets the
                    // name and avatar; missing attributes are saved as "".
                    UserCacheManager.save(message.getFrom(), message.getStringAttribute("nickName", ""),
                            message.getStringAttribute("avatarUrl", ""));
                    // Received messages get no avatar from this page.
                    bean.setPosition(1);
                } else {
                    bean.setPosition(2);
                    bean.setHead_uel(userProfilePicture);
                }
                list.add(bean);
            }
            // Messages are marked read after they are put into the list.
            conversation.markAllMessagesAsRead();
        }
        showTitle();
        adapter.notifyDataSetChanged();
        // Scrolls to the newest row.
        if (!list.isEmpty()) {
            reChat.scrollToPosition(list.size() - 1);
        }
    }

    /**
     * 发送输入框里的内容，空白内容只提示；发出后重新取消息（带上客服的答复）
     */
    private void sendInput() {
        String content = edContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            // Input that trims to empty, such as "   ", only shows a tip and sends nothing.
            Toast.makeText(this, getString(R.string.tips_search_content), Toast.LENGTH_SHORT).show();
            return;
        }
        hideInput();
        edContent.getText().clear();
        ServiceBean mine = new ServiceBean();
        mine.setPosition(2);
        mine.setContent(content);
        mine.setHead_uel(userProfilePicture);
        // The message is appended before sending so it shows at once; the reload after success
        // replaces this row with the stored messages.
        list.add(mine);
        adapter.notifyItemInserted(list.size() - 1);
        reChat.scrollToPosition(list.size() - 1);

        EMMessage message = EMMessage.createTxtSendMessage(content, userId);
        // The callback is attached before sendMessage so no status update is missed.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // IM SDK 在它自己的线程上回调，列表只在主线程上改
                runOnUiThread(() -> loadMessages());
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(() -> toastShowCenter(getString(R.string.chat_send_failed)));
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private String time(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        // Formats a 24-hour HH:mm in the device time zone, without the date; a time of 14:07 gives
        // "14:07".
        return String.format(Locale.getDefault(), "%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }
}
