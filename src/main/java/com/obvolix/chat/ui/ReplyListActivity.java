/*
 * Lists every IM conversation the chat SDK holds locally and opens the chat page for the tapped
 * one. initView builds the list, header and pull-to-refresh once in onCreate. loadData then
 * reloads the whole list from the chat manager on each onResume and each pull, and swaps between
 * the list and the empty text. Each row's binding caches the sender's name and avatar from the
 * last received message before reading the name back.
 */
package com.obvolix.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.chat.db.UserCacheManager;
import com.obvolix.util.UltimateBarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/**
 * 消息：与客服的会话列表（环信 IM），每个会话一行：对方昵称、最后一条消息、未读数，下拉刷新；
 * 点一行进入与该客服的会话页。
 */
public class ReplyListActivity extends BaseActivity {

    private SmartRefreshLayout smartRefresh;
    private RecyclerView reReply;
    private TextView tvEmpty;
    private ConversationAdapter conversationAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_list);
        UltimateBarUtils.statusBarLightMode(this);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从会话页回来时未读数已变
        loadData();
    }

    private void initView() {
        FrameLayout header = findViewById(R.id.f_header_white);
        // Top padding equal to the status bar height keeps the header's content below the status
        // bar.
        header.setPadding(0, getStatusBarHeight(), 0, 0);
        findViewById(R.id.im_close_white).setOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.tv_title_white);
        tvTitle.setText(getString(R.string.reply_list_title));

        tvEmpty = findViewById(R.id.tv_empty);
        reReply = findViewById(R.id.re_reply);
        reReply.setLayoutManager(new LinearLayoutManager(this));
        conversationAdapter = new ConversationAdapter();
        reReply.setAdapter(conversationAdapter);
        conversationAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(ReplyListActivity.this, ChatActivity.class);
            // The conversation id is passed as the chat page's user id; the position indexes the
            // adapter's current list, which loadData replaces wholesale.
            intent.putExtra(ChatActivity.EXTRA_USER_ID, conversationAdapter.getItem(position).conversationId());
            startActivity(intent);
        });

        smartRefresh = findViewById(R.id.smart_refresh);
        // Only pull-to-refresh is used, because the full list comes in one call.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(refreshLayout -> loadData());
    }

    private void loadData() {
        // Copies the map's values into a fresh list for the adapter; the row order is whatever the
        // map's values yield.
        conversationAdapter.setList(new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values()));
        smartRefresh.finishRefresh();
        boolean empty = conversationAdapter.getData().isEmpty();
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        reReply.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * 会话一行：对方昵称、未读数和最后一条消息
     */
    private static class ConversationAdapter extends BaseQuickAdapter<EMConversation, BaseViewHolder> {

        ConversationAdapter() {
            super(R.layout.item_conversation);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, EMConversation item) {
            EMMessage last = item.getLastMessage();
            // Only received messages are read for the sender's nickName and avatarUrl attributes;
            // when an attribute is absent, an empty string is saved in its place.
            if (last != null && last.direct() == EMMessage.Direct.RECEIVE) {
                UserCacheManager.save(last.getFrom(), last.getStringAttribute("nickName", ""),
                        last.getStringAttribute("avatarUrl", ""));
            }
            // The cache is written by sender id but read by conversation id; with no cached name,
            // the row falls back to the customer-service title.
            String nickName = UserCacheManager.getNickName(item.conversationId());
            helper.setText(R.id.tv_name, TextUtils.isEmpty(nickName) ? getContext().getString(R.string.chat_title_service) : nickName);
            // Only text bodies show a preview; any other body type, or a conversation with no
            // messages, leaves the line blank.
            helper.setText(R.id.tv_content, last == null || !(last.getBody() instanceof EMTextMessageBody) ? "" : ((EMTextMessageBody) last.getBody()).getMessage());
            int unread = item.getUnreadMsgCount();
            helper.setText(R.id.tv_unread, String.valueOf(unread));
            // A zero count hides the badge; a positive count shows as is, so 3 shows "3".
            helper.setGone(R.id.tv_unread, unread == 0);
        }
    }
}
