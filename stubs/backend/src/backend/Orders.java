/*
 * Keeps one in-memory list of orders and serves them on the routes that routes() registers into
 * the shared map. reset() clears everything and reloads it from a seed object. add() fills in
 * default fields for each order and its goods lines, then works out money as unit price × quantity
 * plus freight. Unpaid orders are moved to timed-out (7) only when one of the user's orders is
 * read through mine(), so findAny() can still return a status-1 order that is past its deadline.
 * Invoices are stored per club under the order's "invoices" key. Refund records point at a
 * goods-line id, and each refund status change is copied into that line's refundStatus.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

/**
 * 后端替身（app 的服务端的替代，见 BackendServer）的一部分。
 * 订单：列表、详情、取消、确认收货、物流、评价、发票、售后。种子数据在 seed-orders.json。
 *
 * 每个订单按 /order/info（OrderDetailsBean）的形状存着，另加 userId；列表行（OrderListNewBean）由它算出。
 * 状态：1 待付款 2 待发货 3 已发货 4 已完成（已收货） 5 已评价 6 已取消 7 支付超时。
 */
final class Orders {

    /** 待付款订单多久不付即超时（毫秒），与 app 详情页的倒计时一致 */
    static final long PAY_TIMEOUT_MS = 30 * 60 * 1000L;

    private final Accounts accounts;
    /** 订单，按下单先后 */
    private final List<JsonObject> orders = new ArrayList<>();
    /** 店铺 id -> 订单里这家店铺的开票、包邮设置（种子 clubs）；店铺本身（名称、logo、地址...）是商城的 */
    private final Map<String, JsonObject> clubs = new LinkedHashMap<>();
    /** 物流单号 -> {company, traces} */
    private final Map<String, JsonObject> logistics = new HashMap<>();
    private int nextId = 9001;
    /** 售后申请，按提交先后 */
    private final List<JsonObject> refunds = new ArrayList<>();
    private int nextRefundId = 801;
    /** 退货可选的物流公司 */
    private JsonArray couriers = new JsonArray();

    /** 购物车件数（/order/getCount 的 carCount）；购物车在商城模块，合并时由那边接上，没接时为 0 */
    ToIntFunction<String> cartCount = userId -> 0;

    /** 店铺 id -> 商城的这家店铺（OrderDetailsBean.ClubsBean 的名称、logo、简介、地址等）；合并时由商城模块接上，没有时为 null */
    java.util.function.Function<String, JsonObject> store = clubId -> null;

    Orders(Accounts accounts) {
        this.accounts = accounts;
    }

    void routes(Map<String, BackendServer.Route> routes) {
        routes.put("POST /order/getCount", this::count);
        routes.put("GET /order/list", this::list);
        routes.put("GET /order/info", this::info);
        routes.put("POST /order/cancel", this::cancel);
        routes.put("POST /order/delete", this::delete);
        routes.put("POST /order/receipt", this::receipt);
        routes.put("POST /evaluate/add", this::evaluate);
        routes.put("GET /h5/orderTrack", this::trackPage);
        routes.put("POST /invoice/add", this::invoiceAdd);
        routes.put("GET /invoice/list", this::invoiceList);
        routes.put("POST /invoice/info", this::invoiceInfo);
        routes.put("POST /invoice/edit", r -> invoiceEdit(r, false));
        routes.put("POST /invoice/change", r -> invoiceEdit(r, true));
        routes.put("POST /common/sendMail", this::sendMail);
        routes.put("GET /h5/invoiceDetail", this::invoicePage);
        routes.put("GET /order/getInfoByOrderId", this::subOrder);
        routes.put("POST /refund/add", this::refundAdd);
        routes.put("GET /refund/list", this::refundList);
        routes.put("POST /refund/info", this::refundInfo);
        routes.put("POST /refund/cancel", this::refundCancel);
        routes.put("POST /refund/delete", this::refundDelete);
        routes.put("POST /refund/sendGoods", this::refundSendGoods);
        routes.put("GET /common/logisticsList", this::courierList);
    }

    void reset(JsonObject seed) {
        orders.clear();
        clubs.clear();
        logistics.clear();
        nextId = 9001;
        refunds.clear();
        nextRefundId = 801;
        sentMails.clear();
        invoicePageSeen.clear();
        couriers = seed.has("couriers") ? seed.getAsJsonArray("couriers").deepCopy() : new JsonArray();
        if (seed.has("clubs")) {
            for (JsonElement e : seed.getAsJsonArray("clubs")) {
                JsonObject c = e.getAsJsonObject();
                clubs.put(c.get("id").getAsString(), c);
            }
        }
        if (seed.has("logistics")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("logistics").entrySet()) {
                logistics.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        if (seed.has("orders")) {
            for (JsonElement e : seed.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (o.has("minutesAgo")) {
                    long created = System.currentTimeMillis() - o.remove("minutesAgo").getAsLong() * 60_000L;
                    o.addProperty("createTime2TimeStamp", created);
                    o.addProperty("createTime", format(created));
                }
                add(o.remove("userId").getAsString(), o);
            }
        }
        if (seed.has("refunds")) {
            for (JsonElement e : seed.getAsJsonArray("refunds")) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                nextRefundId = Math.max(nextRefundId, f.get("id").getAsInt() + 1);
                refunds.add(f);
                JsonObject g = goodsLine(f.get("orderId").getAsString());
                if (g != null) {
                    g.addProperty("ifRefund", 2);
                    g.addProperty("refundStatus", f.get("status").getAsString());
                }
            }
        }
    }

