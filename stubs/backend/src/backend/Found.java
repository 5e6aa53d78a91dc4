package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 后端替身（app 的服务端的替代，见 BackendServer）的一部分。
 * 发现：分类、轮播、资讯、视频、搜索、发布、活动和法会报名。种子数据在 seed-found.json。
 */
final class Found {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Accounts accounts;

    /** 发现栏目 */
    private final List<JsonObject> fields = new ArrayList<>();
    /** 资讯（文章、视频），按 id */
    private final Map<Long, JsonObject> articles = new LinkedHashMap<>();
    /** 用户点赞、收藏过的资讯：用户 id -> 资讯 id */
    private final Map<String, Set<Long>> praises = new HashMap<>();
    private final Map<String, Set<Long>> collections = new HashMap<>();
    /** 阅读记录：用户 id -> 资讯 id（按先后） */
    private final Map<String, List<Long>> reads = new HashMap<>();
    /** 收藏、阅读的时间：用户 id -> 资讯 id -> 时间（按先后；我的收藏、阅读历史列表用） */
    private final Map<String, Map<Long, String>> collectTimes = new HashMap<>();
    private final Map<String, Map<Long, String>> readTimes = new HashMap<>();
    /** 法会活动（开始、结束日期由种子里相对今天的天数算出） */
    private final List<JsonObject> pujas = new ArrayList<>();
    /** 往期回顾 */
    private final List<JsonObject> reviews = new ArrayList<>();
    /** 轮播图、公告 */
    private final List<JsonObject> banners = new ArrayList<>();
    private final List<JsonObject> notices = new ArrayList<>();
    /** 佛事分类：type（3 佛事登记，4 善款筹建） -> {group, list} */
    private final Map<String, JsonObject> classifications = new HashMap<>();
    /** 报名单：单号 -> 报名内容 */
    private final Map<String, JsonObject> signUps = new LinkedHashMap<>();
    private int nextOrder;
    /** 搜索热词 */
    private final List<String> hotWords = new ArrayList<>();
    private long nextId;
    /** 上传的文件：名字 -> 内容；上传时按名字登记接口 */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private Map<String, BackendServer.Route> routes;
    private int nextUpload;

    Found(Accounts accounts) {
        this.accounts = accounts;
    }

    /** 资讯详情、法会详情、佛事分类详情的网页（app 的 WebView 打开的 /h5/ 页面） */
    private void h5Routes(Map<String, BackendServer.Route> routes) {
        routes.put("GET /h5/articleDetail", this::articlePage);
        routes.put("GET /h5/activityDetail", this::articlePage);
        routes.put("GET /h5/lawSocietDetail", this::pujaPage);
        routes.put("GET /h5/oldLawSocietDetail", this::reviewPage);
        routes.put("GET /h5/buddhismTypeIdFindDetail", this::classifyPage);
    }

    /** GET /h5/articleDetail?id=&token= 与 /h5/activityDetail?id=：资讯（活动）详情，正文是资讯的 HTML */
    private Reply articlePage(Req r) {
        JsonObject a = articles.get(longOf(r.str("id")));
        if (a == null) {
            return H5.missing("资讯详情", "资讯");
        }
        return H5.page(str(a, "title"), H5.row("作者", str(a, "author")) + H5.row("发布时间", str(a, "releaseTime"))
                + str(a, "content"));
    }

    /** GET /h5/lawSocietDetail?code=&pujaType=：法会详情；code 是往期回顾的时给这期回顾（页上有“本期回顾”） */
    private Reply pujaPage(Req r) {
        for (JsonObject p : pujas) {
            if (str(p, "code").equals(r.str("code"))) {
                return H5.page(str(p, "name"), H5.para(str(p, "introduction")) + H5.row("农历", str(p, "lunarTime"))
                        + H5.row("地点", str(p, "pujaAddress")) + H5.row("联系人", str(p, "contactPerson"))
                        + H5.row("联系电话", str(p, "contactPhone")));
            }
        }
        JsonObject v = review(r.str("code"));
        if (v != null) {
            return H5.page(str(v, "name"), H5.row("年份", str(v, "year")) + H5.row("本期回顾", str(v, "reviewTitle")));
        }
        return H5.missing("法会详情", "法会");
    }

    /** GET /h5/oldLawSocietDetail?code=：往期回顾详情 */
    private Reply reviewPage(Req r) {
        JsonObject v = review(r.str("code"));
        if (v == null) {
            return H5.missing("往期回顾", "回顾");
        }
        return H5.page(str(v, "reviewTitle"), H5.row("法会", str(v, "name")) + H5.row("年份", str(v, "year"))
                + H5.para(str(v, "reviewIntroduction")));
    }

    private JsonObject review(String code) {
        for (JsonObject v : reviews) {
            if (str(v, "code").equals(code)) {
                return v;
            }
        }
        return null;
    }

    /** GET /h5/buddhismTypeIdFindDetail?code=&type=&id=：佛事分类里的一项（id 是 buddhismTypeId） */
    private Reply classifyPage(Req r) {
        JsonObject c = classifications.get(r.str("type"));
        if (c != null) {
            for (JsonElement g : c.getAsJsonArray("list")) {
                for (JsonElement v : g.getAsJsonObject().getAsJsonArray("value")) {
                    JsonObject vo = v.getAsJsonObject();
                    if (str(vo, "buddhismTypeId").equals(r.str("id"))) {
                        return H5.page(str(vo, "buddhismTypeName"), H5.row("类别", str(vo, "buddhismName"))
                                + H5.para(str(vo, "buddhismTypeIntroduction")) + H5.row("功德金", str(vo, "money")));
                    }
                }
            }
        }
        return H5.missing("佛事详情", "佛事");
    }

