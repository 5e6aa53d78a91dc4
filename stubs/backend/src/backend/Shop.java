package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后端替身（app 的服务端的替代，见 BackendServer）的一部分。
 * 文创商城：首页、商品、搜索、店铺、购物车、下单与支付、收货地址。种子数据在 seed-shop.json。
 * 下单生成的订单按用户存在 orders 里（商品、价格、地址、状态），订单列表可直接读 ordersOf。
 */
final class Shop {

    /** 订单状态：待付款、待发货（已付款） */
    static final int ORDER_UNPAID = 0;
    static final int ORDER_PAID = 1;
    /** 支付方式（app 的 payType）：微信、支付宝、余额 */
    static final int PAY_WECHAT = 1;
    static final int PAY_ALIPAY = 2;
    static final int PAY_BALANCE = 3;
    /** 余额不足（app 收到后弹出充值提示） */
    static final int CODE_NO_MONEY = 10022;
    /** 商品、店铺不存在（不在 app 只弹提示的失败码里，详情页收到后提示并关闭） */
    static final int CODE_GONE = 10030;
    /** 校验支付密码后多久内可以用余额付款 */
    private static final long PAY_PASSWORD_TTL_MILLIS = 5 * 60 * 1000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .withZone(ZoneId.of("Asia/Shanghai"));
    private static final DateTimeFormatter SN_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
            .withZone(ZoneId.of("Asia/Shanghai"));

    /** 商品规格（一组“规格”属性里的一个值） */
    static final class Spec {
        int id;
        String name;
        BigDecimal price;
        BigDecimal oldPrice;
        int stock;
    }

    static final class Goods {
        int id;
        String name;
        String desc;
        String intro;
        String goodsSn;
        String weight;
        String catePidId;
        String cateId;
        String clubId;
        BigDecimal price;
        BigDecimal oldPrice;
        int isDiscount;
        int stock;
        int sales;
        float star;
        BigDecimal shippingFee;
        boolean isNew;
        boolean isDelicate;
        List<String> images = new ArrayList<>();
        List<Spec> specs = new ArrayList<>();
        JsonArray params;
        String createTime;

        /** 售价：有折扣时是 price，没有时 app 把 oldPrice 当售价显示 */
        BigDecimal salePrice(Spec spec) {
            if (spec != null) {
                return isDiscount == 1 ? spec.price : spec.oldPrice;
            }
            return isDiscount == 1 ? price : oldPrice;
        }

        Spec spec(int attrId) {
            for (Spec s : specs) {
                if (s.id == attrId) {
                    return s;
                }
            }
            return null;
        }

        int stockOf(Spec spec) {
            return spec != null ? spec.stock : stock;
        }
    }

    static final class Club {
        String id;
        String name;
        String logo;
        String star;
        String address;
        String phone;
        String intro;
        String startTime;
        String business;
        String im;
        int isSelf;
        int followers;
    }

    static final class CartItem {
        int id;
        String userId;
        int goodsId;
        int attrId;
        int num;
    }

    static final class Address {
        int id;
        String userId;
        String realname;
        String phone;
        int countryId;
        int provinceId;
        int cityId;
        int reId;
        String address;
        boolean isDefault;
    }

    /** 订单里的一件商品（下单时的快照） */
    static final class OrderGoods {
        int goodsId;
        int attrId;
        String goodsName;
        String attrName;
        String image;
        String clubId;
        int num;
        BigDecimal price;
        BigDecimal freight;
        /** 是精勤的课程（不是商城的商品）：付款后记为已买，不扣库存 */
        boolean course;
    }

    /** 一个订单（app 的 orderCarId 即 id，orderCarSn 即 sn） */
    static final class Order {
        int id;
        String sn;
        String userId;
        final List<OrderGoods> goods = new ArrayList<>();
        BigDecimal goodsMoney;
        BigDecimal freight;
        BigDecimal money;
        /** 收货地址快照：收货人、电话、完整地址；纯虚拟订单为 null */
        String addressName;
        String addressPhone;
        String addressInfo;
        Integer addressId;
        int status;
        int payType;
        String createTime;
        String payTime;
        /** 发票等附加字段，原样存 */
        final Map<String, String> extra = new LinkedHashMap<>();
    }

    private final Accounts accounts;
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    private final Map<String, Club> clubs = new LinkedHashMap<>();
    private final Map<Integer, Goods> goods = new LinkedHashMap<>();
    private final List<CartItem> cart = new ArrayList<>();
    private final Map<Integer, Address> addresses = new LinkedHashMap<>();
    private final Map<Integer, String> regionNames = new HashMap<>();
    private final Map<String, List<Order>> orders = new LinkedHashMap<>();
    /** 订单模块：下单后把订单交给它（订单列表、详情、售后读它），付款后告诉它 */
    Orders ordersModule;
    /** 余额支付也收法会报名单（发现）、考试报名单和课程（精勤）的钱，付款后记进收支明细（我的） */
    private Found found;
    private Effort effort;
    private Mine mine;
    /** 用户 id -> 最近一次支付密码校验通过的时间 */
    private final Map<String, Long> payPasswordChecked = new HashMap<>();
    private int nextCartId;
    private int nextAddressId;
    private int nextOrderId;
    /** 别的模块先登记的同名接口（轮播图各模块共用一个路径），不是商城的请求交给它 */
    private BackendServer.Route otherBanners;

    Shop(Accounts accounts) {
        this.accounts = accounts;
    }

    /** 接上收款要用到的别的模块 */
    void payables(Found found, Effort effort, Mine mine) {
        this.found = found;
        this.effort = effort;
        this.mine = mine;
    }

    /** GET /h5/shopInfo?id=&token=：店铺资质网页（店铺详情里打开） */
    private Reply storePage(Req r) {
        Club c = clubs.get(r.str("id"));
        if (c == null) {
            return H5.missing("店铺资质", "店铺");
        }
        return H5.page(c.name, H5.row("开店时间", c.startTime) + H5.row("经营范围", c.business)
                + H5.row("地址", c.address) + H5.row("电话", c.phone) + H5.para(c.intro));
    }

    void routes(Map<String, BackendServer.Route> routes) {
        routes.put("GET /h5/shopInfo", this::storePage);
        otherBanners = routes.get("GET /banner/list");
        routes.put("GET /banner/list", this::bannerList);
        routes.put("GET /goods/cateList", this::cateList);
        routes.put("GET /goods/list", this::goodsList);
        routes.put("GET /goods/newList", r -> specialList(r, true));
        routes.put("GET /goods/delicateList", r -> specialList(r, false));
        routes.put("GET /goods/detail", this::goodsDetail);
        routes.put("GET /goods/checkStock", this::checkStock);
        routes.put("GET /club/detail", this::clubDetail);
        collectRoutes(routes);
        routes.put("GET /cart/list", this::cartList);
        routes.put("POST /cart/save", this::cartSave);
        routes.put("POST /cart/delete", this::cartDelete);
        routes.put("POST /cart/updateNum", this::cartUpdateNum);
        routes.put("POST /cart/updateAttr", this::cartUpdateAttr);
        routes.put("POST /shipping/getShippingFee", this::shippingFee);
        routes.put("GET /address/list", this::addressList);
        routes.put("POST /address/add", this::addressAdd);
        routes.put("POST /address/info", this::addressInfo);
        routes.put("POST /address/edit", this::addressEdit);
        routes.put("POST /address/delete", this::addressDelete);
        routes.put("POST /order/add", this::orderAdd);
        routes.put("POST /user/balance", this::balance);
        routes.put("POST /user/payPasswordCheck", this::payPasswordCheck);
        routes.put("POST /pay/orderPay", this::orderPay);
        routes.put("GET /pay/checkedPay", this::checkedPay);
    }

