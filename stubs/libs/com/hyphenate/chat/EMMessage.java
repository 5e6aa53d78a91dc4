package com.hyphenate.chat;

// Stand-in for the Hyphenate chat SDK's EMMessage (com.hyphenate.chat): a text message, with the
// sender's extension attributes (nickName, avatarUrl) that the backend stand-in adds.

import com.hyphenate.EMCallBack;

import org.json.JSONObject;

public class EMMessage {

    public enum Direct {
        SEND, RECEIVE
    }

    String from;
    String to;
    long msgTime;
    boolean unread;
    Direct direct = Direct.SEND;
    EMCallBack callback;
    private EMMessageBody body;
    private JSONObject ext = new JSONObject();

    private EMMessage() {
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage();
        message.to = username;
        message.from = EMClient.getInstance().currentUser();
        message.msgTime = System.currentTimeMillis();
        message.body = new EMTextMessageBody(content);
        return message;
    }

    static EMMessage fromJson(JSONObject o, String me) {
        EMMessage message = new EMMessage();
        message.from = o.optString("from");
        message.to = o.optString("to");
        message.msgTime = o.optLong("time");
        message.unread = o.optBoolean("unread");
        message.direct = message.from.equals(me) ? Direct.SEND : Direct.RECEIVE;
        message.body = new EMTextMessageBody(o.optString("content"));
        JSONObject ext = o.optJSONObject("ext");
        if (ext != null) {
            message.ext = ext;
        }
        return message;
    }

    public String getFrom() {
        return from;
    }

    /**
     * This getter is package-private here, so app code can't call it on the stub. The SDK's
     * getTo() is public.
     */
    String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getStringAttribute(String attr, String defaultValue) {
        return ext.optString(attr, defaultValue);
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }
}
