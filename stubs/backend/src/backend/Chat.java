package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 客服：常见问题、会话消息（聊天替身经这里收发）、回复。种子数据在 seed-chat.json。
 */
final class Chat {

    private final Accounts accounts;

    Chat(Accounts accounts) {
        this.accounts = accounts;
    }

    void routes(Map<String, BackendServer.Route> routes) {
    }

    void reset(JsonObject seed) {
    }
}
