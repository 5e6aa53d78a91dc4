package com.hyphenate.chat;

// Stand-in for the Hyphenate chat SDK's EMChatManager (com.hyphenate.chat): conversations and
// messages, kept by the backend stand-in under /im/ (see EMClient). The SDK answers these from its
// local store; the stand-in asks the server each time, and answers as an empty store when the
// chat is not logged in or the server can't be reached.

import com.hyphenate.EMCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private final EMClient client;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public int getUnreadMessageCount() {
        if (!client.isConnected()) {
            return 0;
        }
        try {
            JSONObject answer = client.get("im/unread");
            return answer.optInt("code") == 200 ? answer.optInt("data") : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 与对方的会话及其全部消息；还没有消息往来时为 null
     */
    public EMConversation getConversation(String username) {
        if (!client.isConnected() || username == null) {
            return null;
        }
        try {
            JSONObject answer = client.get("im/messages?with=" + URLEncoder.encode(username, "UTF-8"));
            if (answer.optInt("code") != 200) {
                return null;
            }
            JSONArray data = answer.getJSONArray("data");
            if (data.length() == 0) {
                return null;
            }
            EMConversation conversation = new EMConversation(client, username);
            for (int i = 0; i < data.length(); i++) {
                conversation.messages.add(EMMessage.fromJson(data.getJSONObject(i), client.currentUser()));
            }
            return conversation;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 全部会话（对方账号 -> 会话），只带最后一条消息和未读数，最近的在前
     */
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> all = new LinkedHashMap<>();
        if (!client.isConnected()) {
            return all;
        }
        try {
            JSONObject answer = client.get("im/conversations");
            if (answer.optInt("code") != 200) {
                return all;
            }
            JSONArray data = answer.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                EMConversation conversation = new EMConversation(client, o.getString("conversationId"));
                conversation.unread = o.optInt("unread");
                conversation.messages.add(EMMessage.fromJson(o.getJSONObject("lastMessage"), client.currentUser()));
                all.put(conversation.conversationId(), conversation);
            }
        } catch (Exception ignored) {
        }
        return all;
    }

    /**
     * 发送消息，结果交给消息的状态回调
     */
    public void sendMessage(final EMMessage message) {
        // Only text bodies are sent, unlike the SDK, which also sends image, voice and other
        // bodies: the cast fails for any other body and ends in onError(SERVER_NOT_REACHABLE).
        // onProgress is never called, and every callback runs on the main thread.
        new Thread(() -> {
            EMCallBack callback = message.callback;
            try {
                JSONObject answer = client.post("im/send", "to", message.getTo(), "content",
                        ((EMTextMessageBody) message.getBody()).getMessage());
                if (answer.optInt("code") == 200) {
                    message.from = client.currentUser();
                    message.msgTime = answer.getJSONObject("data").optLong("time");
                    if (callback != null) {
                        client.post(callback::onSuccess);
                    }
                } else if (callback != null) {
                    client.post(() -> callback.onError(answer.optInt("code"), answer.optString("msg")));
                }
            } catch (Exception e) {
                if (callback != null) {
                    client.post(() -> callback.onError(EMClient.SERVER_NOT_REACHABLE, EMClient.MSG_SERVER_NOT_REACHABLE));
                }
            }
        }).start();
    }
}
