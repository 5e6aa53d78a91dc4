package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 精进：等级成就、课程、活动报名、考试报名与答题、成绩证书、机构、订单。种子数据在 seed-effort.json。
 */
final class Effort {

    private final Accounts accounts;

    Effort(Accounts accounts) {
        this.accounts = accounts;
    }

    void routes(Map<String, BackendServer.Route> routes) {
    }

    void reset(JsonObject seed) {
    }
}