    void routes(Map<String, BackendServer.Route> routes) {
        h5Routes(routes);
        routes.put("GET /find/field/list", this::fieldList);
        routes.put("GET /find/list", this::newsList);
        routes.put("GET /find/detail", this::detail);
        routes.put("GET /find/video", this::videoList);
        routes.put("GET /topic/find", this::hotWords);
        routes.put("GET /find/search", this::search);
        routes.put("POST /praise/save", this::praiseSave);
        routes.put("POST /praise/delete", r -> mark(r, praises, "praise", false, "操作成功"));
        routes.put("POST /collection/save", r -> collect(r, true));
        routes.put("POST /collection/delete", r -> collect(r, false));
        routes.put("POST /readHistory/save", this::readSave);
        routes.put("GET /collection/list", r -> markedList(r, false));
        routes.put("GET /readHistory/list", r -> markedList(r, true));
        routes.put("POST /readHistory/delete", this::readDelete);
        routes.put("POST /find/delete", this::delete);
        routes.put("POST /common/uploadImage", this::upload);
        routes.put("POST /find/save", this::save);
        routes.put("POST /find/update", this::update);
        routes.put("GET /find/dispatch", r -> mine(r, false));
        routes.put("GET /find/draft", r -> mine(r, true));
        routes.put("GET /banner/list", this::banners);
        routes.put("GET /puja/notice", this::notices);
        routes.put("GET /puja/timeInterval", this::timeInterval);
        routes.put("GET /puja/list", this::pujaList);
        routes.put("GET /puja/search", this::pujaSearch);
        routes.put("GET /topicApp/topicApp/topic/activity", this::pujaHotWords);
        routes.put("GET /puja/pastReviewTime", this::pastReviewTime);
        routes.put("GET /puja/pastReviewList", this::pastReviewList);
        routes.put("GET /puja/pujaClassification", this::classification);
        routes.put("GET /puja/matterInfoList", this::matters);
        routes.put("POST /puja/checkTime", this::checkTime);
        routes.put("POST /puja/signUp", this::signUp);
        routes.put("GET /puja/blessing", this::blessing);
        routes.put("POST /puja/signUpUpdate", this::signUpUpdate);
        // 我的法会报名（“我的”里的列表和详情）：就是这里付过款的报名单
        routes.put("GET /puja/signUpList", this::mySignUps);
        routes.put("GET /puja/signUpOrderCodeInfo", this::mySignUp);
        this.routes = routes;
    }

    void reset(JsonObject seed) {
        fields.clear();
        articles.clear();
        praises.clear();
        collections.clear();
        reads.clear();
        loadMarks(seed);
        hotWords.clear();
        nextId = 1000;
        for (String name : uploads.keySet()) {
            routes.remove("GET /files/" + name);
        }
        uploads.clear();
        nextUpload = 1;
        if (seed.has("fields")) {
            for (JsonElement e : seed.getAsJsonArray("fields")) {
                fields.add(e.getAsJsonObject());
            }
        }
        if (seed.has("articles")) {
            for (JsonElement e : seed.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                articles.put(a.get("id").getAsLong(), a);
                nextId = Math.max(nextId, a.get("id").getAsLong() + 1);
            }
        }
        pujas.clear();
        reviews.clear();
        banners.clear();
        notices.clear();
        java.time.LocalDate today = java.time.LocalDate.now();
        if (seed.has("pujas")) {
            for (JsonElement e : seed.getAsJsonArray("pujas")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                java.time.LocalDate start = today.plusDays(p.get("startInDays").getAsLong());
                java.time.LocalDate end = today.plusDays(p.get("endInDays").getAsLong());
                p.addProperty("startTime", start.toString());
                p.addProperty("endTime", end.toString());
                // 状态：0 未开始，1 进行中，2 已结束
                p.addProperty("state", today.isBefore(start) ? 0 : today.isAfter(end) ? 2 : 1);
                pujas.add(p);
            }
        }
        for (String[] k : new String[][]{{"pastReviews", "r"}, {"banners", "b"}, {"notices", "n"}}) {
            if (seed.has(k[0])) {
                for (JsonElement e : seed.getAsJsonArray(k[0])) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    if (o.has("yearsAgo")) {
                        // 往期回顾的年份相对今年
                        o.addProperty("year", String.valueOf(today.getYear() - o.get("yearsAgo").getAsInt()));
                        o.remove("yearsAgo");
                    }
                    (k[1].equals("r") ? reviews : k[1].equals("b") ? banners : notices).add(o);
                }
            }
        }
        classifications.clear();
        signUps.clear();
        nextOrder = 1;
        loadSignUps(seed);
        if (seed.has("classifications")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("classifications").entrySet()) {
                classifications.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        if (seed.has("hotWords")) {
            for (JsonElement e : seed.getAsJsonArray("hotWords")) {
                hotWords.add(e.getAsString());
            }
        }
    }

    // ------------------------------------------------------------------ 栏目、资讯

