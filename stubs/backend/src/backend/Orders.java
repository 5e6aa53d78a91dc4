package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 订单：列表、详情、取消、确认收货、物流、评价、发票、售后。种子数据在 seed-orders.json。
 */
final class Orders {

    private final Accounts accounts;

    Orders(Accounts accounts) {
        this.accounts = accounts;
    }

    void routes(Map<String, BackendServer.Route> routes) {
    }

    void reset(JsonObject seed) {
    }
}
