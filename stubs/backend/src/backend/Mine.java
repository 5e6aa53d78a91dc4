package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 我的：个人中心、资料、账号安全、支付密码、余额、实名认证、档案、收藏、入驻、扫码、设置。种子数据在 seed-mine.json。
 */
final class Mine {

    private final Accounts accounts;

    Mine(Accounts accounts) {
        this.accounts = accounts;
    }

    void routes(Map<String, BackendServer.Route> routes) {
    }

    void reset(JsonObject seed) {
    }
}
