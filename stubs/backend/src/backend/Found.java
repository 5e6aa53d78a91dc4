package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 发现：分类、轮播、资讯、视频、搜索、发布、活动和法会报名。种子数据在 seed-found.json。
 */
final class Found {

    private final Accounts accounts;

    Found(Accounts accounts) {
        this.accounts = accounts;
    }

    void routes(Map<String, BackendServer.Route> routes) {
    }

    void reset(JsonObject seed) {
    }
}
