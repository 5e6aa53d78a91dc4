package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 文创商城：首页、商品、搜索、店铺、购物车、下单与支付、收货地址。种子数据在 seed-shop.json。
 */
final class Shop {

    private final Accounts accounts;

    Shop(Accounts accounts) {
        this.accounts = accounts;
    }

    void routes(Map<String, BackendServer.Route> routes) {
    }

    void reset(JsonObject seed) {
    }
}
