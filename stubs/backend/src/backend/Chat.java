package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后端替身（app 的服务端的替代，见 BackendServer）的一部分。
 * 客服：常见问题、会话消息（聊天替身经这里收发）、回复。种子数据在 seed-chat.json。
 * 聊天账号：用户的是 Accounts 里的 iMId / iMPassword，客服坐席的在种子 seats 里；
 * 发给坐席的消息若恰好对上一条常见问题，坐席回这条问题的答案，否则等人工（坐席登录后经 /im/send 回复）。
 */
final class Chat {

    /** 聊天登录失败（账号或密码不对），同聊天 SDK 的错误码 */
    static final int CODE_AUTH_FAILED = 202;
    /** 聊天令牌无效 */
    static final int CODE_NOT_LOGIN = 201;

    private static final class Faq {
        String question;
        String answer;
        String type;
        boolean guess;
        final List<String> keywords = new ArrayList<>();
    }

    private static final class Seat {
        String imId;
        String password;
        String nickName;
        String avatarUrl;
        String type;
    }

    private static final class Message {
        String msgId;
        String from;
        String to;
        String content;
        long time;
        boolean unread;
    }

    private final Accounts accounts;
    private final List<Faq> faqs = new ArrayList<>();
    private final Map<String, Seat> seats = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    /** 聊天令牌 -> 聊天账号 */
    private final Map<String, String> imSessions = new LinkedHashMap<>();
    private long nextMsgId;

    Chat(Accounts accounts) {
        this.accounts = accounts;
    }

    void routes(Map<String, BackendServer.Route> routes) {
        routes.put("GET /faq/getList", this::faqList);
        routes.put("POST /im/login", this::imLogin);
        routes.put("POST /im/logout", this::imLogout);
        routes.put("POST /im/send", this::imSend);
        routes.put("GET /im/messages", this::imMessages);
        routes.put("POST /im/read", this::imRead);
        routes.put("GET /im/conversations", this::imConversations);
        routes.put("GET /im/unread", this::imUnread);
    }