    /**
     * Each reset empties all shop state and restarts the id counters at 1 (cart), 1000 (addresses)
     * and 8001 (orders); seeded addresses then raise nextAddressId past the largest seeded id, so
     * new addresses never collide with seeded ones.
     */
    void reset(JsonObject seed) {
        banners.clear();
        categories.clear();
        clubs.clear();
        goods.clear();
        cart.clear();
        addresses.clear();
        regionNames.clear();
        orders.clear();
        payPasswordChecked.clear();
        nextCartId = 1;
        nextAddressId = 1000;
        nextOrderId = 8001;
        if (seed.has("banners")) {
            for (JsonElement e : seed.getAsJsonArray("banners")) {
                JsonObject o = e.getAsJsonObject();
                Map<String, Object> b = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                    b.put(f.getKey(), f.getValue().getAsJsonPrimitive().isNumber()
                            ? (Object) f.getValue().getAsInt() : f.getValue().getAsString());
                }
                banners.add(b);
            }
        }
        if (seed.has("categories")) {
            for (JsonElement e : seed.getAsJsonArray("categories")) {
                categories.add(e.getAsJsonObject());
            }
        }
        if (seed.has("clubs")) {
            for (JsonElement e : seed.getAsJsonArray("clubs")) {
                JsonObject o = e.getAsJsonObject();
                Club c = new Club();
                c.id = s(o, "id");
                c.name = s(o, "name");
                c.logo = s(o, "logo");
                c.star = s(o, "star");
                c.address = s(o, "address");
                c.phone = s(o, "phone");
                c.intro = s(o, "intro");
                c.startTime = s(o, "startTime");
                c.business = s(o, "business");
                c.im = s(o, "im");
                c.isSelf = o.get("isSelf").getAsInt();
                c.followers = o.get("followers").getAsInt();
                clubs.put(c.id, c);
            }
        }
        resetCollects(seed);
        if (seed.has("goods")) {
            for (JsonElement e : seed.getAsJsonArray("goods")) {
                JsonObject o = e.getAsJsonObject();
                Goods g = new Goods();
                g.id = o.get("id").getAsInt();
                g.name = s(o, "name");
                g.desc = s(o, "desc");
                g.intro = s(o, "intro");
                g.goodsSn = s(o, "goodsSn");
                g.weight = s(o, "weight");
                g.catePidId = s(o, "catePidId");
                g.cateId = s(o, "cateId");
                g.clubId = s(o, "clubId");
                g.price = money(o.get("price").getAsString());
                g.oldPrice = money(o.get("oldPrice").getAsString());
                g.isDiscount = o.get("isDiscount").getAsInt();
                g.stock = o.get("stock").getAsInt();
                g.sales = o.get("sales").getAsInt();
                g.star = o.get("star").getAsFloat();
                g.shippingFee = money(o.get("shippingFee").getAsString());
                g.isNew = o.get("isNew").getAsBoolean();
                g.isDelicate = o.get("isDelicate").getAsBoolean();
                for (JsonElement i : o.getAsJsonArray("images")) {
                    g.images.add(i.getAsString());
                }
                for (JsonElement i : o.getAsJsonArray("specs")) {
                    JsonObject so = i.getAsJsonObject();
                    Spec sp = new Spec();
                    sp.id = so.get("id").getAsInt();
                    sp.name = s(so, "name");
                    sp.price = money(so.get("price").getAsString());
                    sp.oldPrice = money(so.get("oldPrice").getAsString());
                    sp.stock = so.get("stock").getAsInt();
                    g.specs.add(sp);
                }
                g.params = o.getAsJsonArray("params");
                g.createTime = s(o, "createTime");
                goods.put(g.id, g);
            }
        }
        if (seed.has("regions")) {
            collectRegions(seed.getAsJsonArray("regions"));
        }
        if (seed.has("addresses")) {
            for (JsonElement e : seed.getAsJsonArray("addresses")) {
                JsonObject o = e.getAsJsonObject();
                Address a = new Address();
                a.id = o.get("id").getAsInt();
                a.userId = s(o, "userId");
                a.realname = s(o, "realname");
                a.phone = s(o, "phone");
                a.countryId = o.get("countryId").getAsInt();
                a.provinceId = o.get("provinceId").getAsInt();
                a.cityId = o.get("cityId").getAsInt();
                a.reId = o.get("reId").getAsInt();
                a.address = s(o, "address");
                a.isDefault = o.get("status").getAsInt() == 1;
                addresses.put(a.id, a);
                nextAddressId = Math.max(nextAddressId, a.id + 1);
            }
        }
    }

    /** 地区树（国家 -> 省 -> 市 -> 区，子级在 childern 的第一个列表里）里的 id -> 名称 */
    private void collectRegions(JsonArray list) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            regionNames.put(o.get("id").getAsInt(), s(o, "cname"));
            if (o.has("childern") && o.getAsJsonArray("childern").size() > 0) {
                collectRegions(o.getAsJsonArray("childern").get(0).getAsJsonArray());
            }
        }
    }

    // ------------------------------------------------------------------ 给订单模块读的

    /** 一个用户的订单，新的在前 */
    List<Order> ordersOf(String userId) {
        List<Order> list = new ArrayList<>(orders.getOrDefault(userId, new ArrayList<>()));
        list.sort(Comparator.comparingInt((Order o) -> o.id).reversed());
        return list;
    }

    Order order(String userId, String id) {
        for (Order o : orders.getOrDefault(userId, new ArrayList<>())) {
            if (String.valueOf(o.id).equals(id) || o.sn.equals(id)) {
                return o;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ 首页、分类、商品列表

    /** GET /banner/list：商城首页（module 3）的轮播；别的模块的请求交给先登记的处理 */
    private Reply bannerList(Req r) throws Exception {
        if (!"3".equals(r.str("module"))) {
            if (otherBanners != null) {
                return otherBanners.handle(r);
            }
            System.out.println("[backend] no endpoint: GET /banner/list module=" + r.str("module"));
            return Reply.notFound();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> b : banners) {
            Map<String, Object> m = new LinkedHashMap<>(b);
            m.put("route", r.url((String) b.get("route")));
            m.put("module", 3);
            m.put("fieldId", 0);
            m.put("display", 1);
            m.put("valid", "1");
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bannerurl", list);
        return Reply.ok(data);
    }

    /** GET /goods/cateList：不带 pid 时是一级分类，带 pid 时是它下面的分类 */
    private Reply cateList(Req r) {
        String pid = r.str("pid");
        if (pid.isEmpty()) {
            pid = "0";
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject c : categories) {
            if (pid.equals(s(c, "pid"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", s(c, "id"));
                m.put("name", s(c, "name"));
                m.put("imgUrl", r.url(s(c, "imgUrl")));
                m.put("status", true);
                list.add(m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", list);
        return Reply.ok(data);
    }

    /** GET /goods/list：按一级/二级分类、名称、店铺、有货筛选，按价格/销量/评分排序（1 升序，2 降序），分页 */
    private Reply goodsList(Req r) {
        List<Goods> list = new ArrayList<>();
        String catePidId = r.str("catePidId");
        String cateId = r.str("cateId");
        String name = r.str("name");
        String clubId = r.str("clubId");
        boolean inStock = "1".equals(r.str("stock"));
        for (Goods g : goods.values()) {
            if (!catePidId.isEmpty() && !"0".equals(catePidId) && !catePidId.equals(g.catePidId)) {
                continue;
            }
            if (!cateId.isEmpty() && !cateId.equals(g.cateId)) {
                continue;
            }
            if (!name.isEmpty() && !g.name.contains(name) && !g.desc.contains(name)) {
                continue;
            }
            if (!clubId.isEmpty() && !clubId.equals(g.clubId)) {
                continue;
            }
            if (inStock && g.stock <= 0) {
                continue;
            }
            list.add(g);
        }
        sort(list, r.str("priceSort"), Comparator.comparing(g -> g.salePrice(null)));
        sort(list, r.str("salesSort"), Comparator.comparingInt(g -> g.sales));
        sort(list, r.str("starSort"), Comparator.comparingDouble(g -> g.star));
        return Reply.ok(page(r, list));
    }

    /** GET /goods/newList、/goods/delicateList：新品（新的在前）、精选 */
    private Reply specialList(Req r, boolean newOnes) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : goods.values()) {
            if (newOnes ? g.isNew : g.isDelicate) {
                list.add(g);
            }
        }
        if (newOnes) {
            list.sort(Comparator.comparing((Goods g) -> g.createTime).reversed());
        }
        return Reply.ok(page(r, list));
    }

    private static void sort(List<Goods> list, String order, Comparator<Goods> by) {
        if ("1".equals(order)) {
            list.sort(by);
        } else if ("2".equals(order)) {
            list.sort(by.reversed());
        }
    }

    /** ProductListBean：data（本页）、total、pagesize、currentPage */
    private Map<String, Object> page(Req r, List<Goods> list) {
        int pageNum = Math.max(1, intOr(r.str("pageNum"), 1));
        int pageSize = Math.max(1, intOr(r.str("pageSize"), 10));
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < list.size() && i < pageNum * pageSize; i++) {
            items.add(listItem(r, list.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", items);
        data.put("total", list.size());
        data.put("pagesize", String.valueOf(pageSize));
        data.put("currentPage", String.valueOf(pageNum));
        return data;
    }

    private Map<String, Object> listItem(Req r, Goods g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("name", g.name);
        m.put("desc", g.desc);
        m.put("price", plain(g.price));
        m.put("oldPrice", plain(g.oldPrice));
        m.put("star", g.star);
        m.put("userNum", g.sales);
        m.put("imgDataList", urls(r, g.images));
        m.put("imgUrl", g.images.isEmpty() ? "" : r.url(g.images.get(0)));
        m.put("isDiscount", g.isDiscount);
        m.put("isSelf", String.valueOf(club(g).isSelf));
        return m;
    }

    // ------------------------------------------------------------------ 商品详情、库存、店铺

    /** GET /goods/detail?id：外壳里再套一层 {code, msg, data: GoodsInfoBean} */
    private Reply goodsDetail(Req r) {
        Goods g = goods.get(intOr(r.str("id"), -1));
        if (g == null) {
            return Reply.envelope(CODE_GONE, "商品不存在或已下架", inner(CODE_GONE, "商品不存在或已下架", null));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", g.id);
        d.put("name", g.name);
        d.put("desc", g.desc);
        d.put("intro", g.intro);
        d.put("goodsSn", g.goodsSn);
        d.put("weight", g.weight);
        d.put("catePidId", intOr(g.catePidId, 0));
        d.put("clubId", intOr(g.clubId, 0));
        d.put("price", g.price.doubleValue());
        d.put("oldPrice", g.oldPrice.doubleValue());
        d.put("isDiscount", g.isDiscount);
        d.put("isHot", 0);
        d.put("isSelf", club(g).isSelf);
        d.put("isShipping", 1);
        d.put("shippingFee", plain(g.shippingFee));
        d.put("star", g.star);
        d.put("stock", g.stock);
        d.put("hasNum", 0);
        d.put("type", 0);
        d.put("template", 0);
        d.put("userNum", g.sales);
        d.put("videoUrl", "");
        d.put("imgDataList", urls(r, g.images));
        d.put("goodsValueList", g.params);
        // 规格：一组“规格”属性（id 为商品 id），值是各规格；attr_str 每个规格一条，attrValueIdStr 为值 id
        List<Object> attr = new ArrayList<>();
        List<Map<String, Object>> attrStr = new ArrayList<>();
        if (!g.specs.isEmpty()) {
            Map<String, Object> attrHead = new LinkedHashMap<>();
            attrHead.put("id", String.valueOf(g.id));
            attrHead.put("name", "规格");
            List<Map<String, Object>> values = new ArrayList<>();
            for (Spec sp : g.specs) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("id", String.valueOf(sp.id));
                v.put("name", sp.name);
                values.add(v);
                Map<String, Object> as = new LinkedHashMap<>();
                as.put("id", sp.id);
                as.put("goodsId", g.id);
                as.put("attrId", g.id);
                as.put("attrIdStr", String.valueOf(g.id));
                as.put("attrValueIdStr", String.valueOf(sp.id));
                as.put("name", "规格");
                as.put("value", sp.name);
                as.put("price", sp.price.doubleValue());
                as.put("oldPrice", sp.oldPrice.doubleValue());
                as.put("stock", sp.stock);
                as.put("hasNumber", 0);
                as.put("image", g.images.isEmpty() ? "" : r.url(g.images.get(0)));
                as.put("weight", g.weight);
                attrStr.add(as);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("attr", attrHead);
            group.put("value", values);
            List<Object> groups = new ArrayList<>();
            groups.add(group);
            attr.add(groups);
        }
        d.put("attr", attr);
        d.put("attr_str", attrStr);
        return Reply.ok(inner(200, "success", d));
    }

    /** GET /goods/checkStock?goodsId&num[&attrId]：内层 data 是可买的库存 */
    private Reply checkStock(Req r) {
        Goods g = goods.get(intOr(r.str("goodsId"), -1));
        if (g == null) {
            return Reply.fail(Accounts.CODE_FAIL, "商品不存在或已下架");
        }
        Spec sp = g.spec(intOr(r.str("attrId"), 0));
        return Reply.ok(inner(200, "success", g.stockOf(sp)));
    }

    /** GET /club/detail?clubId：外壳里再套一层 {code, msg, data: ClubInfoBean} */
    private Reply clubDetail(Req r) {
        Club c = clubs.get(r.str("clubId"));
        if (c == null) {
            return Reply.envelope(CODE_GONE, "店铺不存在", inner(CODE_GONE, "店铺不存在", null));
        }
        Accounts.User u = accounts.auth(r);
        int goodsNum = 0;
        for (Goods g : goods.values()) {
            if (g.clubId.equals(c.id)) {
                goodsNum++;
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", c.id);
        d.put("logo", r.url(c.logo));
        d.put("star", c.star);
        d.put("name", c.name);
        d.put("address", c.address);
        d.put("phone", c.phone);
        d.put("intro", c.intro);
        d.put("startTime", c.startTime);
        d.put("goodsNum", goodsNum);
        d.put("clubFollowersNum", c.followers + followersOf(c.id));
        d.put("isAttention", u != null && followedClubs.getOrDefault(u.id, new LinkedHashMap<>()).containsKey(c.id));
        d.put("business", c.business);
        d.put("im", c.im);
        d.put("isSelf", c.isSelf);
        return Reply.ok(inner(200, "success", d));
    }

    /** 订单里的店铺（OrderDetailsBean.ClubsBean）：名称、logo、简介、地址、电话、评分、自营；没有这家店时为 null */
    JsonObject store(String clubId) {
        Club c = clubs.get(clubId);
        if (c == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("clubInfoId", intOr(c.id, 0));
        o.addProperty("name", c.name);
        o.addProperty("logo", c.logo);
        o.addProperty("intro", c.intro);
        o.addProperty("address", c.address);
        o.addProperty("star", c.star);
        o.addProperty("phone", c.phone);
        o.addProperty("isSelf", String.valueOf(c.isSelf));
        return o;
    }

    // ------------------------------------------------------------------ 关注店铺、收藏课程（/collect/*）

    /** 用户 id -> 关注的店铺 id -> 关注时间（按关注先后） */
    private final Map<String, Map<String, String>> followedClubs = new HashMap<>();
    /** 用户 id -> 收藏的课程 id -> 收藏时的课程详情（按收藏先后） */
    private final Map<String, Map<String, JsonObject>> collectedCourses = new HashMap<>();
    /** 课程模块登记的 POST /course/info：课程详情由它给，这里只按收藏填 collect */
    private BackendServer.Route courseInfo;

    private void collectRoutes(Map<String, BackendServer.Route> routes) {
        routes.put("POST /collect/add", r -> collect(r, true));
        routes.put("POST /collect/cancel", r -> collect(r, false));
        routes.put("GET /collect/getList", this::collectList);
        courseInfo = routes.get("POST /course/info");
        if (courseInfo != null) {
            routes.put("POST /course/info", this::courseInfoWithCollect);
        }
    }

    private void resetCollects(JsonObject seed) {
        followedClubs.clear();
        collectedCourses.clear();
        if (seed.has("follows")) {
            for (JsonElement e : seed.getAsJsonArray("follows")) {
                JsonObject o = e.getAsJsonObject();
                followedClubs.computeIfAbsent(s(o, "userId"), k -> new LinkedHashMap<>())
                        .put(s(o, "clubId"), s(o, "createTime"));
            }
        }
    }

    /** 关注这家店铺的用户数 */
    private int followersOf(String clubId) {
        int n = 0;
        for (Map<String, String> m : followedClubs.values()) {
            if (m.containsKey(clubId)) {
                n++;
            }
        }
        return n;
    }

    /**
     * POST /collect/add、/collect/cancel：JSON 数组，每项 clubId（店铺）或 goodsId（课程，加收藏时带 type 1）。
     * 整批先校验（店铺、课程都得存在），再一起生效；已关注再关注、没关注的取消都照样成功（app 的离线队列会重发）。
     */
    private Reply collect(Req r, boolean add) throws Exception {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        if (r.array == null || r.array.size() == 0) {
            return Reply.fail(Accounts.CODE_FAIL, "参数错误");
        }
        Map<String, JsonObject> courses = new LinkedHashMap<>();
        for (JsonElement e : r.array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("clubId")) {
                if (!clubs.containsKey(s(o, "clubId"))) {
                    return Reply.fail(CODE_GONE, "店铺不存在");
                }
            } else if (o.has("goodsId")) {
                JsonObject course = add ? courseOf(r, s(o, "goodsId")) : new JsonObject();
                if (course == null) {
                    return Reply.fail(CODE_GONE, "课程不存在或已下架");
                }
                courses.put(s(o, "goodsId"), course);
            } else {
                return Reply.fail(Accounts.CODE_FAIL, "参数错误");
            }
        }
        Map<String, String> clubsOfUser = followedClubs.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        Map<String, JsonObject> coursesOfUser = collectedCourses.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        for (JsonElement e : r.array) {
            JsonObject o = e.getAsJsonObject();
            String clubId = s(o, "clubId");
            if (!o.has("clubId")) {
                String id = s(o, "goodsId");
                if (!add) {
                    coursesOfUser.remove(id);
                } else if (!coursesOfUser.containsKey(id)) {
                    coursesOfUser.put(id, courses.get(id));
                }
            } else if (!add) {
                clubsOfUser.remove(clubId);
            } else if (!clubsOfUser.containsKey(clubId)) {
                clubsOfUser.put(clubId, TIME.format(Instant.now()));
            }
        }
        return Reply.ok(null);
    }

    /** 课程模块给的课程详情（内层 data），课程不存在时为 null */
    private JsonObject courseOf(Req r, String id) throws Exception {
        if (courseInfo == null) {
            return null;
        }
        r.params.put("id", id);
        JsonObject body = JsonParser.parseString(new String(courseInfo.handle(r).body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (body.get("code").getAsInt() != 200 || !body.get("data").isJsonObject()) {
            return null;
        }
        return body.getAsJsonObject("data");
    }

    /** POST /course/info：课程模块的详情，collect 按登录用户收藏了没有 */
    private Reply courseInfoWithCollect(Req r) throws Exception {
        Reply reply = courseInfo.handle(r);
        Accounts.User u = accounts.auth(r);
        JsonObject body = JsonParser.parseString(new String(reply.body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (u == null || body.get("code").getAsInt() != 200 || !body.get("data").isJsonObject()) {
            return reply;
        }
        JsonObject d = body.getAsJsonObject("data");
        d.addProperty("collect", collectedCourses.getOrDefault(u.id, new LinkedHashMap<>()).containsKey(s(d, "id")) ? 1 : 0);
        return Reply.ok(s(body, "msg"), d);
    }

    /**
     * GET /collect/getList?type&pageNum&pageSize：type 1 关注的店铺（ShopAttentionBean.ListBean），
     * type 2 收藏的课程（CourseInfoBean，goodsId 即课程 id）；新关注的在前。
     */
    private Reply collectList(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        List<Map<String, Object>> all = new ArrayList<>();
        if ("1".equals(r.str("type"))) {
            int id = 0;
            for (Map.Entry<String, String> e : followedClubs.getOrDefault(u.id, new LinkedHashMap<>()).entrySet()) {
                Club c = clubs.get(e.getKey());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", ++id);
                m.put("clubId", intOr(c.id, 0));
                m.put("clubName", c.name);
                m.put("star", c.star);
                m.put("intro", c.intro);
                m.put("logo", r.url(c.logo));
                m.put("createTime", e.getValue());
                m.put("userId", u.id);
                all.add(0, m);
            }
        } else if ("2".equals(r.str("type"))) {
            for (JsonObject course : collectedCourses.getOrDefault(u.id, new LinkedHashMap<>()).values()) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String f : new String[]{"id", "subjectId", "name", "cover", "level", "weight", "levelName", "intro", "desc", "goodsValue", "payType", "price", "oldPrice"}) {
                    if (course.has(f)) {
                        m.put(f, course.get(f));
                    }
                }
                m.put("goodsId", course.get("id"));
                m.put("goodsName", course.get("name"));
                m.put("collect", 1);
                all.add(0, m);
            }
        }
        int pageNum = Math.max(1, intOr(r.str("pageNum"), 1));
        int pageSize = Math.max(1, intOr(r.str("pageSize"), 10));
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < all.size() && i < pageNum * pageSize; i++) {
            items.add(all.get(i));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", items);
        data.put("total", all.size());
        return Reply.ok(data);
    }

    // ------------------------------------------------------------------ 购物车

    /** 用户的购物车行（订单模块的 /order/getCount 也数它） */
    List<CartItem> cartOf(String userId) {
        List<CartItem> list = new ArrayList<>();
        for (CartItem c : cart) {
            if (c.userId.equals(userId)) {
                list.add(c);
            }
        }
        return list;
    }

    private CartItem cartItem(String userId, int id) {
        for (CartItem c : cart) {
            if (c.userId.equals(userId) && c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** GET /cart/list：按店铺分组的 CartListBean */
    private Reply cartList(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        Map<String, List<Map<String, Object>>> byClub = new LinkedHashMap<>();
        for (CartItem c : cartOf(u.id)) {
            Goods g = goods.get(c.goodsId);
            byClub.computeIfAbsent(g.clubId, k -> new ArrayList<>()).add(cartLine(r, c, g));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byClub.entrySet()) {
            Club club = clubs.get(e.getKey());
            BigDecimal money = BigDecimal.ZERO;
            for (Map<String, Object> line : e.getValue()) {
                money = money.add(BigDecimal.valueOf((Double) line.get("price")).multiply(BigDecimal.valueOf((Integer) line.get("num"))));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("clubId", intOr(club.id, 0));
            m.put("clubName", club.name);
            m.put("isSelf", club.isSelf);
            m.put("type", 1);
            m.put("status", false);
            m.put("money", money.doubleValue());
            m.put("freight", 0);
            m.put("stockInfo", true);
            m.put("delete", false);
            m.put("goodsList", e.getValue());
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", list);
        return Reply.ok(data);
    }

    private Map<String, Object> cartLine(Req r, CartItem c, Goods g) {
        Spec sp = g.spec(c.attrId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("goodsId", g.id);
        m.put("catePidId", intOr(g.catePidId, 0));
        m.put("clubId", intOr(g.clubId, 0));
        m.put("goodsName", g.name);
        m.put("desc", g.desc);
        m.put("price", g.salePrice(sp).doubleValue());
        m.put("oldPrice", (sp != null ? sp.oldPrice : g.oldPrice).doubleValue());
        m.put("isDiscount", g.isDiscount);
        m.put("num", c.num);
        m.put("stock", g.stockOf(sp));
        m.put("hasNum", 0);
        m.put("userNum", g.sales);
        m.put("weight", g.weight);
        m.put("imgDataList", urls(r, g.images));
        m.put("goodsType", 1);
        m.put("isSelf", club(g).isSelf);
        m.put("shippingFee", plain(g.shippingFee));
        m.put("goodsAttrId", c.attrId);
        m.put("goodsAttrStrName", sp == null ? "" : "规格:" + sp.name);
        m.put("attrPName", sp == null ? "" : "规格");
        m.put("attrPValue", sp == null ? "" : sp.name);
        m.put("attrValue", sp == null ? "" : sp.name);
        m.put("goodsAttrPid", sp == null ? "" : String.valueOf(g.id));
        m.put("status", false);
        m.put("freight", 0);
        m.put("isShow", false);
        m.put("stockInfo", g.stockOf(sp) > 0);
        m.put("isDelete", false);
        return m;
    }

    /** POST /cart/save {goodsId, num, attrId?}：同一商品同一规格累加数量；回购物车行数 */
    private Reply cartSave(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        Goods g = goods.get(intOr(r.str("goodsId"), -1));
        if (g == null) {
            return Reply.fail(Accounts.CODE_FAIL, "商品不存在或已下架");
        }
        int attrId = intOr(r.str("attrId"), 0);
        Spec sp = g.spec(attrId);
        if (!g.specs.isEmpty() && sp == null) {
            return Reply.fail(Accounts.CODE_FAIL, "请选择商品规格");
        }
        int num = intOr(r.str("num"), 0);
        if (num <= 0) {
            return Reply.fail(Accounts.CODE_FAIL, "购买数量不正确");
        }
        CartItem line = null;
        for (CartItem c : cartOf(u.id)) {
            if (c.goodsId == g.id && c.attrId == attrId) {
                line = c;
            }
        }
        int total = num + (line == null ? 0 : line.num);
        if (total > g.stockOf(sp)) {
            return Reply.fail(Accounts.CODE_FAIL, "库存不足");
        }
        if (line == null) {
            line = new CartItem();
            line.id = nextCartId++;
            line.userId = u.id;
            line.goodsId = g.id;
            line.attrId = attrId;
            cart.add(line);
        }
        line.num = total;
        return Reply.ok("加入购物车成功", cartNum(u));
    }

    private Map<String, Object> cartNum(Accounts.User u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("data", cartOf(u.id).size());
        return d;
    }

    /** POST /cart/delete：请求体是购物车 id 的 JSON 数组 */
    private Reply cartDelete(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        List<Integer> ids = new ArrayList<>();
        if (r.array != null) {
            for (JsonElement e : r.array) {
                ids.add(e.getAsInt());
            }
        }
        if (ids.isEmpty()) {
            return Reply.fail(Accounts.CODE_FAIL, "请选择要删除的商品");
        }
        cart.removeIf(c -> c.userId.equals(u.id) && ids.contains(c.id));
        return Reply.ok("删除成功", cartNum(u));
    }

    /** POST /cart/updateNum {cartId, type, num}：num 是新的数量，不能超过库存 */
    private Reply cartUpdateNum(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        CartItem c = cartItem(u.id, intOr(r.str("cartId"), -1));
        if (c == null) {
            return Reply.fail(Accounts.CODE_FAIL, "购物车里没有这件商品");
        }
        Goods g = goods.get(c.goodsId);
        int stock = g.stockOf(g.spec(c.attrId));
        int num = intOr(r.str("num"), 0);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("stock", stock);
        if (num < 1) {
            return Reply.envelope(Accounts.CODE_FAIL, "数量最少为 1", d);
        }
        if (num > stock) {
            return Reply.envelope(Accounts.CODE_FAIL, "库存不足", d);
        }
        c.num = num;
        return Reply.ok(d);
    }

    /** POST /cart/updateAttr {cartId, attrId, num}：换规格；已有同规格的一行时并进去 */
    private Reply cartUpdateAttr(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        CartItem c = cartItem(u.id, intOr(r.str("cartId"), -1));
        if (c == null) {
            return Reply.fail(Accounts.CODE_FAIL, "购物车里没有这件商品");
        }
        Goods g = goods.get(c.goodsId);
        int attrId = intOr(r.str("attrId"), 0);
        Spec sp = g.spec(attrId);
        if (!g.specs.isEmpty() && sp == null) {
            return Reply.fail(Accounts.CODE_FAIL, "请选择商品规格");
        }
        int num = Math.max(1, intOr(r.str("num"), c.num));
        CartItem same = null;
        for (CartItem o : cartOf(u.id)) {
            if (o != c && o.goodsId == c.goodsId && o.attrId == attrId) {
                same = o;
            }
        }
        int total = num + (same == null ? 0 : same.num);
        if (total > g.stockOf(sp)) {
            return Reply.fail(Accounts.CODE_FAIL, "库存不足");
        }
        if (same != null) {
            cart.remove(c);
            same.num = total;
        } else {
            c.attrId = attrId;
            c.num = num;
        }
        return Reply.ok("修改成功", "");
    }

    // ------------------------------------------------------------------ 运费

    /** POST /shipping/getShippingFee {goods:[{id,num,attrId?}], addressId?}：每件商品一笔运费（按商品设定，与数量无关） */
    private Reply shippingFee(Req r) {
        JsonArray list = r.json == null || !r.json.has("goods") ? new JsonArray() : r.json.getAsJsonArray("goods");
        List<Map<String, Object>> fees = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Goods g = goods.get(o.get("id").getAsInt());
            if (g == null) {
                return Reply.fail(Accounts.CODE_FAIL, "商品不存在或已下架");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("goodsFee", plain(g.shippingFee));
            m.put("goodsId", String.valueOf(g.id));
            m.put("clubId", g.clubId);
            m.put("attrId", o.has("attrId") ? o.get("attrId").getAsString() : "0");
            fees.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", fees);
        return Reply.ok(data);
    }

    // ------------------------------------------------------------------ 收货地址

    private List<Address> addressesOf(String userId) {
        List<Address> list = new ArrayList<>();
        for (Address a : addresses.values()) {
            if (a.userId.equals(userId)) {
                list.add(a);
            }
        }
        return list;
    }

    private Address address(Accounts.User u, String id) {
        Address a = addresses.get(intOr(id, -1));
        return a != null && a.userId.equals(u.id) ? a : null;
    }

    private String region(int id) {
        return id <= 0 ? "" : regionNames.getOrDefault(id, "");
    }

    /** GET /address/list：默认地址在前 */
    private Reply addressList(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        List<Address> own = addressesOf(u.id);
        own.sort(Comparator.comparing((Address a) -> !a.isDefault));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Address a : own) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("realname", a.realname);
            m.put("phone", a.phone);
            m.put("countryS", region(a.countryId));
            m.put("provinceS", region(a.provinceId));
            m.put("cityS", region(a.cityId));
            m.put("reS", region(a.reId));
            m.put("address", a.address);
            m.put("status", a.isDefault ? "1" : "0");
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", list);
        return Reply.ok(data);
    }

    /** POST /address/add：收货人、手机号、地区、详细地址都要有；设为默认时别的地址取消默认；第一个地址自动为默认 */
    private Reply addressAdd(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        Address a = new Address();
        a.userId = u.id;
        Reply bad = fill(a, r);
        if (bad != null) {
            return bad;
        }
        a.id = nextAddressId++;
        if (addressesOf(u.id).isEmpty()) {
            a.isDefault = true;
        }
        addresses.put(a.id, a);
        keepOneDefault(a);
        return Reply.ok("添加成功", "");
    }

    /** POST /address/edit：同 add，带 id */
    private Reply addressEdit(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        Address old = address(u, r.str("id"));
        if (old == null) {
            return Reply.fail(Accounts.CODE_FAIL, "地址不存在");
        }
        Address a = new Address();
        a.id = old.id;
        a.userId = u.id;
        Reply bad = fill(a, r);
        if (bad != null) {
            return bad;
        }
        addresses.put(a.id, a);
        keepOneDefault(a);
        return Reply.ok("修改成功", "");
    }

    private Reply fill(Address a, Req r) {
        a.realname = r.str("realname");
        a.phone = r.str("phone");
        a.address = r.str("address");
        a.countryId = intOr(r.str("countryId"), 0);
        a.provinceId = intOr(r.str("provinceId"), 0);
        a.cityId = intOr(r.str("cityId"), 0);
        a.reId = intOr(r.str("reId"), 0);
        a.isDefault = "1".equals(r.str("status"));
        if (a.realname.isEmpty()) {
            return Reply.fail(Accounts.CODE_FAIL, "请填写收货人");
        }
        if (a.phone.isEmpty()) {
            return Reply.fail(Accounts.CODE_FAIL, "请填写手机号");
        }
        if (!regionNames.containsKey(a.countryId)) {
            return Reply.fail(Accounts.CODE_FAIL, "请选择所在地区");
        }
        if (a.address.isEmpty()) {
            return Reply.fail(Accounts.CODE_FAIL, "请填写详细地址");
        }
        return null;
    }

    private void keepOneDefault(Address a) {
        if (!a.isDefault) {
            return;
        }
        for (Address o : addresses.values()) {
            if (o != a && o.userId.equals(a.userId)) {
                o.isDefault = false;
            }
        }
    }

    /** POST /address/info {id}：AddressDetailsBean */
    private Reply addressInfo(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        Address a = address(u, r.str("id"));
        if (a == null) {
            return Reply.fail(Accounts.CODE_FAIL, "地址不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("userId", intOr(a.userId, 0));
        m.put("realname", a.realname);
        m.put("phone", a.phone);
        m.put("address", a.address);
        m.put("countryId", a.countryId);
        m.put("countryS", region(a.countryId));
        m.put("provinceId", a.provinceId);
        m.put("provinceS", region(a.provinceId));
        m.put("cityId", a.cityId);
        m.put("cityS", region(a.cityId));
        m.put("reId", a.reId);
        m.put("reS", region(a.reId));
        m.put("status", a.isDefault ? 1 : 0);
        return Reply.ok(m);
    }

    /** POST /address/delete {id}：删掉默认地址时，剩下的第一个成为默认 */
    private Reply addressDelete(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        Address a = address(u, r.str("id"));
        if (a == null) {
            return Reply.fail(Accounts.CODE_FAIL, "地址不存在");
        }
        addresses.remove(a.id);
        List<Address> rest = addressesOf(u.id);
        if (a.isDefault && !rest.isEmpty()) {
            rest.get(0).isDefault = true;
        }
        return Reply.ok("删除成功", "");
    }

    private String fullAddress(Address a) {
        return (region(a.countryId) + " " + region(a.provinceId) + " " + region(a.cityId) + " " + region(a.reId))
                .replaceAll(" +", " ").trim() + " " + a.address;
    }

    // ------------------------------------------------------------------ 下单与支付

    /**
     * POST /order/add {addressId, goods:[{id,num,goodsType,attrId?,cartId?}], ...}：
     * 查库存、算货款和运费，扣库存，结算的购物车行移出购物车；回 AddOrderBean {id, money, orderCarSn}
     */
    private Reply orderAdd(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonArray list = r.json == null || !r.json.has("goods") ? new JsonArray() : r.json.getAsJsonArray("goods");
        if (list.size() == 0) {
            return Reply.fail(Accounts.CODE_FAIL, "请选择要购买的商品");
        }
        Order o = new Order();
        o.userId = u.id;
        o.goodsMoney = BigDecimal.ZERO;
        o.freight = BigDecimal.ZERO;
        boolean needsAddress = false;
        List<Integer> cartIds = new ArrayList<>();
        Map<String, Integer> wanted = new HashMap<>();
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            Goods g = goods.get(item.get("id").getAsInt());
            if (g == null) {
                g = courseGoods(item);
            }
            if (g == null) {
                return Reply.fail(Accounts.CODE_FAIL, "商品不存在或已下架");
            }
            int attrId = item.has("attrId") ? item.get("attrId").getAsInt() : 0;
            Spec sp = g.spec(attrId);
            if (!g.specs.isEmpty() && sp == null) {
                return Reply.fail(Accounts.CODE_FAIL, "请选择商品规格");
            }
            int num = item.has("num") ? item.get("num").getAsInt() : 0;
            if (num <= 0) {
                return Reply.fail(Accounts.CODE_FAIL, "购买数量不正确");
            }
            // Quantities are summed per goodsId:attrId key across the whole request, so two lines
            // of the same spec are checked against stock together: with stock 5, lines of 3 and 4
            // fail on the second line.
            int total = wanted.merge(g.id + ":" + attrId, num, Integer::sum);
            if (total > g.stockOf(sp)) {
                return Reply.fail(Accounts.CODE_FAIL, g.name + " 库存不足");
            }
            boolean virtual = item.has("goodsType") && item.get("goodsType").getAsInt() == 2;
            needsAddress |= !virtual;
            OrderGoods og = new OrderGoods();
            og.goodsId = g.id;
            og.attrId = attrId;
            og.goodsName = g.name;
            og.attrName = sp == null ? "" : sp.name;
            og.image = g.images.isEmpty() ? "" : g.images.get(0);
            og.clubId = g.clubId;
            og.num = num;
            // A course Goods is built fresh by courseGoods and never stored in the goods map, so
            // this identity test is true only for courses; a mall goods with the same id would
            // already have been picked up at the map lookup above.
            og.course = goods.get(g.id) != g;
            og.price = g.salePrice(sp);
            og.freight = virtual ? BigDecimal.ZERO : g.shippingFee;
            o.goods.add(og);
            o.goodsMoney = o.goodsMoney.add(og.price.multiply(BigDecimal.valueOf(num)));
            o.freight = o.freight.add(og.freight);
            if (item.has("cartId")) {
                cartIds.add(item.get("cartId").getAsInt());
            }
        }
        if (needsAddress) {
            Address a = address(u, r.str("addressId"));
            if (a == null) {
                return Reply.fail(Accounts.CODE_FAIL, "请选择收货地址");
            }
            o.addressId = a.id;
            o.addressName = a.realname;
            o.addressPhone = a.phone;
            o.addressInfo = fullAddress(a);
        }
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().equals("goods") && !e.getKey().equals("addressId")) {
                o.extra.put(e.getKey(), e.getValue());
            }
        }
        // 扣库存
        for (OrderGoods og : o.goods) {
            if (og.course) {
                continue;
            }
            Goods g = goods.get(og.goodsId);
            Spec sp = g.spec(og.attrId);
            if (sp != null) {
                sp.stock -= og.num;
            }
            g.stock -= og.num;
            g.sales += og.num;
        }
        cart.removeIf(c -> c.userId.equals(u.id) && cartIds.contains(c.id));
        long now = System.currentTimeMillis();
        o.id = nextOrderId++;
        o.sn = "SC" + SN_TIME.format(Instant.ofEpochMilli(now)) + o.id;
        o.money = o.goodsMoney.add(o.freight);
        o.status = ORDER_UNPAID;
        o.createTime = TIME.format(Instant.ofEpochMilli(now));
        orders.computeIfAbsent(u.id, k -> new ArrayList<>()).add(o);
        ordersModule.add(u.id, details(o));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", o.id);
        d.put("money", o.money.doubleValue());
        d.put("orderCarSn", o.sn);
        return Reply.ok("下单成功", d);
    }

    /** 交给订单模块的订单：OrderDetailsBean 的形状（同 seed-orders.json 里的订单） */
    private static JsonObject details(Order o) {
        JsonObject d = new JsonObject();
        d.addProperty("id", String.valueOf(o.id));
        d.addProperty("orderSn", o.sn);
        if (o.addressName != null) {
            JsonObject a = new JsonObject();
            a.addProperty("name", o.addressName);
            a.addProperty("phone", o.addressPhone);
            a.addProperty("addressInfo", o.addressInfo);
            d.add("address", a);
        }
        JsonArray goods = new JsonArray();
        for (OrderGoods og : o.goods) {
            JsonObject g = new JsonObject();
            g.addProperty("goodsId", og.goodsId);
            g.addProperty("goodsName", og.goodsName);
            g.addProperty("goodsPrice", og.price.setScale(2, RoundingMode.HALF_UP).toPlainString());
            g.addProperty("goodsNum", og.num);
            g.addProperty("clubId", og.clubId);
            g.addProperty("goodsAttId", og.attrId);
            g.addProperty("goodsAttrName", og.attrName);
            g.addProperty("shippingFee", og.freight.setScale(2, RoundingMode.HALF_UP).toPlainString());
            JsonArray images = new JsonArray();
            images.add(og.image);
            g.add("goodsImages", images);
            goods.add(g);
        }
        d.add("goods", goods);
        return d;
    }

    /** POST /user/balance：BalanceBean */
    private Reply balance(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("balance", plain(u.balance));
        return Reply.ok(d);
    }

    /** POST /user/payPasswordCheck {payPassword}：与用户的支付密码（app 发来的样子）比对 */
    private Reply payPasswordCheck(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        if (u.payPassword == null) {
            return Reply.fail(Accounts.CODE_FAIL, "请先设置支付密码");
        }
        if (!u.payPassword.equals(r.str("payPassword"))) {
            payPasswordChecked.remove(u.id);
            return Reply.fail(Accounts.CODE_FAIL, "支付密码错误");
        }
        payPasswordChecked.put(u.id, System.currentTimeMillis());
        return Reply.ok("验证成功", "");
    }

    /**
     * POST /pay/orderPay {orderCarId, payType}：余额支付要先通过支付密码校验（一次校验付一次），
     * 余额够时扣款、订单变为待发货；微信、支付宝在这里拿不到，不会付成。
     */
    private Reply orderPay(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        String id = r.str("orderCarId");
        Order o = order(u.id, id);
        // 不是在这里下的单（订单模块里的待付款订单）时，应付金额问订单模块
        BigDecimal due = o == null ? ordersModule.amountDue(u.id, id) : o.status == ORDER_UNPAID ? o.money : null;
        if (o == null && due == null) {
            due = otherDue(u.id, id);
        }
        if (o == null && due == null) {
            return Reply.fail(Accounts.CODE_FAIL, "订单不存在");
        }
        if (due == null) {
            return Reply.fail(Accounts.CODE_FAIL, "订单已支付");
        }
        int payType = intOr(r.str("payType"), 0);
        if (payType == PAY_WECHAT || payType == PAY_ALIPAY) {
            return Reply.fail(Accounts.CODE_FAIL, "支付渠道暂不可用，请选择余额支付");
        }
        if (payType != PAY_BALANCE) {
            return Reply.fail(Accounts.CODE_FAIL, "请选择支付方式");
        }
        Long checked = payPasswordChecked.remove(u.id);
        // The password check is removed before the balance test, so a payment that then fails with
        // 余额不足 still needs a new password check before the next attempt.
        if (checked == null || System.currentTimeMillis() - checked > PAY_PASSWORD_TTL_MILLIS) {
            return Reply.fail(Accounts.CODE_FAIL, "请先验证支付密码");
        }
        if (u.balance.compareTo(due) < 0) {
            return Reply.fail(CODE_NO_MONEY, "余额不足");
        }
        u.balance = u.balance.subtract(due);
        if (o != null) {
            o.status = ORDER_PAID;
            o.payType = PAY_BALANCE;
            o.payTime = TIME.format(Instant.now());
        }
        ordersModule.paid(u.id, id, PAY_BALANCE);
        paidElsewhere(u.id, id, o, due);
        return Reply.ok("支付成功", "");
    }

    /** 课程（goodsType 2、不是商城的商品）按精勤的课程下单：虚拟的，不限量，不要运费 */
    private Goods courseGoods(JsonObject item) {
        if (effort == null || !item.has("goodsType") || item.get("goodsType").getAsInt() != 2) {
            return null;
        }
        JsonObject c = effort.courseForSale(item.get("id").getAsInt());
        if (c == null) {
            return null;
        }
        Goods g = new Goods();
        g.id = item.get("id").getAsInt();
        g.name = s(c, "name");
        g.clubId = "";
        g.price = money(s(c, "money"));
        g.oldPrice = g.price;
        g.isDiscount = 1;
        g.stock = Integer.MAX_VALUE;
        g.shippingFee = BigDecimal.ZERO;
        g.images.add(s(c, "cover"));
        return g;
    }

    /** 不是商城订单时的应付金额：法会报名单、考试报名单 */
    private BigDecimal otherDue(String userId, String id) {
        BigDecimal due = found == null ? null : found.pujaDue(userId, id);
        return due != null || effort == null ? due : effort.examDue(userId, id);
    }

    /**
     * 余额付款成功后：课程记为已买，法会、考试报名单记为已付，并给收支明细记一笔支出
     * （类型同 PayDetailsListBean：1 商品、2 课程、3 活动、6 法会）。
     */
    private void paidElsewhere(String userId, String id, Order o, BigDecimal money) {
        if (o != null) {
            boolean allCourses = true;
            for (OrderGoods og : o.goods) {
                if (og.course) {
                    effort.courseBought(userId, og.goodsId);
                }
                allCourses &= og.course;
            }
            String name = o.goods.get(0).goodsName + (o.goods.size() > 1 ? "等" + o.goods.size() + "件" : "");
            addConsumer(userId, allCourses ? 2 : 1, allCourses ? "课程" : "商品", name, o.sn, id, money);
            return;
        }
        if (found != null && found.pujaIsPaid(userId, id) == Boolean.FALSE) {
            JsonObject p = found.pujaPaid(userId, id);
            addConsumer(userId, 6, "法会", s(p, "name"), s(p, "orderCode"), id, money);
            return;
        }
        if (effort != null && effort.examDue(userId, id) != null) {
            JsonObject a = effort.examPaid(userId, id);
            addConsumer(userId, 3, "活动", s(a, "name"), s(a, "orderCode"), id, money);
            return;
        }
        JsonObject d = ordersModule.orderOf(userId, id);
        if (d != null) {
            JsonArray list = d.getAsJsonArray("goods");
            String name = list == null || list.size() == 0 ? "商品订单" : s(list.get(0).getAsJsonObject(), "goodsName")
                    + (list.size() > 1 ? "等" + list.size() + "件" : "");
            addConsumer(userId, 1, "商品", name, s(d, "orderSn"), id, money);
        }
    }

    private void addConsumer(String userId, int type, String typeName, String name, String orderCode, String id, BigDecimal money) {
        if (mine != null) {
            mine.addConsumer(userId, type, typeName, name, orderCode, id, money);
        }
    }

    /** GET /pay/checkedPay?orderCarId：已付款回 200，没付回失败 */
    private Reply checkedPay(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        Order o = order(u.id, r.str("orderCarId"));
        if (o == null) {
            return Reply.fail(Accounts.CODE_FAIL, "订单不存在");
        }
        if (o.status == ORDER_UNPAID) {
            return Reply.fail(Accounts.CODE_FAIL, "订单未支付");
        }
        return Reply.ok("已支付", "");
    }

    // ------------------------------------------------------------------ 小工具

    /** 内层 BaseBean（接口的 data 又是一个 {code, msg, data}） */
    private static Map<String, Object> inner(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private Club club(Goods g) {
        return clubs.get(g.clubId);
    }

    private static List<String> urls(Req r, List<String> paths) {
        List<String> list = new ArrayList<>();
        for (String p : paths) {
            list.add(r.url(p));
        }
        return list;
    }

    private static BigDecimal money(String s) {
        return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
    }

    private static String plain(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int intOr(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String s(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