    /**
     * 收下一个新订单（结算下单后由商城模块交来）：形状同种子里的订单（OrderDetailsBean，不含 userId）。
     * 没有的 id、订单号、状态、下单时间由这里补上；金额按商品单价 × 数量 + 运费算出。
     */
    void add(String userId, JsonObject order) {
        JsonObject o = order;
        o.addProperty("userId", userId);
        if (!o.has("id") || o.get("id").getAsString().isEmpty()) {
            o.addProperty("id", String.valueOf(nextId++));
        }
        try {
            nextId = Math.max(nextId, Integer.parseInt(o.get("id").getAsString()) + 1);
        } catch (NumberFormatException ignored) {
            // 非数字 id 不影响编号
        }
        if (!o.has("orderSn")) {
            o.addProperty("orderSn", "SO" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                    + String.format("%04d", nextId % 10000));
        }
        if (!o.has("status")) {
            o.addProperty("status", 1);
        }
        long now = System.currentTimeMillis();
        if (!o.has("createTime2TimeStamp")) {
            long created = now;
            if (o.has("createTime")) {
                try {
                    created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(o.get("createTime").getAsString()).getTime();
                } catch (Exception ignored) {
                    // 解析不了就按现在
                }
            }
            o.addProperty("createTime2TimeStamp", created);
        }
        if (!o.has("createTime")) {
            o.addProperty("createTime", format(o.get("createTime2TimeStamp").getAsLong()));
        }
        for (String key : new String[]{"payType", "isOrdinary", "isForeign", "isBarter", "ifRefund", "orderCheck",
                "isInvoice", "needReturnReceipt", "payable", "evaluateStatus"}) {
            if (!o.has(key)) {
                o.addProperty(key, 0);
            }
        }
        if (!o.has("payTime")) {
            o.addProperty("payTime", "");
        }
        if (!o.has("goods")) {
            o.add("goods", new JsonArray());
        }
        int status = o.get("status").getAsInt();
        BigDecimal goodsMoney = BigDecimal.ZERO;
        BigDecimal freight = BigDecimal.ZERO;
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.has("id")) {
                g.addProperty("id", String.valueOf(nextId++));
            }
            g.addProperty("orderId", Integer.parseInt(o.get("id").getAsString().replaceAll("\\D", "0")));
            if (!g.has("status")) {
                g.addProperty("status", status);
            }
            for (String key : new String[]{"goodsAttId", "isComment", "ifRefund", "invoiceStatus", "isBarter",
                    "logisticsStatusCount"}) {
                if (!g.has(key)) {
                    g.addProperty(key, 0);
                }
            }
            if (!g.has("type")) {
                g.addProperty("type", 1);
            }
            if (!g.has("goodsNum")) {
                g.addProperty("goodsNum", 1);
            }
            for (String key : new String[]{"goodsAttrName", "goodsSn", "intro", "goodsLevel", "desc", "refundStatus",
                    "logisticsNo", "logisticsName", "logisticsStatus"}) {
                if (!g.has(key)) {
                    g.addProperty(key, "");
                }
            }
            if (!g.has("shippingFee")) {
                g.addProperty("shippingFee", "0.00");
            }
            if (!g.has("goodsImages")) {
                g.add("goodsImages", new JsonArray());
            }
            if (!g.has("cateId")) {
                g.addProperty("cateId", 0);
            }
            goodsMoney = goodsMoney.add(new BigDecimal(g.get("goodsPrice").getAsString())
                    .multiply(BigDecimal.valueOf(g.get("goodsNum").getAsInt())));
            freight = freight.add(new BigDecimal(g.get("shippingFee").getAsString()));
        }
        if (o.has("invoices")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("invoices").entrySet()) {
                for (JsonElement g : o.getAsJsonArray("goods")) {
                    if (e.getKey().equals(g.getAsJsonObject().get("clubId").getAsString())) {
                        g.getAsJsonObject().add("invoiceStatus", e.getValue().getAsJsonObject().get("status"));
                    }
                }
            }
        }
        String money = goodsMoney.add(freight).setScale(2, RoundingMode.HALF_UP).toPlainString();
        o.addProperty("money", money);
        o.addProperty("payMoney", money);
        o.addProperty("shippingFee", freight.setScale(2, RoundingMode.HALF_UP).toPlainString());
        orders.add(o);
    }

    /**
     * 待付款订单的应付金额（按订单 id 或订单号找这个用户的订单）；不是待付款（含已超时）时为 null。
     * 商城模块的余额支付验过支付密码、扣了余额之后调 paid() 记下已付款。
     */
    BigDecimal amountDue(String userId, String idOrSn) {
        JsonObject o = findFor(userId, idOrSn);
        return o == null || o.get("status").getAsInt() != 1 ? null : new BigDecimal(o.get("money").getAsString());
    }

    /** 记下已付款：待发货（2），支付方式 payType（3 余额），付款时间为现在 */
    void paid(String userId, String idOrSn, int payType) {
        JsonObject o = findFor(userId, idOrSn);
        if (o != null && o.get("status").getAsInt() == 1) {
            setStatus(o, 2);
            o.addProperty("payType", payType);
            o.addProperty("payTime", format(System.currentTimeMillis()));
        }
    }

    /** 用户的一个订单（id 或订单号；收支明细取商品名用）；没有时为 null */
    JsonObject orderOf(String userId, String idOrSn) {
        return findFor(userId, idOrSn);
    }

    private JsonObject findFor(String userId, String idOrSn) {
        if (idOrSn == null || idOrSn.isEmpty()) {
            return null;
        }
        for (JsonObject o : mine(userId)) {
            if (idOrSn.equals(o.get("id").getAsString()) || idOrSn.equals(o.get("orderSn").getAsString())) {
                return o;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ 订单

    /** POST /order/getCount：我的页的订单数和购物车件数 */
    private Reply count(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderCount", mine(u).size());
        m.put("carCount", cartCount.applyAsInt(u.id));
        return Reply.ok(m);
    }

    /** GET /order/list?pageNum&pageSize&statuses=1 或 2,3（空为全部）：按下单时间，新的在前 */
    private Reply list(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        List<String> statuses = new ArrayList<>();
        for (String s : r.str("statuses").split(",")) {
            if (!s.trim().isEmpty()) {
                statuses.add(s.trim());
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : mine(u)) {
            if (statuses.isEmpty() || statuses.contains(o.get("status").getAsString())) {
                hits.add(o);
            }
        }
        hits.sort((a, b) -> Long.compare(b.get("createTime2TimeStamp").getAsLong(), a.get("createTime2TimeStamp").getAsLong()));
        return Reply.ok(page(r, hits, this::row));
    }

    /** 分页成 BaseListBean {total, data, pagesize, currentPage} */
    static <T> Map<String, Object> page(Req r, List<T> all, java.util.function.Function<T, Object> map) {
        int pageNum = Math.max(1, parseInt(r.str("pageNum"), 1));
        int pageSize = Math.max(1, parseInt(r.str("pageSize"), 10));
        List<Object> data = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < all.size() && i < pageNum * pageSize; i++) {
            data.add(map.apply(all.get(i)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", all.size());
        m.put("data", data);
        m.put("pagesize", pageSize);
        m.put("currentPage", pageNum);
        return m;
    }

    /** 列表里的一行（OrderListNewBean） */
    private Map<String, Object> row(JsonObject o) {
        JsonArray goods = o.getAsJsonArray("goods");
        JsonObject first = goods.size() > 0 ? goods.get(0).getAsJsonObject() : new JsonObject();
        int amount = 0;
        List<String> images = new ArrayList<>();
        List<String> clubIds = new ArrayList<>();
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            amount += g.get("goodsNum").getAsInt();
            JsonArray imgs = g.getAsJsonArray("goodsImages");
            images.add(imgs.size() > 0 ? url(imgs.get(0).getAsString()) : "");
            clubIds.add(g.get("clubId").getAsString());
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", Integer.parseInt(o.get("id").getAsString()));
        m.put("orderCarSn", o.get("orderSn").getAsString());
        m.put("orderSn", o.get("orderSn").getAsString());
        m.put("type", first.has("type") ? first.get("type").getAsInt() : 1);
        m.put("status", o.get("status").getAsInt());
        m.put("amount", amount);
        m.put("money", Double.parseDouble(o.get("money").getAsString()));
        m.put("goodsId", first.has("goodsId") ? first.get("goodsId").getAsInt() : 0);
        m.put("goodsName", first.has("goodsName") ? first.get("goodsName").getAsString() : "");
        m.put("goodsImages", images);
        m.put("clubId", clubIds.isEmpty() ? "" : clubIds.get(0));
        m.put("clubIds", clubIds);
        m.put("clubName", clubIds.isEmpty() ? "" : clubName(clubIds.get(0)));
        m.put("isVirtual", 0);
        m.put("isForeign", o.get("isForeign").getAsInt());
        m.put("isInvoice", o.get("isInvoice").getAsInt());
        m.put("orderCheck", o.get("orderCheck").getAsInt());
        m.put("needReturnReceipt", o.get("needReturnReceipt").getAsInt());
        m.put("payable", o.get("payable").getAsInt());
        m.put("evaluateStatus", o.get("evaluateStatus").getAsInt());
        if (o.has("star")) {
            m.put("star", o.get("star").getAsString());
        }
        return m;
    }

    /** GET /order/info?id=订单 id（或订单号）：OrderDetailsBean，图片为完整地址，并附上所属店铺 */
    private Reply info(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject o = find(u, r.first("id", "orderId"));
        if (o == null) {
            return Reply.fail(500, "订单不存在");
        }
        return Reply.ok(detail(o));
    }

    private JsonObject detail(JsonObject o) {
        JsonObject d = o.deepCopy();
        d.remove("userId");
        d.addProperty("time", System.currentTimeMillis());
        JsonArray clubList = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray imgs = new JsonArray();
            for (JsonElement i : g.getAsJsonArray("goodsImages")) {
                imgs.add(url(i.getAsString()));
            }
            g.add("goodsImages", imgs);
            String clubId = g.get("clubId").getAsString();
            JsonObject c = store.apply(clubId);
            if (!seen.contains(clubId) && c != null) {
                seen.add(clubId);
                for (Map.Entry<String, JsonElement> f : clubs.getOrDefault(clubId, new JsonObject()).entrySet()) {
                    c.add(f.getKey(), f.getValue());
                }
                c.addProperty("logo", url(c.get("logo").getAsString()));
                clubList.add(c);
            }
        }
        d.add("clubs", clubList);
        return d;
    }

    /** POST /order/cancel {orderCarId, cancel}：只有待付款的订单能取消 */
    private Reply cancel(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject o = find(u, r.str("orderCarId"));
        if (o == null) {
            return Reply.fail(500, "订单不存在");
        }
        if (o.get("status").getAsInt() != 1) {
            return Reply.fail(500, "订单当前状态不能取消");
        }
        String cause = r.str("cancel");
        setStatus(o, 6);
        o.addProperty("cancel", cause.isEmpty() ? "其他" : cause);
        return Reply.ok("取消成功", null);
    }

    /** POST /order/delete {orderCarId}：只有已完成、已评价、已取消、超时的订单能删 */
    private Reply delete(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject o = find(u, r.str("orderCarId"));
        if (o == null) {
            return Reply.fail(500, "订单不存在");
        }
        int status = o.get("status").getAsInt();
        if (status < 4) {
            return Reply.fail(500, "订单未完成，不能删除");
        }
        orders.remove(o);
        return Reply.ok("删除成功", null);
    }

    /**
     * POST /order/receipt {type, id|orderCarId|orderIdString}：确认收货。type 2 整单；1、3 按逗号分隔的商品 id。
     * 只有已发货的商品能确认；商品都收到后订单为已完成（4）。
     */
    private Reply receipt(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        String type = r.str("type");
        JsonObject o;
        List<String> goodsIds = new ArrayList<>();
        if ("1".equals(type) || "3".equals(type)) {
            for (String s : r.first("id", "orderIdString").split(",")) {
                if (!s.trim().isEmpty()) {
                    goodsIds.add(s.trim());
                }
            }
            o = goodsIds.isEmpty() ? null : orderOfGoods(u, goodsIds.get(0));
        } else {
            o = find(u, r.first("orderCarId", "id"));
        }
        if (o == null) {
            return Reply.fail(500, "订单不存在");
        }
        if (o.get("status").getAsInt() != 3) {
            return Reply.fail(500, "订单未发货，不能确认收货");
        }
        boolean all = true;
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (goodsIds.isEmpty() || goodsIds.contains(g.get("id").getAsString())) {
                g.addProperty("status", 4);
            }
            all &= g.get("status").getAsInt() >= 4;
        }
        if (all) {
            o.addProperty("status", 4);
        }
        return Reply.ok("确认收货成功", null);
    }

    /**
     * POST /evaluate/add：JSON {orderSn, message:[{id, star, type 1 商品 / 2 店铺}]}，
     * 或表单 {order_id, club_star, goods_star}。只有已完成未评价的订单能评价，评价后为已评价（5）。
     */
    private Reply evaluate(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject o = find(u, r.first("orderSn", "order_id"));
        if (o == null) {
            return Reply.fail(500, "订单不存在");
        }
        if (o.get("status").getAsInt() != 4 || o.get("evaluateStatus").getAsInt() == 1) {
            return Reply.fail(500, o.get("status").getAsInt() == 5 ? "订单已评价" : "订单未完成，不能评价");
        }
        List<Float> goodsStars = new ArrayList<>();
        if (r.json != null && r.json.has("message")) {
            JsonElement message = r.json.get("message");
            JsonArray items = message.isJsonArray() ? message.getAsJsonArray()
                    : JsonParser.parseString(message.getAsString()).getAsJsonArray();
            for (JsonElement e : items) {
                JsonObject m = e.getAsJsonObject();
                float star = m.get("star").getAsFloat();
                if (!(star > 0)) {
                    return Reply.fail(500, "请为每件商品和店铺评星");
                }
                if ("1".equals(m.get("type").getAsString())) {
                    goodsStars.add(star);
                }
            }
        } else {
            float goodsStar = parseFloat(r.str("goods_star"));
            if (!(goodsStar > 0) || !(parseFloat(r.str("club_star")) > 0)) {
                return Reply.fail(500, "请为商品和店铺评星");
            }
            goodsStars.add(goodsStar);
        }
        if (goodsStars.isEmpty()) {
            return Reply.fail(500, "请为每件商品评星");
        }
        float sum = 0;
        for (float s : goodsStars) {
            sum += s;
        }
        o.addProperty("star", String.valueOf(Math.round(sum / goodsStars.size() * 10) / 10f));
        o.addProperty("evaluateStatus", 1);
        setStatus(o, 5);
        for (JsonElement e : o.getAsJsonArray("goods")) {
            e.getAsJsonObject().addProperty("isComment", 1);
        }
        return Reply.ok("评价成功", null);
    }

    /** GET /h5/orderTrack?orderId=&token=：订单跟踪网页，按物流单号列出轨迹（新的在上） */
    private Reply trackPage(Req r) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>订单跟踪</title></head><body>");
        JsonObject o = findAny(r.str("orderId"));
        if (o == null) {
            html.append("<p>没有找到该订单的物流信息</p>");
        } else {
            html.append("<h3>订单号 ").append(o.get("orderSn").getAsString()).append("</h3>");
            List<String> shown = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                String no = g.get("logisticsNo").getAsString();
                if (no.isEmpty() || shown.contains(no)) {
                    continue;
                }
                shown.add(no);
                html.append("<h4>").append(g.get("logisticsName").getAsString()).append(" ").append(no).append("</h4><ul>");
                JsonObject l = logistics.get(no);
                if (l != null) {
                    JsonArray traces = l.getAsJsonArray("traces");
                    for (int i = traces.size() - 1; i >= 0; i--) {
                        JsonObject t = traces.get(i).getAsJsonObject();
                        html.append("<li>").append(t.get("time").getAsString()).append(" ")
                                .append(t.get("text").getAsString()).append("</li>");
                    }
                }
                html.append("</ul>");
            }
            if (shown.isEmpty()) {
                html.append("<p>商品还未发货，暂无物流信息</p>");
            }
        }
        return Reply.html(html.append("</body></html>").toString());
    }

    // ------------------------------------------------------------------ 发票

    /**
     * POST /invoice/add：补开发票（订单 orderCarId 下全部店铺），或带 clubId 时为这家店铺重新开具。
     * 未付款、已取消的订单不能开；已申请或已开出的不能再补开。电子发票的邮箱要合法。
     */
    private Reply invoiceAdd(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject o = find(u, r.str("orderCarId"));
        if (o == null) {
            return Reply.fail(500, "订单不存在");
        }
        int status = o.get("status").getAsInt();
        if (status == 1 || status >= 6) {
            return Reply.fail(500, "订单未付款或已取消，不能开具发票");
        }
        String check = checkInvoiceForm(r);
        if (check != null) {
            return Reply.fail(500, check);
        }
        String clubId = r.str("clubId");
        List<String> clubIds = clubIdsOf(o);
        if (!clubId.isEmpty() && !clubIds.contains(clubId)) {
            return Reply.fail(500, "店铺不在该订单中");
        }
        for (String c : clubId.isEmpty() ? clubIds : java.util.Collections.singletonList(clubId)) {
            int state = invoiceState(o, c);
            if (state == 1 || state == 2) {
                return Reply.fail(500, "该订单已申请过发票");
            }
        }
        for (String c : clubId.isEmpty() ? clubIds : java.util.Collections.singletonList(clubId)) {
            saveInvoice(o, c, r, 1);
        }
        o.addProperty("isInvoice", 1);
        return Reply.ok("提交成功", null);
    }

    /** POST /invoice/edit（待开票、已拒绝的改后重新待开票）和 /invoice/change（已开票的换开） */
    private Reply invoiceEdit(Req r, boolean change) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject o = find(u, r.str("orderCarId"));
        String clubId = r.str("clubId");
        if (o == null || invoiceState(o, clubId) == 0) {
            return Reply.fail(500, "发票不存在");
        }
        int state = invoiceState(o, clubId);
        if (change ? state != 2 : state == 2) {
            return Reply.fail(500, change ? "发票尚未开具，不能换开" : "发票已开具，请申请换开");
        }
        String check = checkInvoiceForm(r);
        if (check != null) {
            return Reply.fail(500, check);
        }
        JsonObject old = o.getAsJsonObject("invoices").getAsJsonObject(clubId);
        saveInvoice(o, clubId, r, 1);
        JsonObject now = o.getAsJsonObject("invoices").getAsJsonObject(clubId);
        for (String key : new String[]{"reviceName", "reviceAddress", "revicePhone", "email"}) {
            if (!now.has(key) && old.has(key)) {
                now.add(key, old.get(key));
            }
        }
        now.addProperty("applyType", change ? 2 : 1);
        return Reply.ok(change ? "换开申请已提交" : "修改成功", null);
    }

    /** 发票表单的规则：抬头必填，单位要税号，增值税专票要注册地址电话和开户行账号，纸质发票要收票人 */
    private static String checkInvoiceForm(Req r) {
        if (r.str("buyName").isEmpty()) {
            return "请填写发票抬头";
        }
        if ("2".equals(r.str("type")) && r.str("dutyNum").isEmpty()) {
            return "请填写纳税人识别号";
        }
        if ("2".equals(r.str("invoiceType")) && (r.str("address").isEmpty() || r.str("phone").isEmpty()
                || r.str("bank").isEmpty() || r.str("bankSn").isEmpty())) {
            return "增值税专用发票需要完整的开票资料";
        }
        if ("1".equals(r.str("isPaper")) && (r.str("reviceName").isEmpty() || r.str("revicePhone").isEmpty()
                || r.str("reviceAddress").isEmpty())) {
            return "请填写收票人信息";
        }
        if (!r.str("email").isEmpty() && !r.str("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "邮箱格式不正确";
        }
        return null;
    }

    private void saveInvoice(JsonObject o, String clubId, Req r, int state) {
        if (!o.has("invoices")) {
            o.add("invoices", new JsonObject());
        }
        JsonObject inv = new JsonObject();
        for (String key : new String[]{"type", "buyName", "dutyNum", "invoiceType", "isPaper", "address", "phone",
                "bank", "bankSn", "email", "reviceName", "revicePhone", "reviceAddress"}) {
            if (!r.str(key).isEmpty()) {
                inv.addProperty(key, r.str(key));
            }
        }
        inv.addProperty("status", state);
        inv.addProperty("applyTime", format(System.currentTimeMillis()));
        o.getAsJsonObject("invoices").add(clubId, inv);
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (clubId.equals(g.get("clubId").getAsString())) {
                g.addProperty("invoiceStatus", state);
            }
        }
    }

    /** 这个订单在这家店铺的发票状态：0 未开 1 待开票 2 已开票 3 已拒绝 */
    private static int invoiceState(JsonObject o, String clubId) {
        if (!o.has("invoices") || !o.getAsJsonObject("invoices").has(clubId)) {
            return 0;
        }
        return o.getAsJsonObject("invoices").getAsJsonObject(clubId).get("status").getAsInt();
    }

    private static List<String> clubIdsOf(JsonObject o) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            String c = e.getAsJsonObject().get("clubId").getAsString();
            if (!ids.contains(c)) {
                ids.add(c);
            }
        }
        return ids;
    }

    /** GET /invoice/list?orderCarId：订单详情（各店铺商品的 invoiceStatus 即各店铺的发票状态） */
    private Reply invoiceList(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject o = find(u, r.str("orderCarId"));
        if (o == null) {
            return Reply.fail(500, "订单不存在");
        }
        return Reply.ok(detail(o));
    }

    /** POST /invoice/info {orderId, clubId}：一家店铺的发票（ReplaceInvoiceBean） */
    private Reply invoiceInfo(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject o = find(u, r.str("orderId"));
        String clubId = r.str("clubId");
        if (o != null && clubId.isEmpty() && clubIdsOf(o).size() == 1) {
            clubId = clubIdsOf(o).get(0);
        }
        if (o == null || invoiceState(o, clubId) == 0) {
            return Reply.fail(500, "发票不存在");
        }
        return Reply.ok(invoiceBean(o, clubId));
    }

    private Map<String, Object> invoiceBean(JsonObject o, String clubId) {
        JsonObject inv = o.getAsJsonObject("invoices").getAsJsonObject(clubId);
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : inv.entrySet()) {
            m.put(e.getKey(), e.getValue().getAsString());
        }
        for (String key : new String[]{"type", "invoiceType", "isPaper", "status"}) {
            m.put(key, inv.has(key) ? inv.get(key).getAsInt() : ("isPaper".equals(key) ? 2 : 1));
        }
        BigDecimal money = BigDecimal.ZERO;
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (clubId.equals(g.get("clubId").getAsString())) {
                money = money.add(new BigDecimal(g.get("goodsPrice").getAsString())
                        .multiply(BigDecimal.valueOf(g.get("goodsNum").getAsInt())));
            }
        }
        m.put("money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        m.put("orderCarId", o.get("id").getAsString());
        m.put("order_id", o.get("orderSn").getAsString());
        m.put("orderSn", o.get("orderSn").getAsString());
        m.put("orderCreateTime", o.get("createTime").getAsString());
        m.put("orderStatus", o.get("status").getAsInt());
        m.put("isBarter", o.get("isBarter").getAsInt());
        m.put("isForeign", o.get("isForeign").getAsInt());
        m.put("clubId", clubId);
        m.put("sellName", clubName(clubId));
        m.put("applyType", inv.has("applyType") ? inv.get("applyType").getAsInt() : 1);
        if (inv.get("status").getAsInt() == 2) {
            m.put("imgUrl", url("/files/order_invoice.png"));
        }
        return m;
    }

    /** POST /common/sendMail {receiveMail}：把发票发到邮箱（只检查邮箱并记下） */
    private Reply sendMail(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        String mail = r.str("receiveMail");
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.fail(500, "邮箱格式不正确");
        }
        // app 只发邮箱，发的是这个用户刚看过的那张发票（发票网页上的按钮打开的对话框）
        String[] seen = invoicePageSeen.get(r.token());
        JsonObject sent = new JsonObject();
        sent.addProperty("mail", mail);
        if (seen != null) {
            sent.addProperty("orderCarId", seen[0]);
            sent.addProperty("clubId", seen[1]);
        }
        sent.addProperty("time", format(System.currentTimeMillis()));
        sentMails.add(sent);
        System.out.println("[backend] invoice " + (seen == null ? "?" : seen[0] + "/" + seen[1]) + " sent to " + mail);
        return Reply.ok("发送成功", null);
    }

    /** 发出的发票：{mail, orderCarId, clubId, time} */
    private final List<JsonObject> sentMails = new ArrayList<>();
    /** 登录令牌 -> 最后打开的发票网页 {orderCarId, clubId}（网页地址带 token） */
    private final Map<String, String[]> invoicePageSeen = new HashMap<>();

    /** GET /h5/invoiceDetail?order_id=&orderCarId=&clubId=：发票详情网页 */
    private Reply invoicePage(Req r) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>发票详情</title></head><body>");
        JsonObject o = findAny(r.str("orderCarId"));
        String clubId = r.str("clubId");
        if (o != null && clubId.isEmpty() && clubIdsOf(o).size() == 1) {
            clubId = clubIdsOf(o).get(0);
        }
        if (o == null || invoiceState(o, clubId) == 0) {
            html.append("<p>暂无发票信息</p>");
        } else {
            Map<String, Object> m = invoiceBean(o, clubId);
            String[] states = {"未开票", "待开票", "已开票", "已拒绝"};
            html.append("<h3>").append(states[Math.min(3, (Integer) m.get("status"))]).append("</h3>")
                    .append("<p>抬头类型：").append(Integer.valueOf(2).equals(m.get("type")) ? "单位" : "个人").append("</p>")
                    .append("<p>发票抬头：").append(m.get("buyName")).append("</p>")
                    .append(m.containsKey("dutyNum") ? "<p>税号：" + m.get("dutyNum") + "</p>" : "")
                    .append("<p>开票金额：¥").append(m.get("money")).append("</p>")
                    .append("<p>订单编号：").append(m.get("orderSn")).append("</p>")
                    .append("<p>开票店铺：").append(m.get("sellName")).append("</p>");
            if (m.containsKey("email")) {
                html.append("<p>接收邮箱：").append(m.get("email")).append("</p>");
            }
            invoicePageButtons(html, o, clubId, m);
            invoicePageSeen.put(r.str("token"), new String[]{o.get("id").getAsString(), clubId});
        }
        return Reply.html(html.append("</body></html>").toString());
    }

    /**
     * 发票网页的按钮：经 app 的 JS 桥（H5inFormLocal）打开原生页面，json 是这张发票（ReplaceInvoiceBean）。
     * 待开票可修改，已拒绝可重新提交，已开票可换开、发送到邮箱；下面列出已发送的邮箱。
     */
    private void invoicePageButtons(StringBuilder html, JsonObject o, String clubId, Map<String, Object> m) {
        int state = (Integer) m.get("status");
        html.append("<script>var invoice = ").append(new com.google.gson.Gson().toJson(m)).append(";\n")
                .append("function app() { var names = Object.getOwnPropertyNames(window);"
                        + " for (var i = 0; i < names.length; i++) { try { var b = window[names[i]];"
                        + " if (b && b.H5inFormLocal) { return b; } } catch (e) {} } return null; }\n")
                .append("function tell(flag) { app().H5inFormLocal(JSON.stringify({flag: flag, json: invoice})); }</script>");
        if (state == 1) {
            html.append("<button onclick=\"tell('editInvoice')\">修改发票</button>");
        } else if (state == 2) {
            html.append("<button onclick=\"tell('replaceInvoice')\">换开发票</button>")
                    .append("<button onclick=\"tell('sendEmail')\">发送至邮箱</button>");
        } else if (state == 3) {
            html.append("<button onclick=\"tell('again')\">重新提交</button>");
        }
        for (JsonObject sent : sentMails) {
            if (sent.has("orderCarId") && sent.get("orderCarId").getAsString().equals(o.get("id").getAsString())
                    && sent.get("clubId").getAsString().equals(clubId)) {
                html.append("<p>已发送至 ").append(sent.get("mail").getAsString())
                        .append("（").append(sent.get("time").getAsString()).append("）</p>");
            }
        }
    }

    // ------------------------------------------------------------------ 售后

    /** GET /order/getInfoByOrderId?id=商品行 id：申请售后页的子订单（SubOrderBean） */
    private Reply subOrder(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject o = orderOfGoods(u, r.str("id"));
        if (o == null) {
            return Reply.fail(500, "订单不存在");
        }
        JsonObject g = goodsLine(r.str("id"));
        Map<String, Object> goods = new LinkedHashMap<>();
        goods.put("id", Integer.parseInt(g.get("id").getAsString()));
        goods.put("orderId", Integer.parseInt(o.get("id").getAsString()));
        goods.put("goodsId", g.get("goodsId").getAsInt());
        goods.put("goodsName", g.get("goodsName").getAsString());
        goods.put("goodsSn", g.get("goodsSn").getAsString());
        goods.put("goodsNum", g.get("goodsNum").getAsInt());
        goods.put("finalPrice", g.get("goodsPrice").getAsString());
        goods.put("goodsPrice", g.get("goodsPrice").getAsString());
        goods.put("goodsAttrId", g.get("goodsAttId").getAsInt());
        goods.put("goodsAttrName", g.get("goodsAttrName").getAsString());
        goods.put("isComment", g.get("isComment").getAsInt());
        goods.put("status", g.get("status").getAsInt());
        goods.put("intro", g.get("intro").getAsString());
        List<String> images = new ArrayList<>();
        for (JsonElement i : g.getAsJsonArray("goodsImages")) {
            images.add(url(i.getAsString()));
        }
        goods.put("goodsImages", images);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("goods", goods);
        m.put("id", Integer.parseInt(g.get("id").getAsString()));
        m.put("orderId", Integer.parseInt(o.get("id").getAsString()));
        m.put("status", o.get("status").getAsInt());
        m.put("clubId", g.get("clubId").getAsString());
        m.put("orderNo", o.get("orderSn").getAsString());
        m.put("addressInfo", o.getAsJsonObject("address").get("addressInfo").getAsString());
        m.put("name", o.getAsJsonObject("address").get("name").getAsString());
        m.put("phone", o.getAsJsonObject("address").get("phone").getAsString());
        BigDecimal money = new BigDecimal(g.get("goodsPrice").getAsString()).multiply(BigDecimal.valueOf(g.get("goodsNum").getAsInt()));
        m.put("money", money.doubleValue());
        m.put("payMoney", money.doubleValue());
        // 运费补偿是这件商品的运费，SubOrderBean 按整数（元）读
        m.put("shippingFee", new BigDecimal(g.get("shippingFee").getAsString()).setScale(0, RoundingMode.HALF_UP).intValue());
        m.put("price", Double.parseDouble(g.get("goodsPrice").getAsString()));
        m.put("num", g.get("goodsNum").getAsInt());
        m.put("payType", o.get("payType").getAsInt());
        m.put("payTime", o.get("payTime").getAsString());
        m.put("createTime", o.get("createTime").getAsString());
        m.put("isRefund", g.get("ifRefund").getAsInt());
        m.put("logisticsName", g.get("logisticsName").getAsString());
        m.put("logisticsNo", g.get("logisticsNo").getAsString());
        m.put("type", g.get("type").getAsInt());
        m.put("isInvoice", o.get("isInvoice").getAsInt());
        m.put("isBarter", o.get("isBarter").getAsInt());
        m.put("isForeign", o.get("isForeign").getAsInt());
        return Reply.ok(m);
    }

    /**
     * POST /refund/add {orderId=商品行 id, type 1 仅退款 / 2 退货退款, content, goodsStatus, imgData}：
     * 付款后才能申请；退货退款要已发货；同一件商品同时只能有一个进行中的申请。新申请待审核（1）。
     */
    private Reply refundAdd(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        String goodsLineId = r.str("orderId");
        JsonObject o = orderOfGoods(u, goodsLineId);
        if (o == null) {
            return Reply.fail(500, "订单不存在");
        }
        int status = o.get("status").getAsInt();
        int type = parseInt(r.str("type"), 0);
        if (type != 1 && type != 2) {
            return Reply.fail(500, "请选择售后类型");
        }
        if (status < 2 || status > 5) {
            return Reply.fail(500, "该订单不能申请售后");
        }
        if (type == 2 && status < 3) {
            return Reply.fail(500, "商品未发货，请申请仅退款");
        }
        if (r.str("content").isEmpty()) {
            return Reply.fail(500, "请填写退款原因");
        }
        JsonObject open = refundOf(u, goodsLineId);
        if (open != null && !isClosed(open)) {
            return Reply.fail(500, "该商品已在售后中");
        }
        JsonObject g = goodsLine(goodsLineId);
        JsonObject f = new JsonObject();
        f.addProperty("id", nextRefundId++);
        f.addProperty("userId", u.id);
        f.addProperty("orderId", Integer.parseInt(goodsLineId));
        f.addProperty("type", type);
        f.addProperty("status", 1);
        f.addProperty("content", r.str("content"));
        f.addProperty("goodsStatus", parseInt(r.str("goodsStatus"), 0));
        f.addProperty("imgData", r.str("imgData"));
        f.addProperty("createTime", format(System.currentTimeMillis()));
        f.addProperty("money", new BigDecimal(g.get("goodsPrice").getAsString())
                .multiply(BigDecimal.valueOf(g.get("goodsNum").getAsInt())).doubleValue());
        refunds.add(f);
        g.addProperty("ifRefund", 2);
        g.addProperty("refundStatus", "1");
        return Reply.ok("申请成功", new ArrayList<>());
    }

    private static boolean isClosed(JsonObject f) {
        int s = f.get("status").getAsInt();
        return s == 3 || s == 4 || s == 6 || s == 8;
    }

    /** GET /refund/list?pageNum&pageSize：售后列表（OrderRefundListBean），新的在前 */
    private Reply refundList(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        List<JsonObject> own = new ArrayList<>();
        for (int i = refunds.size() - 1; i >= 0; i--) {
            if (u.id.equals(refunds.get(i).get("userId").getAsString())) {
                own.add(refunds.get(i));
            }
        }
        return Reply.ok(page(r, own, f -> {
            JsonObject g = goodsLine(f.get("orderId").getAsString());
            JsonObject o = findAny(f.get("orderId").getAsString());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", f.get("id").getAsInt());
            m.put("orderId", f.get("orderId").getAsInt());
            m.put("orderSn", "SH" + f.get("id").getAsString() + o.get("orderSn").getAsString().substring(2));
            m.put("clubId", Integer.parseInt(g.get("clubId").getAsString()));
            m.put("clubName", clubName(g.get("clubId").getAsString()));
            m.put("content", f.get("content").getAsString());
            m.put("goodsId", g.get("goodsId").getAsInt());
            List<String> images = new ArrayList<>();
            for (JsonElement i : g.getAsJsonArray("goodsImages")) {
                images.add(url(i.getAsString()));
            }
            m.put("goodsImages", images);
            m.put("goodsName", g.get("goodsName").getAsString());
            m.put("goodsNum", g.get("goodsNum").getAsInt());
            m.put("status", f.get("status").getAsInt());
            m.put("type", f.get("type").getAsInt());
            m.put("remark", f.has("cannel") ? f.get("cannel").getAsString() : "");
            return m;
        }));
    }

    /** POST /refund/info {orderId=商品行 id}：售后详情（ReturnDetailsBean） */
    private Reply refundInfo(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject f = refundOf(u, r.str("orderId"));
        if (f == null) {
            return Reply.fail(500, "售后记录不存在");
        }
        JsonObject g = goodsLine(f.get("orderId").getAsString());
        JsonObject o = findAny(f.get("orderId").getAsString());
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : new String[]{"createTime", "content", "imgData", "logisticsName", "logisticsNo", "sendTime", "cannel"}) {
            m.put(key, f.has(key) ? f.get(key).getAsString() : "");
        }
        m.put("id", f.get("id").getAsInt());
        m.put("status", f.get("status").getAsInt());
        m.put("type", f.get("type").getAsInt());
        m.put("orderId", f.get("orderId").getAsInt());
        m.put("goodsStatus", f.get("goodsStatus").getAsInt());
        m.put("userId", Integer.parseInt(u.id));
        m.put("money", f.get("money").getAsDouble());
        m.put("orderNo", "SH" + f.get("id").getAsString() + o.get("orderSn").getAsString().substring(2));
        m.put("orderSn", o.get("orderSn").getAsString());
        m.put("orderStatus", o.get("status").getAsInt());
        m.put("goodsNum", g.get("goodsNum").getAsInt());
        m.put("isCheck", "0");
        m.put("finalPrice", Double.parseDouble(g.get("goodsPrice").getAsString()));
        m.put("shippingFee", Double.parseDouble(g.get("shippingFee").getAsString()));
        m.put("goodsName", g.get("goodsName").getAsString());
        List<String> images = new ArrayList<>();
        for (JsonElement i : g.getAsJsonArray("goodsImages")) {
            images.add(url(i.getAsString()));
        }
        m.put("goodsImage", images);
        return Reply.ok(m);
    }

    /** POST /refund/cancel {id=商品行 id 或订单号}：撤销待审核、已同意未寄回的申请（4） */
    private Reply refundCancel(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject f = refundOf(u, r.str("id"));
        if (f == null) {
            return Reply.fail(500, "售后记录不存在");
        }
        int s = f.get("status").getAsInt();
        if (s != 1 && s != 2 && s != 7) {
            return Reply.fail(500, "该售后当前不能撤销");
        }
        setRefundStatus(f, 4);
        return Reply.ok("撤销成功", new ArrayList<>());
    }

    /** POST /refund/delete {id=售后 id}：删除已结束的售后记录 */
    private Reply refundDelete(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        for (JsonObject f : refunds) {
            if (u.id.equals(f.get("userId").getAsString()) && r.str("id").equals(f.get("id").getAsString())) {
                if (!isClosed(f)) {
                    return Reply.fail(500, "售后进行中，不能删除");
                }
                refunds.remove(f);
                return Reply.ok("删除成功", null);
            }
        }
        return Reply.fail(500, "售后记录不存在");
    }

    /** POST /refund/sendGoods {id=售后 id, logisticsNo, logisticsName}：已同意的退货填写寄回的物流，之后为退货中（5） */
    private Reply refundSendGoods(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject f = null;
        for (JsonObject x : refunds) {
            if (u.id.equals(x.get("userId").getAsString()) && r.str("id").equals(x.get("id").getAsString())) {
                f = x;
            }
        }
        if (f == null) {
            return Reply.fail(500, "售后记录不存在");
        }
        if (f.get("type").getAsInt() != 2 || f.get("status").getAsInt() != 2) {
            return Reply.fail(500, "退货申请未通过审核，不能寄回");
        }
        if (r.str("logisticsNo").isEmpty() || r.str("logisticsName").isEmpty()) {
            return Reply.fail(500, "请填写物流公司和物流单号");
        }
        f.addProperty("logisticsNo", r.str("logisticsNo"));
        f.addProperty("logisticsName", r.str("logisticsName"));
        f.addProperty("sendTime", format(System.currentTimeMillis()));
        setRefundStatus(f, 5);
        return Reply.ok("提交成功", null);
    }

    /** GET /common/logisticsList：物流公司（LogisticsCompanyBean） */
    private Reply courierList(Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", couriers);
        return Reply.ok(m);
    }

    private void setRefundStatus(JsonObject f, int status) {
        f.addProperty("status", status);
        JsonObject g = goodsLine(f.get("orderId").getAsString());
        if (g != null) {
            g.addProperty("refundStatus", String.valueOf(status));
        }
    }

    /** 这个用户对这件商品（商品行 id）最近的售后申请；也认售后 id */
    private JsonObject refundOf(Accounts.User u, String id) {
        JsonObject hit = null;
        for (JsonObject f : refunds) {
            if (u.id.equals(f.get("userId").getAsString())
                    && (id.equals(f.get("orderId").getAsString()) || id.equals(f.get("id").getAsString()))) {
                hit = f;
            }
        }
        return hit;
    }

    private JsonObject goodsLine(String goodsLineId) {
        for (JsonObject o : orders) {
            for (JsonElement e : o.getAsJsonArray("goods")) {
                if (goodsLineId.equals(e.getAsJsonObject().get("id").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ 工具

    /** 这个用户的订单（下单先后），顺带把超过 30 分钟未付的订单置为支付超时 */
    private List<JsonObject> mine(Accounts.User u) {
        return mine(u.id);
    }

    private List<JsonObject> mine(String userId) {
        List<JsonObject> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject o : orders) {
            if (!userId.equals(o.get("userId").getAsString())) {
                continue;
            }
            if (o.get("status").getAsInt() == 1 && now - o.get("createTime2TimeStamp").getAsLong() > PAY_TIMEOUT_MS) {
                setStatus(o, 7);
                o.addProperty("cancel", "支付超时");
            }
            list.add(o);
        }
        return list;
    }

    /** 按订单 id 或订单号找这个用户的订单 */
    private JsonObject find(Accounts.User u, String idOrSn) {
        return findFor(u.id, idOrSn);
    }

    private JsonObject orderOfGoods(Accounts.User u, String goodsLineId) {
        for (JsonObject o : mine(u)) {
            for (JsonElement e : o.getAsJsonArray("goods")) {
                if (goodsLineId.equals(e.getAsJsonObject().get("id").getAsString())) {
                    return o;
                }
            }
        }
        return null;
    }

    /** 网页里用：按订单 id、订单号或商品行 id（物流列表传的是它）找订单 */
    private JsonObject findAny(String id) {
        for (JsonObject o : orders) {
            if (id.equals(o.get("id").getAsString()) || id.equals(o.get("orderSn").getAsString())) {
                return o;
            }
            for (JsonElement e : o.getAsJsonArray("goods")) {
                if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                    return o;
                }
            }
        }
        return null;
    }

    private static void setStatus(JsonObject o, int status) {
        o.addProperty("status", status);
        for (JsonElement e : o.getAsJsonArray("goods")) {
            e.getAsJsonObject().addProperty("status", status);
        }
    }

    private String clubName(String clubId) {
        JsonObject c = store.apply(clubId);
        return c == null ? "" : c.get("name").getAsString();
    }

    private String url(String path) {
        return path != null && path.startsWith("/") ? "http://localhost:" + BackendServer.PORT + path : path;
    }

    private static String format(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static float parseFloat(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