    /** GET /find/field/list：FoundCategoryBean {total, data:[{id, name, showImg, checkedImg}]} */
    private Reply fieldList(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject f : fields) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", f.get("id").getAsInt());
            m.put("name", f.get("name").getAsString());
            list.add(m);
        }
        return Reply.ok(page(list, 1, Math.max(1, list.size())));
    }

    /** GET /find/list：一个栏目里已发布（state 6）的资讯，置顶（type 1）在前，分页 */
    private Reply newsList(Req r) {
        String fieldId = r.str("fieldId");
        Accounts.User u = accounts.auth(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject a : articles.values()) {
            if (a.get("state").getAsInt() == 6 && fieldId.equals(a.get("fieldId").getAsString())) {
                list.add(bean(a, u, r));
            }
        }
        list.sort((x, y) -> Integer.compare((Integer) x.get("type") == 1 ? 0 : 1, (Integer) y.get("type") == 1 ? 0 : 1));
        return Reply.ok(page(list, intOf(r.str("pageNum"), 1), intOf(r.str("pageSize"), 10)));
    }

    /** GET /find/detail：一条资讯（BaseListBean，data 里一条），点击数加一；未发布的只有作者能看 */
    private Reply detail(Req r) {
        JsonObject a = articles.get(longOf(r.str("id")));
        Accounts.User u = accounts.auth(r);
        if (a == null || (a.get("state").getAsInt() != 6 && (u == null || !u.id.equals(str(a, "memberId"))))) {
            return Reply.fail(Accounts.CODE_FAIL, "资讯不存在或已下架");
        }
        a.addProperty("click", a.get("click").getAsLong() + 1);
        if (u != null && a.get("state").getAsInt() == 6) {
            // 登录用户看过的资讯记进阅读历史
            noteRead(u, a.get("id").getAsLong());
        }
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(bean(a, u, r));
        return Reply.ok(page(list, 1, 1));
    }

    /** GET /find/video：视频列表，点开的那条（id）在最前，其后是同栏目的其他已发布视频 */
    private Reply videoList(Req r) {
        long id = longOf(r.str("id"));
        String fieldId = r.str("fieldId");
        Accounts.User u = accounts.auth(r);
        List<Map<String, Object>> list = new ArrayList<>();
        JsonObject first = articles.get(id);
        if (first != null && first.get("kind").getAsInt() == 3) {
            list.add(videoBean(first, u, r));
        }
        for (JsonObject a : articles.values()) {
            if (a != first && a.get("kind").getAsInt() == 3 && a.get("state").getAsInt() == 6
                    && (fieldId.isEmpty() || fieldId.equals(a.get("fieldId").getAsString()))) {
                list.add(videoBean(a, u, r));
            }
        }
        return Reply.ok(page(list, intOf(r.str("pageNum"), 1), intOf(r.str("pageSize"), 10)));
    }

    // ------------------------------------------------------------------ 搜索

    /** GET /topic/find：BaseFoundListBean {list:[{name}]} */
    private Reply hotWords(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String w : hotWords) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", w);
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return Reply.ok(data);
    }

    /** GET /find/search：标题、摘要或作者含关键字、状态为 state 的资讯，分页 */
    private Reply search(Req r) {
        String key = r.str("search");
        int state = intOf(r.str("state"), 6);
        Accounts.User u = accounts.auth(r);
        List<Map<String, Object>> list = new ArrayList<>();
        if (!key.isEmpty()) {
            for (JsonObject a : articles.values()) {
                if (a.get("state").getAsInt() == state && (str(a, "title").contains(key)
                        || str(a, "abstracts").contains(key) || str(a, "author").contains(key))) {
                    list.add(bean(a, u, r));
                }
            }
        }
        return Reply.ok(page(list, intOf(r.str("pageNum"), 1), intOf(r.str("pageSize"), 10)));
    }

    // ------------------------------------------------------------------ 点赞、收藏、转发、阅读

    /** POST /praise/save：[{contentId, type, kind, classIf}]，classIf 1 点赞，2 转发 */
    private Reply praiseSave(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        for (JsonObject item : items(r)) {
            JsonObject a = articles.get(longOf(str(item, "contentId")));
            if (a == null) {
                continue;
            }
            if ("2".equals(str(item, "classIf"))) {
                a.addProperty("forward", a.get("forward").getAsLong() + 1);
            } else if (set(praises, u).add(a.get("id").getAsLong())) {
                a.addProperty("praise", a.get("praise").getAsLong() + 1);
            }
        }
        return Reply.ok("操作成功", null);
    }

    /**
     * POST /praise/delete（[{contentId, type, classIf}]）、/collection/save（[{contentId, type, kind}]）、
     * /collection/delete（[{contentId, type}]）：记下或去掉这位用户的赞或收藏，文章的计数 counter 跟着变
     */
    private Reply mark(Req r, Map<String, Set<Long>> marks, String counter, boolean add, String msg) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        for (JsonObject item : items(r)) {
            JsonObject a = articles.get(longOf(str(item, "contentId")));
            if (a == null) {
                continue;
            }
            long id = a.get("id").getAsLong();
            if (add ? set(marks, u).add(id) : set(marks, u).remove(id)) {
                a.addProperty(counter, Math.max(0, a.get(counter).getAsLong() + (add ? 1 : -1)));
            }
        }
        return Reply.ok(msg, null);
    }

    /** POST /readHistory/save：contentId、type、kind、watchTime（表单或 JSON） */
    private Reply readSave(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        long id = longOf(r.str("contentId"));
        if (!articles.containsKey(id)) {
            return Reply.fail(Accounts.CODE_FAIL, "资讯不存在");
        }
        noteRead(u, id);
        return Reply.ok("操作成功", null);
    }

    // ------------------------------------------------------------------ 我的收藏、阅读历史、文章删除

    /** 种子里的 collects、reads：[{memberId, contentId, time}]，按先后 */
    private void loadMarks(JsonObject seed) {
        collectTimes.clear();
        readTimes.clear();
        for (String name : new String[]{"collects", "reads"}) {
            if (!seed.has(name)) {
                continue;
            }
            for (JsonElement e : seed.getAsJsonArray(name)) {
                JsonObject o = e.getAsJsonObject();
                String user = str(o, "memberId");
                long id = o.get("contentId").getAsLong();
                if (name.equals("collects")) {
                    collections.computeIfAbsent(user, k -> new HashSet<>()).add(id);
                    collectTimes.computeIfAbsent(user, k -> new LinkedHashMap<>()).put(id, str(o, "time"));
                } else {
                    reads.computeIfAbsent(user, k -> new ArrayList<>()).add(id);
                    readTimes.computeIfAbsent(user, k -> new LinkedHashMap<>()).put(id, str(o, "time"));
                }
            }
        }
    }

    /** POST /collection/save、/collection/delete：收藏或取消，收藏时间跟着记下或去掉 */
    private Reply collect(Req r, boolean add) {
        Reply reply = mark(r, collections, "collection", add, add ? "收藏成功" : "取消成功");
        Accounts.User u = accounts.auth(r);
        if (u != null) {
            Set<Long> held = set(collections, u);
            Map<Long, String> times = collectTimes.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
            times.keySet().retainAll(held);
            for (Long id : held) {
                times.putIfAbsent(id, now());
            }
        }
        return reply;
    }

    /** 记一次阅读：挪到最后，时间为现在 */
    private void noteRead(Accounts.User u, long id) {
        List<Long> list = reads.computeIfAbsent(u.id, k -> new ArrayList<>());
        list.remove(id);
        list.add(id);
        Map<Long, String> times = readTimes.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        times.remove(id);
        times.put(id, now());
    }

    /**
     * GET /collection/list、/readHistory/list：kind、pageNum、pageSize。这里的 kind 是“我的”列表的分法：
     * 1 图文（资讯 kind 1 文字、2 图片），2 视频（资讯 kind 3）。条目是 FoundNewsBean，新的在前；
     * kind 保留资讯自己的（详情页按它分文章、视频），type 是内容类别 1 发现（2 是活动，外链仍为 3），
     * 收藏时间在 collectionTime，阅读时间在 returnTime。
     */
    private Reply markedList(Req r, boolean read) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        int kind = intOf(r.str("kind"), 0);
        List<Long> ids = new ArrayList<>(read ? reads.getOrDefault(u.id, new ArrayList<>())
                : collectTimes.getOrDefault(u.id, new LinkedHashMap<>()).keySet());
        Map<Long, String> times = (read ? readTimes : collectTimes).getOrDefault(u.id, new LinkedHashMap<>());
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonObject a = articles.get(ids.get(i));
            if (a == null || (!read && !set(collections, u).contains(ids.get(i)))) {
                continue;
            }
            int listKind = a.get("kind").getAsInt() == 3 ? 2 : 1;
            if (kind != 0 && kind != listKind) {
                continue;
            }
            Map<String, Object> m = bean(a, u, r);
            m.put("type", a.get("type").getAsInt() == 3 ? 3 : 1);
            m.put(read ? "returnTime" : "collectionTime", times.getOrDefault(ids.get(i), ""));
            list.add(m);
        }
        return Reply.ok(page(list, intOf(r.str("pageNum"), 1), intOf(r.str("pageSize"), 10)));
    }

    /** POST /readHistory/delete：[{contentId, type}]，从阅读历史里去掉 */
    private Reply readDelete(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        List<JsonObject> items = items(r);
        if (items.isEmpty()) {
            return Reply.fail(Accounts.CODE_FAIL, "请选择要删除的记录");
        }
        for (JsonObject item : items) {
            Long id = longOf(str(item, "contentId"));
            reads.getOrDefault(u.id, new ArrayList<>()).remove(id);
            readTimes.getOrDefault(u.id, new LinkedHashMap<>()).remove(id);
        }
        return Reply.ok("删除成功", null);
    }

    /** POST /find/delete：要删的文章 id 数组（草稿也是），只能删自己的；有一篇不是自己的就都不删 */
    private Reply delete(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        List<Long> ids = new ArrayList<>();
        if (r.array != null) {
            for (JsonElement e : r.array) {
                ids.add(longOf(e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString()));
            }
        }
        if (ids.isEmpty()) {
            return Reply.fail(Accounts.CODE_FAIL, "请选择要删除的文章");
        }
        for (long id : ids) {
            JsonObject a = articles.get(id);
            if (a == null || !u.id.equals(str(a, "memberId"))) {
                return Reply.fail(Accounts.CODE_FAIL, "只能删除自己的文章");
            }
        }
        for (Long id : ids) {
            articles.remove(id);
            for (Set<Long> s : collections.values()) {
                s.remove(id);
            }
            for (List<Long> l : reads.values()) {
                l.remove(id);
            }
        }
        return Reply.ok("删除成功", null);
    }

    // ------------------------------------------------------------------ 活动（法会）

    /** GET /banner/list：ImageViewPagerBean {bannerurl:[...]}，按 module、fieldId 挑 */
    private Reply banners(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject b : banners) {
            if (r.str("module").equals(str(b, "module")) && r.str("fieldId").equals(str(b, "fieldId"))) {
                Map<String, Object> m = plain(b);
                m.put("route", r.url(str(b, "route")));
                list.add(m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bannerurl", list);
        return Reply.ok(data);
    }

    /** GET /puja/notice：公告列表（ImageViewPagerBean.ListBean，标题在 bannerName） */
    private Reply notices(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject n : notices) {
            list.add(plain(n));
        }
        return Reply.ok(list);
    }

    /** GET /puja/timeInterval：活动的最早、最晚月份（yyyy-MM） */
    private Reply timeInterval(Req r) {
        String first = null;
        String last = null;
        for (JsonObject p : pujas) {
            String s = str(p, "startTime").substring(0, 7);
            String e = str(p, "endTime").substring(0, 7);
            first = first == null || s.compareTo(first) < 0 ? s : first;
            last = last == null || e.compareTo(last) > 0 ? e : last;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("initialTime", first);
        data.put("endingTime", last);
        return Reply.ok(data);
    }

    /**
     * GET /puja/list：startTime、endTime（yyyy-MM，含两端）内的活动；type 1 最近（未结束），2 往期（已结束），
     * 不给或 0 为全部。最近的按开始早的在前，往期按结束晚的在前。
     */
    private Reply pujaList(Req r) {
        String from = r.str("startTime");
        String to = r.str("endTime");
        int type = intOf(r.str("type"), 0);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : pujas) {
            String s = str(p, "startTime").substring(0, 7);
            String e = str(p, "endTime").substring(0, 7);
            if ((!to.isEmpty() && s.compareTo(to) > 0) || (!from.isEmpty() && e.compareTo(from) < 0)) {
                continue;
            }
            boolean ended = p.get("state").getAsInt() == 2;
            if ((type == 1 && ended) || (type == 2 && !ended)) {
                continue;
            }
            hits.add(p);
        }
        hits.sort((a, b) -> type == 2 ? str(b, "endTime").compareTo(str(a, "endTime"))
                : str(a, "startTime").compareTo(str(b, "startTime")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject p : hits) {
            list.add(pujaBean(p, r));
        }
        return Reply.ok(page(list, intOf(r.str("pageNum"), 1), intOf(r.str("pageSize"), 30)));
    }

    /** GET /topicApp/topicApp/topic/activity：活动搜索热词，BaseListBean<{name}> */
    private Reply pujaHotWords(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject p : pujas) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", str(p, "name"));
            list.add(m);
        }
        return Reply.ok(page(list, 1, Math.max(1, list.size())));
    }

    /** GET /puja/search：名字或介绍含 name 的活动 */
    private Reply pujaSearch(Req r) {
        String key = r.str("name");
        List<Map<String, Object>> list = new ArrayList<>();
        if (!key.isEmpty()) {
            for (JsonObject p : pujas) {
                if (str(p, "name").contains(key) || str(p, "introduction").contains(key)) {
                    list.add(pujaBean(p, r));
                }
            }
        }
        return Reply.ok(page(list, intOf(r.str("pageNum"), 1), intOf(r.str("pageSize"), 10)));
    }

    /** GET /puja/pastReviewTime：一个标签下往期回顾的最早、最晚年份 */
    private Reply pastReviewTime(Req r) {
        String first = null;
        String last = null;
        for (JsonObject v : reviews) {
            if (r.str("ownedLabel").equals(str(v, "ownedLabel"))) {
                String y = str(v, "year");
                first = first == null || y.compareTo(first) < 0 ? y : first;
                last = last == null || y.compareTo(last) > 0 ? y : last;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("initialTime", first);
        data.put("endingTime", last);
        return Reply.ok(data);
    }

    /** GET /puja/pastReviewList：一个标签下某年（不给年份为全部）的往期回顾，近的年份在前 */
    private Reply pastReviewList(Req r) {
        String year = r.str("year");
        List<Map<String, Object>> list = new ArrayList<>();
        List<JsonObject> sorted = new ArrayList<>(reviews);
        sorted.sort((a, b) -> str(b, "year").compareTo(str(a, "year")));
        for (JsonObject v : sorted) {
            if (r.str("ownedLabel").equals(str(v, "ownedLabel")) && (year.isEmpty() || year.startsWith(str(v, "year")))) {
                Map<String, Object> m = plain(v);
                m.put("reviewThumbnailUrl", r.url(str(v, "reviewThumbnailUrl")));
                list.add(m);
            }
        }
        return Reply.ok(page(list, intOf(r.str("pageNum"), 1), intOf(r.str("pageSize"), 10)));
    }

    private Map<String, Object> pujaBean(JsonObject p, Req r) {
        Map<String, Object> m = plain(p);
        m.remove("startInDays");
        m.remove("endInDays");
        m.put("thumbnailUrl", r.url(str(p, "thumbnailUrl")));
        return m;
    }

    /** 种子对象的标量字段 */
    private static Map<String, Object> plain(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                m.put(e.getKey(), value(e.getValue()));
            }
        }
        return m;
    }

    // ------------------------------------------------------------------ 法会报名

    /** GET /puja/pujaClassification：NewBuddhistCeremonyClassifyBean {group, list:[{buddhismId, buddhismName, showType, value:[...]}]} */
    private Reply classification(Req r) {
        JsonObject c = classifications.get(r.str("type"));
        if (c == null) {
            return Reply.fail(Accounts.CODE_FAIL, "暂无分类");
        }
        JsonObject out = c.deepCopy();
        for (JsonElement g : out.getAsJsonArray("list")) {
            for (JsonElement v : g.getAsJsonObject().getAsJsonArray("value")) {
                JsonObject vo = v.getAsJsonObject();
                vo.remove("matters");
                vo.remove("needTablet");
                vo.addProperty("buddhismTypeImg", r.url(str(vo, "buddhismTypeImg")));
            }
        }
        return Reply.ok(out);
    }

    /** 一个分类项（value），按 buddhismTypeId 找 */
    private JsonObject value(String type, String buddhismTypeId) {
        JsonObject c = classifications.get(type);
        if (c == null) {
            return null;
        }
        for (JsonElement g : c.getAsJsonArray("list")) {
            for (JsonElement v : g.getAsJsonObject().getAsJsonArray("value")) {
                if (buddhismTypeId.equals(str(v.getAsJsonObject(), "buddhismTypeId"))) {
                    return v.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** GET /puja/matterInfoList：一个分类项下可选的事宜（BuddhistLevelFourBean 列表），没有时为空列表 */
    private Reply matters(Req r) {
        JsonObject v = value(r.str("type"), r.str("buddhismTypeId"));
        if (v == null) {
            return Reply.fail(Accounts.CODE_FAIL, "分类不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        if (v.has("matters")) {
            for (JsonElement m : v.getAsJsonArray("matters")) {
                list.add(plain(m.getAsJsonObject()));
            }
        }
        return Reply.ok(list);
    }

    /** POST /puja/checkTime：所选事宜还能报名（名额未满）时成功 */
    private Reply checkTime(Req r) {
        JsonObject v = value(r.str("type"), r.str("buddhismTypeId"));
        if (v == null) {
            return Reply.fail(Accounts.CODE_FAIL, "分类不存在");
        }
        if (v.has("matters")) {
            for (JsonElement m : v.getAsJsonArray("matters")) {
                JsonObject mo = m.getAsJsonObject();
                if (r.str("matterId").equals(str(mo, "matterId"))) {
                    return "true".equals(str(mo, "flag")) ? Reply.ok("可以报名", null) : Reply.fail(Accounts.CODE_FAIL, "报名人数已满");
                }
            }
        }
        return Reply.fail(Accounts.CODE_FAIL, "事宜不存在");
    }

    /**
     * POST /puja/signUp：PutBuddhismBean。金额不低于分类项的最低金额，联系电话 11 位。
     * 要立牌位的分类项第一次提交回牌位图 {url}（许可页确认后带 flag=true 再交），否则生成报名单
     * {orderCode, orderCarId, money}（data 是这段 JSON 的字符串）。
     */
    private Reply signUp(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject v = null;
        for (String type : classifications.keySet()) {
            v = v != null ? v : value(type, r.str("buddhismTypeId"));
        }
        if (v == null) {
            return Reply.fail(Accounts.CODE_FAIL, "请选择报名项目");
        }
        java.math.BigDecimal money;
        try {
            money = new java.math.BigDecimal(r.str("actuallyPaidMoney"));
        } catch (NumberFormatException e) {
            return Reply.fail(Accounts.CODE_FAIL, "请输入功德金");
        }
        if (money.compareTo(v.get("money").getAsBigDecimal()) < 0) {
            return Reply.fail(Accounts.CODE_FAIL, "功德金不能低于" + v.get("money").getAsString());
        }
        if (!r.str("contactNumber").matches("1\\d{10}")) {
            return Reply.fail(Accounts.CODE_FAIL, "请输入正确的联系电话");
        }
        JsonObject reply = new JsonObject();
        if (v.has("needTablet") && v.get("needTablet").getAsBoolean() && !"true".equals(r.str("flag"))) {
            String name = "found_tablet_" + (nextUpload++) + ".png";
            uploads.put(name, tablet(str(v, "buddhismTypeName"), r));
            routes.put("GET /files/" + name, q -> Reply.bytes("image/png", uploads.get(name)));
            reply.addProperty("url", r.url("/files/" + name));
            return Reply.ok(reply.toString());
        }
        String orderCode = "FS" + (20240000 + nextOrder++);
        JsonObject order = new JsonObject();
        order.addProperty("orderCode", orderCode);
        order.addProperty("userId", u.id);
        order.addProperty("nickname", u.nickName);
        for (String k : new String[]{"buddhismTypeId", "buddhismTypeName", "buddhismName", "zhaizhuName", "contactNumber",
                "contactAddress", "greetings", "matterName", "pujaCode", "pujaType"}) {
            order.addProperty(k, r.str(k));
        }
        order.addProperty("money", money.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        order.addProperty("createTime", now());
        order.addProperty("blessingRead", false);
        signUps.put(orderCode, order);
        reply.addProperty("orderCode", orderCode);
        reply.addProperty("orderCarId", orderCode);
        reply.addProperty("money", str(order, "money"));
        return Reply.ok(reply.toString());
    }

    /** 牌位图：深红底金框，第一行分类项名，下面是报名里填了的名字（如"往生者：张三"） */
    private static byte[] tablet(String title, Req r) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(360, 480, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0x8B1A1A));
        g.fillRect(0, 0, 360, 480);
        g.setColor(new java.awt.Color(0xE8B04B));
        g.drawRect(12, 12, 335, 455);
        g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(tabletFont().deriveFont(36f));
        g.drawString(title, 40, 90);
        g.setFont(tabletFont().deriveFont(26f));
        int y = 170;
        for (String[] f : new String[][]{{"superName", "往生者"}, {"liveName", "阳上"}, {"zhaizhuName", "斋主"}}) {
            if (!r.str(f[0]).isEmpty()) {
                g.drawString(f[1] + "：" + r.str(f[0]), 40, y);
                y += 56;
            }
        }
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** 写中文的字体：系统的字体没有汉字时用类路径上 Robolectric 原生运行库带的 Noto Sans CJK */
    private static java.awt.Font tabletFont() {
        if (tabletFont == null) {
            tabletFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 1);
            try (java.io.InputStream in = Found.class.getClassLoader().getResourceAsStream("fonts/NotoSansCJK-Regular.ttc")) {
                if (!tabletFont.canDisplay('牌') && in != null) {
                    tabletFont = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, in);
                }
            } catch (java.awt.FontFormatException | java.io.IOException e) {
                System.out.println("[backend] no CJK font for tablets: " + e);
            }
        }
        return tabletFont;
    }

    private static java.awt.Font tabletFont;

    /** GET /puja/blessing：报名单的祝福语（BlessingWordsBean），只有报名人能看；flag 表示还要问是否进入内坛（还没答"是"） */
    private Reply blessing(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject o = signUps.get(r.str("orderCode"));
        if (o == null || !u.id.equals(str(o, "userId"))) {
            return Reply.fail(Accounts.CODE_FAIL, "报名单不存在");
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("orderCode", str(o, "orderCode"));
        b.put("nickname", str(o, "nickname"));
        b.put("name", str(o, "zhaizhuName"));
        b.put("title", str(o, "buddhismTypeName"));
        b.put("blessing", str(o, "greetings").isEmpty() ? "吉祥如意，福慧增长" : str(o, "greetings"));
        b.put("classif", str(o, "buddhismTypeId"));
        b.put("classifName", str(o, "buddhismTypeName"));
        b.put("createTime", str(o, "createTime"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pujaBlessing", b);
        data.put("flag", !o.get("blessingRead").getAsBoolean());
        return Reply.ok(data);
    }

    /** 报名单（单号即 orderCarId）未付时的功德金（商城收银台的余额支付用）；不是该用户的报名单或已付时为 null */
    java.math.BigDecimal pujaDue(String userId, String orderCode) {
        JsonObject o = signUps.get(orderCode);
        if (o == null || !userId.equals(str(o, "userId")) || o.has("payTime")) {
            return null;
        }
        return new java.math.BigDecimal(str(o, "money"));
    }

    /** 报名单付款后：记下付款时间，回 {orderCode, name}（收支明细用） */
    JsonObject pujaPaid(String userId, String orderCode) {
        JsonObject o = signUps.get(orderCode);
        o.addProperty("payTime", now());
        JsonObject p = new JsonObject();
        p.addProperty("orderCode", orderCode);
        p.addProperty("name", str(o, "buddhismTypeName"));
        return p;
    }

    /** 报名单是否已付（收银台查询支付结果用）；不是该用户的报名单时为 null */
    Boolean pujaIsPaid(String userId, String orderCode) {
        JsonObject o = signUps.get(orderCode);
        return o == null || !userId.equals(str(o, "userId")) ? null : o.has("payTime");
    }

    /** 种子里的报名单（signUps，单号另起前缀，不占新报名单的编号） */
    private void loadSignUps(JsonObject seed) {
        if (seed.has("signUps")) {
            for (JsonElement e : seed.getAsJsonArray("signUps")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                signUps.put(str(o, "orderCode"), o);
            }
        }
    }

    /** GET /puja/signUpList：pageNum、pageSize；自己付过款的报名单，新的在前（MyPujaBeans） */
    private Reply mySignUps(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject o : signUps.values()) {
            if (u.id.equals(str(o, "userId")) && o.has("payTime")) {
                list.add(0, signUpItem(o, r));
            }
        }
        return Reply.ok(page(list, intOf(r.str("pageNum"), 1), intOf(r.str("pageSize"), 10)));
    }

    /** GET /puja/signUpOrderCodeInfo：orderCode，自己的一条报名单（MprDetailsBean） */
    private Reply mySignUp(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject o = signUps.get(r.str("orderCode"));
        if (o == null || !u.id.equals(str(o, "userId"))) {
            return Reply.fail(Accounts.CODE_FAIL, "没有找到该报名记录");
        }
        Map<String, Object> m = signUpItem(o, r);
        for (String k : new String[]{"zhaizhuName", "contactNumber", "contactAddress", "greetings", "createTime"}) {
            m.put(k, str(o, k));
        }
        m.put("timeSingUp", str(o, "createTime"));
        m.put("lordNeeds", str(o, "matterName"));
        JsonObject p = null;
        for (JsonObject x : pujas) {
            p = p == null && str(x, "code").equals(str(o, "pujaCode")) ? x : p;
        }
        m.put("puJaContactPerson", p == null ? "" : str(p, "contactPerson"));
        m.put("puJaContactPhone", p == null ? "" : str(p, "contactPhone"));
        return Reply.ok(m);
    }

    /** 报名单在“我的”列表里的一行：名称、简介、图取报名的分类项 */
    private Map<String, Object> signUpItem(JsonObject o, Req r) {
        JsonObject v = null;
        for (String type : classifications.keySet()) {
            v = v != null ? v : value(type, str(o, "buddhismTypeId"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderCode", str(o, "orderCode"));
        m.put("pujaCode", str(o, "pujaCode"));
        m.put("pujaName", str(o, "buddhismTypeName"));
        m.put("introduction", v == null ? "" : str(v, "buddhismTypeIntroduction"));
        m.put("actuallyPaidMoney", str(o, "money"));
        m.put("thumbnailUrl", v == null ? "" : r.url(str(v, "buddhismTypeImg")));
        m.put("pujaType", intOf(str(o, "pujaType"), 3));
        m.put("buddhismTypeId", str(o, "buddhismTypeId"));
        return m;
    }

    /** POST /puja/signUpUpdate：记下祝福语已看过 */
    private Reply signUpUpdate(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject o = signUps.get(r.str("orderCode"));
        if (o == null || !u.id.equals(str(o, "userId"))) {
            return Reply.fail(Accounts.CODE_FAIL, "报名单不存在");
        }
        o.addProperty("blessingRead", true);
        return Reply.ok("操作成功", null);
    }

    // ------------------------------------------------------------------ 上传、发布、草稿

    /** POST /common/uploadImage：multipart 的 file，回文件的完整地址（存下原样的内容，按后缀给类型；没有文件时给占位图） */
    private Reply upload(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        String name = "found_upload_" + (nextUpload++) + uploadSuffix(r.str("file"));
        uploads.put(name, r.files.containsKey("file") ? r.files.get("file") : AppInfo.png(200, 200, 0x707070, 0xD0D0D0));
        routes.put("GET /files/" + name, q -> Reply.bytes(uploadType(name), uploads.get(name)));
        return Reply.ok("上传成功", r.url("/files/" + name));
    }

    /** 上传文件名的后缀（.png、.jpg、.mp4），没有时按 .png */
    private static String uploadSuffix(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 && fileName.length() - dot <= 5 ? fileName.substring(dot).toLowerCase() : ".png";
    }

    /** 按后缀给回文件的类型 */
    private static String uploadType(String name) {
        String type = java.net.URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * POST /find/save：发布（state 2，进审核）或存草稿（state 1）。type 3 是视频，coverUrlList 有图时是图文。
     * 作者是当前用户，发布到第一个栏目。
     */
    private Reply save(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId++);
        a.addProperty("fieldId", fields.isEmpty() ? 1 : fields.get(0).get("id").getAsInt());
        a.addProperty("memberId", u.id);
        a.addProperty("author", u.nickName);
        a.addProperty("headUrl", u.headUrl);
        a.addProperty("click", 0);
        a.addProperty("praise", 0);
        a.addProperty("collection", 0);
        a.addProperty("forward", 0);
        a.addProperty("createTime", now());
        Reply bad = fill(a, r);
        if (bad != null) {
            return bad;
        }
        articles.put(a.get("id").getAsLong(), a);
        return Reply.ok(a.get("state").getAsInt() == 1 ? "保存成功" : "提交成功", String.valueOf(a.get("id").getAsLong()));
    }

    /** POST /find/update：改自己的文章或草稿，id 必填 */
    private Reply update(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject a = articles.get(longOf(r.str("id")));
        if (a == null || !u.id.equals(str(a, "memberId"))) {
            return Reply.fail(Accounts.CODE_FAIL, "文章不存在");
        }
        JsonObject copy = a.deepCopy();
        Reply bad = fill(copy, r);
        if (bad != null) {
            return bad;
        }
        articles.put(a.get("id").getAsLong(), copy);
        return Reply.ok("修改成功", null);
    }

    /** 把请求里的标题、摘要、内容、封面和状态写进文章；标题为空、状态不对或发布时没有正文时回失败 */
    private Reply fill(JsonObject a, Req r) {
        String title = r.str("title");
        int state = intOf(r.str("state"), 0);
        if (title.isEmpty()) {
            return Reply.fail(Accounts.CODE_FAIL, "请填写标题");
        }
        if (state != 1 && state != 2) {
            return Reply.fail(Accounts.CODE_FAIL, "状态不正确");
        }
        JsonArray covers = new JsonArray();
        if (r.json != null && r.json.has("coverUrlList") && r.json.get("coverUrlList").isJsonArray()) {
            for (JsonElement c : r.json.getAsJsonArray("coverUrlList")) {
                if (c.isJsonObject() && !str(c.getAsJsonObject(), "route").isEmpty()) {
                    covers.add(str(c.getAsJsonObject(), "route"));
                }
            }
        }
        boolean video = "3".equals(r.str("type"));
        if (video && covers.size() == 0) {
            return Reply.fail(Accounts.CODE_FAIL, "请选择视频");
        }
        // 草稿没写完也能存，发布的图文要有正文
        if (!video && state == 2 && r.str("content").isEmpty()) {
            return Reply.fail(Accounts.CODE_FAIL, "请填写内容");
        }
        a.addProperty("title", title);
        a.addProperty("abstracts", r.str("abstracts"));
        a.addProperty("content", r.str("content"));
        a.addProperty("source", r.str("source"));
        a.addProperty("type", 2);
        a.addProperty("kind", video ? 3 : covers.size() > 0 ? 2 : 1);
        a.addProperty("state", state);
        a.addProperty("videoCover", r.str("videoCover"));
        a.addProperty("coverUrl", video ? covers.get(0).getAsString() : "");
        a.add("covers", covers);
        a.addProperty("submitTime", now());
        a.addProperty("updateTime", now());
        a.addProperty("releaseTime", now());
        return null;
    }

    /** GET /find/dispatch、/find/draft：当前用户发过的文章（草稿除外）或草稿，新的在前 */
    private Reply mine(Req r, boolean drafts) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject a : articles.values()) {
            if (u.id.equals(str(a, "memberId")) && (a.get("state").getAsInt() == 1) == drafts) {
                list.add(0, bean(a, u, r));
            }
        }
        return Reply.ok(page(list, intOf(r.str("pageNum"), 1), intOf(r.str("pageSize"), 10)));
    }

    /** 点赞和收藏的请求体是 JSON 数组；也收单个对象 */
    private static List<JsonObject> items(Req r) {
        List<JsonObject> list = new ArrayList<>();
        if (r.array != null) {
            for (JsonElement e : r.array) {
                if (e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        } else if (r.json != null) {
            list.add(r.json);
        }
        return list;
    }

    private static Set<Long> set(Map<String, Set<Long>> map, Accounts.User u) {
        return map.computeIfAbsent(u.id, k -> new HashSet<>());
    }

    // ------------------------------------------------------------------ 输出

    /** FoundNewsBean：种子字段原样，图片地址补全，加上当前用户的点赞、收藏状态 */
    private Map<String, Object> bean(JsonObject a, Accounts.User u, Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : a.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                continue;
            }
            if (v.isJsonPrimitive()) {
                m.put(e.getKey(), value(v));
            }
        }
        long id = a.get("id").getAsLong();
        m.put("id", id);
        m.put("type", a.get("type").getAsInt());
        m.put("headUrl", r.url(str(a, "headUrl")));
        m.put("videoCover", r.url(str(a, "videoCover")));
        m.put("coverUrl", r.url(str(a, "coverUrl")));
        List<Map<String, Object>> covers = new ArrayList<>();
        if (a.has("covers")) {
            int n = 0;
            for (JsonElement c : a.getAsJsonArray("covers")) {
                Map<String, Object> cm = new LinkedHashMap<>();
                cm.put("id", id * 10 + (++n));
                cm.put("contentId", id);
                cm.put("type", 1);
                cm.put("kind", a.get("kind").getAsInt() == 3 ? 3 : 1);
                cm.put("route", r.url(c.getAsString()));
                covers.add(cm);
            }
        }
        m.put("coverUrlList", covers);
        m.put("praiseState", u != null && set(praises, u).contains(id) ? 1 : 0);
        m.put("collectionState", u != null && set(collections, u).contains(id) ? 1 : 0);
        return m;
    }

    /** FoundNewsVideoBean：视频地址在 coverUrl */
    private Map<String, Object> videoBean(JsonObject a, Accounts.User u, Req r) {
        Map<String, Object> m = bean(a, u, r);
        m.remove("coverUrlList");
        if (str(a, "coverUrl").isEmpty() && a.has("covers") && a.getAsJsonArray("covers").size() > 0) {
            m.put("coverUrl", r.url(a.getAsJsonArray("covers").get(0).getAsString()));
        }
        return m;
    }

    /** BaseListBean：{total, data, pagesize, currentPage} */
    static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        List<Object> data = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            data.add(all.get(i));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", all.size());
        m.put("data", data);
        m.put("pagesize", pageSize);
        m.put("currentPage", pageNum);
        return m;
    }

    /** 种子里的标量：整数成 Long，小数成 BigDecimal，其余成字符串（Gson 不认 LazilyParsedNumber） */
    static Object value(JsonElement v) {
        if (v.getAsJsonPrimitive().isNumber()) {
            String n = v.getAsString();
            return n.contains(".") ? (Object) new java.math.BigDecimal(n) : (Object) Long.valueOf(n);
        }
        if (v.getAsJsonPrimitive().isBoolean()) {
            return v.getAsBoolean();
        }
        return v.getAsString();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int intOf(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static long longOf(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