    void reset(JsonObject seed) {
        faqs.clear();
        seats.clear();
        messages.clear();
        imSessions.clear();
        nextMsgId = 1;
        if (seed == null) {
            return;
        }
        for (JsonElement e : seed.getAsJsonArray("faq")) {
            JsonObject o = e.getAsJsonObject();
            Faq f = new Faq();
            f.question = o.get("question").getAsString();
            f.answer = o.get("answer").getAsString();
            f.type = o.get("type").getAsString();
            f.guess = o.has("guess") && o.get("guess").getAsBoolean();
            if (o.has("keywords")) {
                for (JsonElement k : o.getAsJsonArray("keywords")) {
                    f.keywords.add(k.getAsString());
                }
            }
            faqs.add(f);
        }
        for (JsonElement e : seed.getAsJsonArray("seats")) {
            JsonObject o = e.getAsJsonObject();
            Seat s = new Seat();
            s.imId = o.get("imId").getAsString();
            s.password = o.get("password").getAsString();
            s.nickName = o.get("nickName").getAsString();
            s.avatarUrl = o.has("avatarUrl") ? o.get("avatarUrl").getAsString() : "";
            s.type = o.get("type").getAsString();
            seats.put(s.imId, s);
        }
        // 种子里的历史消息：minutesAgo 分钟前发出
        long now = Accounts.now();
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Message m = add(o.get("from").getAsString(), o.get("to").getAsString(), o.get("content").getAsString(),
                    now - o.get("minutesAgo").getAsLong() * 60_000L);
            m.unread = o.has("unread") && o.get("unread").getAsBoolean();
        }
    }

    // ------------------------------------------------------------------ 常见问题

    /** GET /faq/getList：question 问题（空为全部），type 业务范围（1 购物，2 法务，空为全部），guess=1 只要“猜你想问” */
    private Reply faqList(Req r) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Faq f : search(r.str("question"), r.str("type"), "1".equals(r.str("guess")))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("answer", f.answer);
            m.put("question", f.question);
            data.add(m);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("total", data.size());
        page.put("pagesize", data.size());
        page.put("pageSize", data.size());
        page.put("currentPage", 1);
        page.put("data", data);
        return Reply.ok(page);
    }

    /** 问题里含所问的字，或所问的话里含这条问题的某个关键词 */
    private List<Faq> search(String question, String type, boolean guessOnly) {
        List<Faq> found = new ArrayList<>();
        for (Faq f : faqs) {
            if (!type.isEmpty() && !type.equals(f.type)) {
                continue;
            }
            if (guessOnly && !f.guess) {
                continue;
            }
            if (!question.isEmpty() && !f.question.contains(question) && !question.contains(f.question)
                    && !containsKeyword(question, f.keywords)) {
                continue;
            }
            found.add(f);
        }
        return found;
    }

    private static boolean containsKeyword(String text, List<String> keywords) {
        for (String k : keywords) {
            if (text.contains(k)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ 聊天（聊天 SDK 替身经这里收发）

    /** POST /im/login：username 聊天账号，password 聊天密码；回 {token} */
    private Reply imLogin(Req r) {
        String username = r.str("username");
        String password = r.str("password");
        Seat seat = seats.get(username);
        Accounts.User u = username.isEmpty() ? null : accounts.byImId(username);
        boolean ok = seat != null ? seat.password.equals(password)
                : u != null && u.imPassword != null && u.imPassword.equals(password);
        if (!ok) {
            return Reply.fail(CODE_AUTH_FAILED, "聊天账号或密码错误");
        }
        String token = Accounts.randomHex(16);
        imSessions.put(token, username);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        return Reply.ok(data);
    }

    private Reply imLogout(Req r) {
        imSessions.remove(r.token());
        return Reply.ok(null);
    }

    /** POST /im/send：to 对方聊天账号，content 文字；回这条消息。发给坐席的可能马上有答复 */
    private Reply imSend(Req r) {
        String me = imSessions.get(r.token());
        if (me == null) {
            return Reply.fail(CODE_NOT_LOGIN, "聊天未登录");
        }
        String to = r.str("to");
        String content = r.str("content");
        if (to.isEmpty() || !known(to)) {
            return Reply.fail(204, "对方账号不存在");
        }
        if (content.isEmpty()) {
            return Reply.fail(400, "消息内容为空");
        }
        Message m = add(me, to, content, Accounts.now());
        m.unread = true;
        Seat seat = seats.get(to);
        if (seat != null) {
            List<Faq> found = search(content, seat.type, false);
            if (found.size() == 1) {
                add(to, me, found.get(0).answer, Accounts.now()).unread = true;
            }
        }
        return Reply.ok(view(m, r));
    }

    /** GET /im/messages?with=对方：与对方的全部消息，按时间先后 */
    private Reply imMessages(Req r) {
        String me = imSessions.get(r.token());
        if (me == null) {
            return Reply.fail(CODE_NOT_LOGIN, "聊天未登录");
        }
        String with = r.str("with");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Message m : messages) {
            if (between(m, me, with)) {
                data.add(view(m, r));
            }
        }
        return Reply.ok(data);
    }

    /** POST /im/read：with 对方；对方发来的都标为已读 */
    private Reply imRead(Req r) {
        String me = imSessions.get(r.token());
        if (me == null) {
            return Reply.fail(CODE_NOT_LOGIN, "聊天未登录");
        }
        String with = r.str("with");
        for (Message m : messages) {
            if (m.to.equals(me) && m.from.equals(with)) {
                m.unread = false;
            }
        }
        return Reply.ok(null);
    }

    /** GET /im/conversations：每个对方一条，{conversationId, unread, lastMessage}，最近的在前 */
    private Reply imConversations(Req r) {
        String me = imSessions.get(r.token());
        if (me == null) {
            return Reply.fail(CODE_NOT_LOGIN, "聊天未登录");
        }
        Map<String, Map<String, Object>> byPeer = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            String peer = m.from.equals(me) ? m.to : m.to.equals(me) ? m.from : null;
            if (peer == null) {
                continue;
            }
            Map<String, Object> c = byPeer.get(peer);
            if (c == null) {
                c = new LinkedHashMap<>();
                c.put("conversationId", peer);
                c.put("unread", 0);
                c.put("lastMessage", view(m, r));
                byPeer.put(peer, c);
            }
            if (m.unread && m.to.equals(me)) {
                c.put("unread", (Integer) c.get("unread") + 1);
            }
        }
        return Reply.ok(new ArrayList<>(byPeer.values()));
    }

    /** GET /im/unread：发给我的未读消息数 */
    private Reply imUnread(Req r) {
        String me = imSessions.get(r.token());
        if (me == null) {
            return Reply.fail(CODE_NOT_LOGIN, "聊天未登录");
        }
        int count = 0;
        for (Message m : messages) {
            if (m.unread && m.to.equals(me)) {
                count++;
            }
        }
        return Reply.ok(count);
    }

    private boolean known(String imId) {
        return seats.containsKey(imId) || accounts.byImId(imId) != null;
    }

    private static boolean between(Message m, String a, String b) {
        return (m.from.equals(a) && m.to.equals(b)) || (m.from.equals(b) && m.to.equals(a));
    }

    private Message add(String from, String to, String content, long time) {
        Message m = new Message();
        m.msgId = String.valueOf(nextMsgId++);
        m.from = from;
        m.to = to;
        m.content = content;
        m.time = time;
        messages.add(m);
        return m;
    }

    /** 消息：ext 里带发送方的昵称和头像（app 据此缓存对方信息） */
    private Map<String, Object> view(Message m, Req r) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("msgId", m.msgId);
        v.put("from", m.from);
        v.put("to", m.to);
        v.put("content", m.content);
        v.put("time", m.time);
        v.put("unread", m.unread);
        Map<String, Object> ext = new LinkedHashMap<>();
        Seat seat = seats.get(m.from);
        Accounts.User u = seat == null ? accounts.byImId(m.from) : null;
        ext.put("nickName", seat != null ? seat.nickName : u != null ? u.nickName : "");
        ext.put("avatarUrl", r.url(seat != null ? seat.avatarUrl : u != null ? u.headUrl : ""));
        v.put("ext", ext);
        return v;
    }
}
