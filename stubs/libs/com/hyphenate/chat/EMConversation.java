package com.hyphenate.chat;

// Stand-in for the Hyphenate chat SDK's EMConversation (com.hyphenate.chat): the messages with one
// other account, as the backend stand-in had them when the conversation was fetched.

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final EMClient client;
    private final String conversationId;
    final List<EMMessage> messages = new ArrayList<>();
    int unread = -1;

    EMConversation(EMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }

    public List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getUnreadMsgCount() {
        if (unread >= 0) {
            return unread;
        }
        int count = 0;
        for (EMMessage m : messages) {
            if (m.unread && m.direct() == EMMessage.Direct.RECEIVE) {
                count++;
            }
        }
        return count;
    }

    /**
     * 对方发来的都标为已读（同步到服务器）
     */
    public void markAllMessagesAsRead() {
        unread = 0;
        for (EMMessage m : messages) {
            m.unread = false;
        }
        try {
            // Sends the request on the calling thread and waits, up to the connection's timeouts.
            // The SDK only changes its local store here.
            client.post("im/read", "with", conversationId);
        } catch (Exception ignored) {
        }
    }
}
