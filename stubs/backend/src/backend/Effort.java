/*
 * Serves the app's HTTP routes for levels and achievements, courses and lessons, activities,
 * announcements, institutions, exam applications, theory exams, results and certificates, all from
 * JSON seed data plus per-user state kept in memory. `routes` registers each handler in the shared
 * route map, and `reset` must run before any handler, because it deep-copies the seed lists (the
 * array fields stay null until then) and clears every per-user map. An exam application saved by
 * `applicationSave` starts unpaid; payment code outside this class then calls `examDue` and
 * `examPaid` to settle it, and only paid applications appear in `myActivities`. A theory exam runs
 * in order: `theoryPaper` fixes the start time on the first fetch, `theorySave` stores each
 * answer, and `theorySubmit` scores the paper, blocks any retake and appends a row to `results`.
 * Courses count as bought only through `courseBought`, called both for seed data and after
 * payment, and most lists are paged with `page` and `slice`.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 后端替身（app 的服务端的替代，见 BackendServer）的一部分。
 * 精进：等级成就、课程、活动报名、考试报名与答题、成绩证书、机构、订单。种子数据在 seed-effort.json。
 */
final class Effort {

    private final Accounts accounts;

    /** 种子里的各个列表（深拷贝，reset 时重来） */
    private JsonObject levels;
    private JsonArray hotWords;
    private JsonArray activityCategories;
    private JsonArray activities;
    private JsonArray announcements;
    private JsonArray courses;
    private JsonArray subjects;
    private JsonArray mechanisms;
    private JsonArray exams;
    private JsonArray nations;
    private JsonArray educations;
    /** 成绩：{id, userId, activityCode, theoryScore, skillsScore, ...}，含理论考试交卷后新记的 */
    private JsonArray results;
    private JsonArray certificates;
    /** 理论考试：paperRules、questions（含正确答案 tureResult）、tickets（谁能考哪场） */
    private JsonObject theory;
    /** 考试编号 examHistoryCode -> {题号 -> 答案}；交卷后记在 submitted 里 */
    private final Map<String, Map<String, String>> theoryAnswers = new HashMap<>();
    private final Set<String> submittedExams = new HashSet<>();
    /** 考试报名：表单原样存下，另加 userId、orderCode、orderCarId、money、accurateNumber（准考证号）、createTime */
    private final List<JsonObject> applications = new ArrayList<>();
    private int nextOrder;
    private JsonArray popularCities;
    /** 机构报名：每条 {userId, mechanismCode, signUpName, sex, age, contactDetails, mailingAddress} */
    private final List<Map<String, Object>> mechanismSignUps = new ArrayList<>();
    /** 用户 id -> 已读的公告 id */
    private final Map<String, Set<String>> readAnnouncements = new HashMap<>();
    /** 用户 id -> 已买的课程 id */
    private final Map<String, Set<Integer>> boughtCourses = new HashMap<>();
    /** 考试编号 examHistoryCode -> 第一次取试卷的时间（秒）：考试计时从这时起，再取试卷不重新计时 */
    private final Map<String, Long> examStarts = new HashMap<>();
    /** 用户 id -> 各课时观看记录（课时 id -> 秒） */
    private final Map<String, Map<String, String>> watchHistory = new HashMap<>();

    Effort(Accounts accounts) {
        this.accounts = accounts;
    }

    /** 活动详情、机构详情的网页（app 的 WebView 打开的 /h5/ 页面） */
    private void h5Routes(Map<String, BackendServer.Route> routes) {
        routes.put("GET /h5/eventRegistration", this::activityPage);
        routes.put("GET /h5/mechanismDetail", this::mechanismPage);
        routes.put("GET /h5/activityRegistration", this::registrationPage);
    }

    /** GET /h5/activityRegistration?error=0&token=：扫码扫到的不是本站的地址时 app 打开的页面 */
    private Reply registrationPage(Req r) {
        return H5.page("活动报名", H5.para("未能识别该二维码，请扫描本站活动的报名码。"));
    }

    /** GET /h5/eventRegistration?activityCode=&token=：活动详情 */
    private Reply activityPage(Req r) {
        JsonObject a = find(activities, "activityCode", r.str("activityCode"));
        if (a == null) {
            return H5.missing("活动详情", "活动");
        }
        return H5.page(H5.str(a, "activityName"), H5.row("类型", H5.str(a, "typeName"))
                + H5.row("地点", H5.str(a, "addressname") + " " + H5.str(a, "addressDetails"))
                + H5.row("报名时间", H5.str(a, "applyStartTime") + " 至 " + H5.str(a, "applyEndTime"))
                + H5.row("段位", H5.str(a, "levelFloor")) + H5.row("人数上限", H5.str(a, "peopleMax")));
    }

    /** GET /h5/mechanismDetail?mechanismCode=&token=：机构详情 */
    private Reply mechanismPage(Req r) {
        JsonObject m = find(mechanisms, "mechanismCode", r.str("mechanismCode"));
        if (m == null) {
            return H5.missing("机构详情", "机构");
        }
        return H5.page(H5.str(m, "mechanismName"), H5.row("所在城市", H5.str(m, "mechanismCity"))
                + H5.row("联系方式", H5.str(m, "contactDetails")));
    }

    void routes(Map<String, BackendServer.Route> routes) {
        h5Routes(routes);
        routes.put("GET /level/list", this::levelList);
        routes.put("GET /level/achievements", this::achievements);
        routes.put("GET /course/hotList", r -> Reply.ok(hotWords));
        routes.put("GET /activity/hot", this::activityHot);
        routes.put("GET /activity/classification", this::activityCategories);
        routes.put("POST /activity/list", this::activityList);
        routes.put("GET /announcement/list", this::announcementList);
        routes.put("GET /announcement/unreadNumber", this::announcementUnread);
        routes.put("POST /announcement/read", this::announcementRead);
        routes.put("GET /subject/getList", this::subjectList);
        routes.put("GET /course/list", this::courseList);
        routes.put("GET /course/recommendList", this::courseRecommend);
        routes.put("POST /course/info", this::courseInfo);
        routes.put("GET /video/getAuth", this::videoAuth);
        routes.put("POST /courseHistory/add", this::courseHistory);
        // “我的课程”的两页：买过的、看过的
        routes.put("GET /course/buyList", r -> myCourses(r, true));
        routes.put("GET /course/historyList", r -> myCourses(r, false));
        routes.put("POST /mechanism/signUp", this::mechanismSignUp);
        routes.put("GET /mechanism/list", this::mechanismList);
        routes.put("GET /mechanism/popularCity", this::popularCity);
        routes.put("GET /applicationsApp/applications/notice", this::examNotice);
        routes.put("POST /application/info", this::applicationInfo);
        routes.put("POST /application/save", this::applicationSave);
        routes.put("GET /common/nationData", r -> Reply.ok(wrap(nations)));
        routes.put("GET /common/educationData", r -> Reply.ok(wrap(educations)));
        routes.put("GET /application/myApplication", this::myApplications);
        // “我的活动”：已报名（付过款、还没结束的考试报名）、已参加（有成绩的、已结束的）
        routes.put("GET /application/myself", this::myActivities);
        routes.put("GET /applicationsApp/applications/get", this::applicationSearch);
        routes.put("GET /examinationApp/examination/get", this::theoryPaper);
        routes.put("POST /examinationApp/examination/save", this::theorySave);
        routes.put("POST /examinationApp/examination/achievements", this::theorySubmit);
        routes.put("GET /achievement/list", this::achievementList);
        routes.put("GET /achievement/detail", this::achievementDetail);
        routes.put("GET /user/myCertificate", this::certificates);
        for (String name : new String[]{"effort_course_1.png", "effort_course_2.png", "effort_course_3.png",
                "effort_course_4.png", "effort_activity_1.png", "effort_activity_2.png", "effort_org_1.png",
                "effort_certificate.png"}) {
            routes.put("GET /files/" + name, r -> Reply.bytes("image/png", AppInfo.png(240, 160, 0x8B1A1A, 0xE8B04B)));
        }
    }

    void reset(JsonObject seed) {
        levels = obj(seed, "levels");
        hotWords = arr(seed, "hotWords");
        activityCategories = arr(seed, "activityCategories");
        activities = arr(seed, "activities");
        announcements = arr(seed, "announcements");
        courses = arr(seed, "courses");
        subjects = arr(seed, "subjects");
        mechanisms = arr(seed, "mechanisms");
        popularCities = arr(seed, "popularCities");
        mechanismSignUps.clear();
        exams = arr(seed, "exams");
        nations = arr(seed, "nations");
        educations = arr(seed, "educations");
        results = arr(seed, "results");
        certificates = arr(seed, "certificates");
        applications.clear();
        nextOrder = 1;
        theory = obj(seed, "theory");
        theoryAnswers.clear();
        submittedExams.clear();
        readAnnouncements.clear();
        boughtCourses.clear();
        examStarts.clear();
        watchHistory.clear();
        loadMyCourses(seed);
    }

    // ------------------------------------------------------------------ 首页：等级、成就、热门

    /** GET /level/list：EffortLevelListBean {duan, pin, frade}，每项 {levelId, fid, name, type} */
    private Reply levelList(Req r) {
        return Reply.ok(levels);
    }

    /**
     * GET /level/achievements：AchievementsResponse {curriculum, level}，各是超过多少学员的百分比（"N%"）：
     * 全体学员里已学课程比自己少的、段位（levelValue）比自己低的各占几成；没学过课、没有段位时为 "0"。
     */
    private Reply achievements(Req r) {
        Accounts.User u = accounts.auth(r);
        Map<String, Object> d = new LinkedHashMap<>();
        if (u == null) {
            d.put("curriculum", "0");
            d.put("level", "0");
            return Reply.ok(d);
        }
        int learned = learned(u.id);
        int fewerCourses = 0;
        int lowerLevel = 0;
        int all = 0;
        for (Accounts.User o : accounts.all()) {
            all++;
            fewerCourses += learned(o.id) < learned ? 1 : 0;
            lowerLevel += o.levelValue < u.levelValue ? 1 : 0;
        }
        d.put("curriculum", learned == 0 ? "0" : Math.round(fewerCourses * 100.0 / all) + "%");
        d.put("level", u.levelValue == 0 ? "0" : Math.round(lowerLevel * 100.0 / all) + "%");
        return Reply.ok(d);
    }

    /** 学过的课程数：买过的，或看过其中课时的 */
    private int learned(String userId) {
        Set<String> watched = watchHistory.getOrDefault(userId, new HashMap<>()).keySet();
        int n = 0;
        for (JsonObject c : list(courses)) {
            boolean hit = boughtCourses.getOrDefault(userId, new HashSet<>()).contains(c.get("id").getAsInt());
            for (JsonObject l : list(c.getAsJsonArray("lessons"))) {
                hit = hit || watched.contains(l.get("id").getAsString());
            }
            n += hit ? 1 : 0;
        }
        return n;
    }

    /** GET /activity/hot：ActivityHotResponse，按热度从高到低 */
    private Reply activityHot(Req r) {
        List<JsonObject> list = list(activities);
        list.sort(Comparator.comparingInt((JsonObject a) -> a.get("hotCount").getAsInt()).reversed());
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject a : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("activityCode", a.get("activityCode").getAsString());
            m.put("hotCount", a.get("hotCount").getAsInt());
            m.put("mechanismImage", r.url(a.get("mechanismImage").getAsString()));
            m.put("activityName", a.get("activityName").getAsString());
            data.add(m);
        }
        return Reply.ok(page(data, 1, data.size()));
    }

    // ------------------------------------------------------------------ 活动

    /** GET /activity/classification：BaseListBean<EffortActivityCategoryBean> */
    private Reply activityCategories(Req r) {
        return Reply.ok(page(list(activityCategories), 1, activityCategories.size()));
    }

    /**
     * POST /activity/list：JSON 体 activityTypeId（分类，0 为全部）、activityName（名称关键字）、
     * ids（等级 id，活动的 levelIds 里有其一即可）、timeIds（状态：1 未开始，2 进行中，3 已结束）。
     */
    private Reply activityList(Req r) {
        String typeId = r.str("activityTypeId");
        String name = r.str("activityName");
        Set<String> ids = jsonSet(r.get("ids"));
        Set<String> states = jsonSet(r.get("timeIds"));
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject a : list(activities)) {
            // 分类 0 是"全部"
            if (!typeId.isEmpty() && !"0".equals(typeId) && !typeId.equals(a.get("activityTypeId").getAsString())) {
                continue;
            }
            if (!name.isEmpty() && !a.get("activityName").getAsString().contains(name)) {
                continue;
            }
            if (!ids.isEmpty()) {
                boolean hit = false;
                for (String id : a.get("levelIds").getAsString().split(",")) {
                    hit |= ids.contains(id.trim());
                }
                if (!hit) {
                    continue;
                }
            }
            if (!states.isEmpty() && !states.contains(a.get("state").getAsString())) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"activityCode", "typeName", "activityName", "addressname", "addressDetails",
                    "applyStartTime", "applyEndTime", "levelIds", "intervalName", "levelFloor"}) {
                m.put(k, a.get(k).getAsString());
            }
            m.put("activityTypeId", a.get("activityTypeId").getAsInt());
            m.put("peopleMax", a.get("peopleMax").getAsLong());
            m.put("mechanismImage", r.url(a.get("mechanismImage").getAsString()));
            m.put("institutionalThumbnail", r.url(a.get("mechanismImage").getAsString()));
            m.put("button", a.get("button"));
            data.add(m);
        }
        return Reply.ok(page(data, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10)));
    }

    // ------------------------------------------------------------------ 考点通知

    /** GET /announcement/list：ExamAnnouncementBean，ifRead 按当前用户已读与否 */
    private Reply announcementList(Req r) {
        Accounts.User u = accounts.auth(r);
        Set<String> read = u == null ? new HashSet<>() : readAnnouncements.getOrDefault(u.id, new HashSet<>());
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject a : list(announcements)) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"id", "activityCode", "activityName", "title", "content"}) {
                m.put(k, a.get(k).getAsString());
            }
            m.put("ifRead", read.contains(a.get("id").getAsString()) ? 1 : 0);
            data.add(m);
        }
        return Reply.ok(page(data, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10)));
    }

    /** GET /announcement/unreadNumber：data 又是一层 {code, msg, data: "未读条数"} */
    private Reply announcementUnread(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        Set<String> read = readAnnouncements.getOrDefault(u.id, new HashSet<>());
        int unread = 0;
        for (JsonObject a : list(announcements)) {
            if (!read.contains(a.get("id").getAsString())) {
                unread++;
            }
        }
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("code", 200);
        inner.put("msg", "success");
        inner.put("data", String.valueOf(unread));
        return Reply.ok(inner);
    }

    /** POST /announcement/read：表单 id；id 为空时全部标为已读 */
    private Reply announcementRead(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        String id = r.str("id");
        if (id.isEmpty()) {
            for (JsonObject a : list(announcements)) {
                readAnnouncements.computeIfAbsent(u.id, k -> new HashSet<>()).add(a.get("id").getAsString());
            }
            return Reply.ok("");
        }
        if (find(announcements, "id", id) == null) {
            return Reply.fail(Accounts.CODE_FAIL, "公告不存在");
        }
        readAnnouncements.computeIfAbsent(u.id, k -> new HashSet<>()).add(id);
        return Reply.ok("");
    }

    // ------------------------------------------------------------------ 课程

    /** GET /subject/getList：level（等级，空为全部）；科目及其下的课程数、总时长（秒） */
    private Reply subjectList(Req r) {
        String level = r.str("level");
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject sub : list(subjects)) {
            if (!level.isEmpty() && !"0".equals(level) && !level.equals(sub.get("level").getAsString())) {
                continue;
            }
            int num = 0;
            int seconds = 0;
            for (JsonObject c : list(courses)) {
                if (c.get("subjectId").getAsString().equals(sub.get("id").getAsString())) {
                    num++;
                    seconds += c.get("weight").getAsInt();
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", sub.get("id").getAsString());
            m.put("name", sub.get("name").getAsString());
            m.put("image", r.url(sub.get("image").getAsString()));
            m.put("level", sub.get("level").getAsInt());
            m.put("time", seconds);
            m.put("num", num);
            m.put("levelName", sub.get("levelName").getAsString());
            m.put("recommend", sub.get("recommend").getAsString());
            data.add(m);
        }
        return Reply.ok(page(data, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10)));
    }

    /**
     * GET /course/list：pageNum、pageSize、subjectId、payType（0 全部，1 免费，2 会员，3 付费）、
     * weight / level（1 升序，2 降序）、isNew、isDelicate、name（名称关键字）。
     */
    private Reply courseList(Req r) {
        String subjectId = r.str("subjectId");
        String payType = r.str("payType");
        String name = r.str("name");
        boolean isNew = "1".equals(r.str("isNew"));
        boolean isDelicate = "1".equals(r.str("isDelicate"));
        Accounts.User u = accounts.auth(r);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : list(courses)) {
            if (!subjectId.isEmpty() && !subjectId.equals(c.get("subjectId").getAsString())) {
                continue;
            }
            if (!payType.isEmpty() && !"0".equals(payType) && !payType.equals(c.get("payType").getAsString())) {
                continue;
            }
            if (!name.isEmpty() && !c.get("name").getAsString().contains(name)) {
                continue;
            }
            if (isNew && !c.get("isNew").getAsBoolean() || isDelicate && !c.get("isDelicate").getAsBoolean()) {
                continue;
            }
            hits.add(c);
        }
        sort(hits, "weight", r.str("weight"));
        sort(hits, "level", r.str("level"));
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject c : hits) {
            data.add(courseItem(r, c, u));
        }
        List<Map<String, Object>> pageData = slice(data, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10));
        Map<String, Object> many = new LinkedHashMap<>();
        many.put("data", pageData);
        return Reply.ok(many);
    }

    /** GET /course/recommendList：同科目、同等级的其他课程（不含 id 那门） */
    private Reply courseRecommend(Req r) {
        Accounts.User u = accounts.auth(r);
        String subjectId = r.str("subjectId");
        String id = r.str("id");
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject c : list(courses)) {
            if (c.get("id").getAsString().equals(id) || !c.get("subjectId").getAsString().equals(subjectId)) {
                continue;
            }
            Map<String, Object> m = courseItem(r, c, u);
            m.put("payType", c.get("payType").getAsString());
            m.put("lookLevel", c.get("level").getAsInt());
            m.put("subjectId", c.get("subjectId").getAsInt());
            m.put("userNum", c.get("userNum").getAsInt());
            m.put("oldPrice", (int) c.get("oldPrice").getAsDouble());
            data.add(m);
        }
        return Reply.ok(page(data, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10)));
    }

    /** POST /course/info：JSON 体 id；CourseInfoBean，goods_next 是课时，buy 表示当前用户是否已买 */
    private Reply courseInfo(Req r) {
        JsonObject c = find(courses, "id", r.str("id"));
        if (c == null) {
            return Reply.fail(Accounts.CODE_FAIL, "课程不存在或已下架");
        }
        Accounts.User u = accounts.auth(r);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", c.get("id").getAsInt());
        d.put("subjectId", c.get("subjectId").getAsInt());
        d.put("name", c.get("name").getAsString());
        d.put("cover", r.url(c.get("cover").getAsString()));
        d.put("level", c.get("level").getAsInt());
        d.put("weight", c.get("weight").getAsDouble());
        d.put("levelName", c.get("levelName").getAsString());
        d.put("lookLevel", c.get("level").getAsString());
        d.put("lookLevelName", c.get("levelName").getAsString());
        d.put("intro", c.get("intro").getAsString());
        d.put("desc", c.get("desc").getAsString());
        d.put("desc2", c.get("desc2").getAsString());
        d.put("goodsValue", c.get("goodsValue").getAsString());
        d.put("payType", c.get("payType").getAsInt());
        d.put("collect", 0);
        d.put("buy", bought(u, c) ? 1 : 0);
        d.put("price", c.get("price").getAsString());
        d.put("oldPrice", c.get("oldPrice").getAsString());
        List<Map<String, Object>> lessons = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", l.get("id").getAsInt());
            m.put("name", l.get("name").getAsString());
            m.put("image", r.url(c.get("cover").getAsString()));
            m.put("video", l.get("video").getAsString());
            m.put("value", l.get("value").getAsString());
            m.put("tryLook", l.get("tryLook").getAsInt());
            m.put("attrId", l.get("id").getAsInt());
            m.put("updateTime", l.get("updateTime").getAsString());
            lessons.add(m);
        }
        d.put("goods_next", lessons);
        List<String> imgs = new ArrayList<>();
        imgs.add(r.url(c.get("cover").getAsString()));
        d.put("imgDataList", imgs);
        return Reply.ok(d);
    }

    /** GET /video/getAuth：课时 id；未买的课只有试看课时给播放凭证 */
    private Reply videoAuth(Req r) {
        String id = r.str("id");
        for (JsonObject c : list(courses)) {
            for (JsonElement e : c.getAsJsonArray("lessons")) {
                JsonObject l = e.getAsJsonObject();
                if (!l.get("id").getAsString().equals(id) && !l.get("video").getAsString().equals(id)) {
                    continue;
                }
                Accounts.User u = accounts.auth(r);
                boolean free = c.get("payType").getAsInt() == 1 || l.get("tryLook").getAsInt() == 1;
                if (!free && !bought(u, c)) {
                    return Reply.fail(Accounts.CODE_FAIL, "购买课程后才能观看");
                }
                Map<String, Object> meta = new LinkedHashMap<>();
                meta.put("coverURL", r.url(c.get("cover").getAsString()));
                meta.put("status", "Normal");
                meta.put("title", l.get("name").getAsString());
                meta.put("videoId", l.get("video").getAsString());
                Map<String, Object> inner = new LinkedHashMap<>();
                inner.put("playAuth", "auth-" + l.get("video").getAsString());
                inner.put("requestId", "req-" + l.get("id").getAsString());
                inner.put("videoMeta", meta);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("data", inner);
                return Reply.ok(d);
            }
        }
        return Reply.fail(Accounts.CODE_FAIL, "视频不存在");
    }

    /** POST /courseHistory/add：goodsId、attrId、lookTime（秒） */
    private Reply courseHistory(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        watchHistory.computeIfAbsent(u.id, k -> new HashMap<>()).put(r.str("attrId"), r.str("lookTime"));
        return Reply.ok("");
    }

    /** 种子里用户已买的课（boughtCourses {userId, courseId}）和看过的课时（watchHistory {userId, attrId, lookTime}） */
    private void loadMyCourses(JsonObject seed) {
        for (JsonObject o : list(arr(seed, "boughtCourses"))) {
            courseBought(o.get("userId").getAsString(), o.get("courseId").getAsInt());
        }
        for (JsonObject o : list(arr(seed, "watchHistory"))) {
            watchHistory.computeIfAbsent(o.get("userId").getAsString(), k -> new HashMap<>())
                    .put(o.get("attrId").getAsString(), o.get("lookTime").getAsString());
        }
    }

    /**
     * GET /course/buyList（bought 为 true）：PurchasedBean {count, data}，买过的课；
     * GET /course/historyList：WatchHistoryBean {data}，看过其中课时的课。pageNum、pageSize，按课程目录的顺序。
     */
    private Reply myCourses(Req r, boolean bought) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        Set<String> watched = watchHistory.getOrDefault(u.id, new HashMap<>()).keySet();
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject c : list(courses)) {
            boolean hit = bought(u, c);
            if (!bought) {
                hit = false;
                for (JsonObject l : list(c.getAsJsonArray("lessons"))) {
                    hit = hit || watched.contains(l.get("id").getAsString());
                }
            }
            if (!hit) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.get("id").getAsInt());
            m.put("name", c.get("name").getAsString());
            m.put("intro", c.get("intro").getAsString());
            m.put("desc2", c.get("desc2").getAsString());
            // weight 是课程时长（秒），app 当整数读
            m.put("weight", String.valueOf((int) c.get("weight").getAsDouble()));
            m.put(bought ? "goods_value" : "goodsValue", c.get("goodsValue").getAsString());
            m.put("cover", r.url(c.get("cover").getAsString()));
            data.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        if (bought) {
            d.put("count", String.valueOf(data.size()));
        }
        d.put("data", slice(data, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10)));
        return Reply.ok(d);
    }

    // ------------------------------------------------------------------ 机构

    /** GET /mechanism/list：citiesId（城市编码，空为全部）、mechanismName（名称关键字）；ListOfInstitutionsBean */
    private Reply mechanismList(Req r) {
        String city = r.str("citiesId");
        String name = r.str("mechanismName");
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject m : list(mechanisms)) {
            if (!city.isEmpty() && !"0".equals(city) && !city.equals(m.get("cityCode").getAsString())) {
                continue;
            }
            if (!name.isEmpty() && !m.get("mechanismName").getAsString().contains(name)) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            for (String k : new String[]{"id", "mechanismCode", "mechanismName", "mechanismCity", "contactDetails"}) {
                item.put(k, m.get(k).getAsString());
            }
            item.put("mechanismImage", r.url(m.get("mechanismImage").getAsString()));
            data.add(item);
        }
        return Reply.ok(page(data, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10)));
    }

    /** GET /mechanism/popularCity：ChangeCityBean {data: [{popularName, popularCode}]} */
    private Reply popularCity(Req r) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("data", popularCities);
        return Reply.ok(d);
    }

    /**
     * POST /mechanism/signUp：表单 mechanismCode、signUpName、sex（1 男 2 女）、age、contactDetails、mailingAddress。
     * 同一用户对同一机构只能报一次。
     */
    private Reply mechanismSignUp(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        String code = r.str("mechanismCode");
        if (find(mechanisms, "mechanismCode", code) == null) {
            return Reply.fail(Accounts.CODE_FAIL, "机构不存在");
        }
        int age = intParam(r, "age", 0);
        if (r.str("signUpName").isEmpty() || !("1".equals(r.str("sex")) || "2".equals(r.str("sex")))
                || age < 1 || age > 120 || r.str("contactDetails").length() < 11) {
            return Reply.fail(Accounts.CODE_FAIL, "报名信息不完整");
        }
        for (Map<String, Object> s : mechanismSignUps) {
            if (u.id.equals(s.get("userId")) && code.equals(s.get("mechanismCode"))) {
                return Reply.fail(Accounts.CODE_FAIL, "您已报名该机构，请勿重复报名");
            }
        }
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("userId", u.id);
        s.put("mechanismCode", code);
        for (String k : new String[]{"signUpName", "sex", "contactDetails", "mailingAddress"}) {
            s.put(k, r.str(k));
        }
        s.put("age", age);
        mechanismSignUps.add(s);
        return Reply.ok("报名成功", "");
    }

    // ------------------------------------------------------------------ 考试报名

    /** GET /applicationsApp/applications/notice：ExaminationBean，可报名的考试 */
    private Reply examNotice(Req r) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject e : list(exams)) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"id", "activityName", "activityDetails", "activityStartTime", "activityEndTime",
                    "applyStartTime", "applyEndTime", "applyMoney", "addressName", "activityTypeId", "levelFloor",
                    "contacts", "phone", "writeExamStartTime", "writeExamEndTime", "skillExamStartTime", "skillExamEndTime"}) {
                m.put(k, e.get(k).getAsString());
            }
            m.put("eventCode", e.get("activityCode").getAsString());
            m.put("mechanismImg", r.url(e.get("mechanismImg").getAsString()));
            data.add(m);
        }
        return Reply.ok(page(data, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10)));
    }

    /** POST /application/info：表单 activityCode；NewFillInformationBean {data: 报名人资料、考点、上次填过的内容} */
    private Reply applicationInfo(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject exam = find(exams, "activityCode", r.str("activityCode"));
        if (exam == null) {
            return Reply.fail(Accounts.CODE_FAIL, "活动不存在");
        }
        JsonObject org = find(mechanisms, "mechanismCode", exam.get("mechanismCode").getAsString());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("activityTypeId", exam.get("activityTypeId").getAsInt());
        d.put("activityCode", exam.get("activityCode").getAsString());
        d.put("realName", u.realName);
        d.put("birthTime", u.birthTime);
        d.put("levelId", String.valueOf(u.levelId));
        d.put("levelName", u.levelName);
        d.put("mechanismCode", org == null ? "" : org.get("mechanismCode").getAsString());
        d.put("mechanismName", org == null ? "" : org.get("mechanismName").getAsString());
        d.put("idCardType", u.idCardType == null ? "1" : u.idCardType);
        d.put("idCard", u.idCard);
        d.put("passportNumber", "");
        d.put("activityAddresses", exam.get("addresses"));
        // 上次报名填过的内容带回来
        JsonObject last = null;
        for (JsonObject a : applications) {
            if (u.id.equals(a.get("userId").getAsString())) {
                last = a;
            }
        }
        d.put("applications", last);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("data", d);
        return Reply.ok(bean);
    }

    /**
     * POST /application/save：JSON 体 NewFillInformationUploadBean。记下报名并开出待付订单：
     * 费用按 makeUpTestData（0 报名费，1 补考费，2 补考含食宿）取考试的价目，加上附加费用 appendMoney。
     * 同一考试一人只能报一次。应答 FillExamBean {data: {money, orderCarId, orderCode}}。
     */
    private Reply applicationSave(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject exam = find(exams, "activityCode", r.str("activityCode"));
        if (exam == null) {
            return Reply.fail(Accounts.CODE_FAIL, "活动不存在");
        }
        if (r.str("telephone").length() < 11 || r.str("gender").isEmpty() || r.str("nation").isEmpty()
                || r.str("activityAddressId").isEmpty()) {
            return Reply.fail(Accounts.CODE_FAIL, "报名信息不完整");
        }
        for (JsonObject a : applications) {
            if (u.id.equals(a.get("userId").getAsString()) && exam.get("activityCode").getAsString().equals(a.get("activityCode").getAsString())) {
                return Reply.fail(Accounts.CODE_FAIL, "您已报名该考试，请勿重复报名");
            }
        }
        String fee = "1".equals(r.str("makeUpTestData")) ? "makeUpMoney"
                : "2".equals(r.str("makeUpTestData")) ? "makeUpBoardLodgingMoney" : "applyMoney";
        java.math.BigDecimal money = new java.math.BigDecimal(exam.get(fee).getAsString());
        try {
            if (!r.str("appendMoney").isEmpty()) {
                money = money.add(new java.math.BigDecimal(r.str("appendMoney")));
            }
        } catch (NumberFormatException e) {
            return Reply.fail(Accounts.CODE_FAIL, "附加费用不正确");
        }
        JsonObject a = r.json == null ? new JsonObject() : r.json.deepCopy();
        int n = nextOrder++;
        a.addProperty("userId", u.id);
        a.addProperty("orderCode", "EX" + (20260000 + n));
        a.addProperty("orderCarId", String.valueOf(7000 + n)); // 不与订单模块的订单号（5001 起）相撞
        a.addProperty("money", money.toPlainString());
        a.addProperty("accurateNumber", "ZK" + exam.get("id").getAsString() + u.id);
        a.addProperty("createTime", Found.now());
        a.addProperty("payApplication", "0");
        // 报名人的实名资料随报名存下（报名查询按证件号找）
        a.addProperty("ownerName", u.realName);
        a.addProperty("ownerIdCard", u.idCard);
        a.addProperty("ownerLevel", u.levelName);
        applications.add(a);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("money", money.doubleValue());
        order.put("orderCarId", a.get("orderCarId").getAsString());
        order.put("orderCode", a.get("orderCode").getAsString());
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("data", order);
        return Reply.ok(bean);
    }

    /** GET /application/myApplication：当前用户的报名（RegisterInformationBean） */
    private Reply myApplications(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject a : applications) {
            if (u.id.equals(a.get("userId").getAsString())) {
                data.add(applicationItem(a));
            }
        }
        return Reply.ok(page(data, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10)));
    }

    /**
     * GET /application/myself：type 1 已报名（付过款的考试报名，考试还没结束），2 已参加（考试已结束的报名和有成绩的考试）；
     * pageNum、pageSize。条目是 MyActivitiesBean.ListBean，列表上的“活动时间”读 createTime。
     */
    private Reply myActivities(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        String now = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        boolean attended = "2".equals(r.str("type"));
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject a : applications) {
            JsonObject exam = find(exams, "activityCode", a.get("activityCode").getAsString());
            if (!u.id.equals(a.get("userId").getAsString()) || !"1".equals(a.get("payApplication").getAsString()) || exam == null) {
                continue;
            }
            boolean ended = exam.get("activityEndTime").getAsString().compareTo(now) < 0;
            if (ended != attended) {
                continue;
            }
            int signedUp = 0;
            for (JsonObject b : applications) {
                if (b.get("activityCode").equals(a.get("activityCode")) && "1".equals(b.get("payApplication").getAsString())) {
                    signedUp++;
                }
            }
            String address = exam.get("addressName").getAsString();
            for (JsonObject ad : list(exam.getAsJsonArray("addresses"))) {
                if (a.has("activityAddressId") && ad.get("id").getAsString().equals(a.get("activityAddressId").getAsString())) {
                    address = ad.get("addressName").getAsString();
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("activityCode", exam.get("activityCode").getAsString());
            m.put("activityName", exam.get("activityName").getAsString());
            m.put("activityTypeId", exam.get("activityTypeId").getAsString());
            m.put("levelId", "");
            m.put("intervalName", exam.get("levelFloor").getAsString());
            m.put("examAddress", address);
            m.put("mechanismImage", r.url(exam.get("mechanismImg").getAsString()));
            m.put("institutionalThumbnail", r.url(exam.get("mechanismImg").getAsString()));
            // 2 报名中（列表上显示“已报名 N 人”），4 已结束
            m.put("stateType", ended ? 4 : 2);
            m.put("applicationNumber", String.valueOf(signedUp));
            m.put("resultsApplication", "");
            m.put("createTime", exam.get("activityStartTime").getAsString());
            m.put("activityStartTime", exam.get("activityStartTime").getAsString());
            m.put("activityEndTime", exam.get("activityEndTime").getAsString());
            m.put("signInState", 0);
            m.put("signInTime", "");
            m.put("systemTime", now);
            data.add(m);
        }
        for (JsonObject res : attended ? list(results) : new ArrayList<JsonObject>()) {
            if (!u.id.equals(res.get("userId").getAsString())) {
                continue;
            }
            String time = res.get("createTime").getAsString();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("activityCode", res.get("activityCode").getAsString());
            m.put("activityName", res.get("activityName").getAsString());
            JsonObject act = find(activities, "activityCode", res.get("activityCode").getAsString());
            m.put("activityTypeId", act == null ? "" : act.get("activityTypeId").getAsString());
            m.put("levelId", "");
            m.put("intervalName", res.get("levelName").getAsString());
            m.put("examAddress", act == null ? "" : act.get("addressname").getAsString());
            m.put("mechanismImage", act == null ? "" : r.url(act.get("mechanismImage").getAsString()));
            m.put("institutionalThumbnail", act == null ? "" : r.url(act.get("mechanismImage").getAsString()));
            // 1 已成功（成绩合格），0 考试失败
            m.put("stateType", "合格".equals(res.get("result").getAsString()) ? 1 : 0);
            m.put("applicationNumber", "");
            m.put("resultsApplication", res.get("result").getAsString());
            m.put("createTime", time);
            m.put("activityStartTime", time);
            m.put("activityEndTime", time);
            m.put("signInState", 1);
            m.put("signInTime", time);
            m.put("systemTime", now);
            data.add(m);
        }
        return Reply.ok(page(data, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10)));
    }

    /** GET /applicationsApp/applications/get：search 是准考证号或证件号 */
    private Reply applicationSearch(Req r) {
        String search = r.str("search");
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject a : applications) {
            if (!search.isEmpty() && (search.equals(a.get("accurateNumber").getAsString())
                    || search.equals(a.get("ownerIdCard").getAsString()))) {
                data.add(applicationItem(a));
            }
        }
        return Reply.ok(page(data, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10)));
    }

    private Map<String, Object> applicationItem(JsonObject a) {
        JsonObject exam = find(exams, "activityCode", a.get("activityCode").getAsString());
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"education", "shoeSize", "gender", "nation", "martialArtsYears", "beforeName", "examAddress",
                "post", "height", "passportNumber", "wechat", "weight", "telephone", "mailbox", "nationality", "mailingAddress",
                "title", "activityCode", "payApplication", "photosUrl"}) {
            m.put(k, a.has(k) && !a.get(k).isJsonNull() ? a.get(k).getAsString() : "");
        }
        m.put("idCard", a.get("ownerIdCard").getAsString());
        m.put("realName", a.get("ownerName").getAsString());
        m.put("bormtime", a.has("bormTime") ? a.get("bormTime").getAsString() : "");
        m.put("valueType", "2".equals(a.has("valueType") ? a.get("valueType").getAsString() : "") ? 2 : 1);
        m.put("search", a.get("accurateNumber").getAsString());
        m.put("createTime", a.get("createTime").getAsString());
        m.put("levelName", a.get("ownerLevel").getAsString());
        JsonObject act = find(activities, "activityCode", a.get("activityCode").getAsString());
        m.put("intervalName", act == null ? "" : act.get("intervalName").getAsString()); // 报考的段位
        for (String k : new String[]{"activityName", "applyStartTime", "applyEndTime", "activityStartTime", "activityEndTime",
                "activityTypeId", "writeExamStartTime", "writeExamEndTime", "skillExamStartTime", "skillExamEndTime", "typeName",
                "trainingStartTime", "trainingEndTime"}) {
            m.put(k, exam.get(k).getAsString());
        }
        JsonObject org = find(mechanisms, "mechanismCode", exam.get("mechanismCode").getAsString());
        m.put("mechanismName", org == null ? "" : org.get("mechanismName").getAsString());
        return m;
    }

    // ------------------------------------------------------------------ 理论考试

    /** 当前用户的准考信息（种子 theory.tickets），没有时为 null */
    private JsonObject ticket(Accounts.User u) {
        for (JsonObject t : list(theory.getAsJsonArray("tickets"))) {
            if (u.id.equals(t.get("userId").getAsString())) {
                return t;
            }
        }
        return null;
    }

    /**
     * GET /examinationApp/examination/get：TheoryExaminationBean {paperRules, userExamination, questionBankList}。
     * 不带 id 是去考试：题目不带正确答案，交过卷的不能再考；带 id（试卷编号）是交卷后看试卷：带正确答案和自己的答案。
     */
    private Reply theoryPaper(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject t = ticket(u);
        if (t == null) {
            return Reply.fail(Accounts.CODE_FAIL, "您没有可参加的理论考试");
        }
        String historyCode = t.get("examHistoryCode").getAsString();
        boolean review = !r.str("id").isEmpty();
        if (!review && submittedExams.contains(historyCode)) {
            return Reply.fail(Accounts.CODE_FAIL, "您已交卷，不能重复考试");
        }
        Map<String, String> answers = theoryAnswers.getOrDefault(historyCode, new HashMap<>());
        JsonObject rules = theory.getAsJsonObject("paperRules");
        Map<String, Object> user = new LinkedHashMap<>();
        for (String k : new String[]{"accurateNumber", "activityCode", "examHistoryCode", "examPaperCode", "examTime",
                "actWriteStartTime", "actWriteEndTime"}) {
            user.put(k, t.get(k).getAsString());
        }
        user.put("levelId", rules.get("levelId").getAsInt());
        long now = System.currentTimeMillis() / 1000;
        user.put("examStart", examStarts.computeIfAbsent(historyCode, k -> now));
        user.put("nowTime", now);
        List<Map<String, Object>> questions = new ArrayList<>();
        for (JsonObject q : list(theory.getAsJsonArray("questions"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("questionCode", q.get("questionCode").getAsString());
            m.put("questionName", q.get("questionName").getAsString());
            m.put("questionType", q.get("questionType").getAsInt());
            m.put("examPaperCode", t.get("examPaperCode").getAsString());
            m.put("levelId", rules.get("levelId").getAsInt());
            List<Map<String, Object>> options = new ArrayList<>();
            if (q.has("options")) {
                for (JsonElement e : q.getAsJsonArray("options")) {
                    JsonObject o = e.getAsJsonObject();
                    Map<String, Object> om = new LinkedHashMap<>();
                    om.put("optionsName", o.get("optionsName").getAsString());
                    om.put("optionsTitle", o.get("optionsTitle").getAsString());
                    om.put("questionCode", q.get("questionCode").getAsString());
                    om.put("questionType", q.get("questionType").getAsInt());
                    options.add(om);
                }
            }
            m.put("optionsPList", options);
            if (review) {
                m.put("tureResult", q.get("tureResult").getAsString());
                m.put("checkAnswer", answers.getOrDefault(q.get("questionCode").getAsString(), ""));
            }
            questions.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("paperRules", rules);
        d.put("userExamination", user);
        d.put("questionBankList", questions);
        return Reply.ok(d);
    }

    /** POST /examinationApp/examination/save：表单 examHistoryCode、questionCode、chooseAnswer；交卷前随答随存 */
    private Reply theorySave(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject t = ticket(u);
        String code = r.str("examHistoryCode");
        if (t == null || !t.get("examHistoryCode").getAsString().equals(code)) {
            return Reply.fail(Accounts.CODE_FAIL, "考试不存在");
        }
        if (submittedExams.contains(code)) {
            return Reply.fail(Accounts.CODE_FAIL, "已交卷");
        }
        theoryAnswers.computeIfAbsent(code, k -> new HashMap<>()).put(r.str("questionCode"), r.str("chooseAnswer"));
        return Reply.ok("");
    }

    /**
     * POST /examinationApp/examination/achievements：JSON 体 examHistoryCode、userAnswer {题号: 答案}。
     * 按题型分值判分，达到及格分为合格；记下成绩（成绩查询里能看到）。
     * 应答 TheoryResultBean {fraction 得分, theory_result 1 合格 0 不合格, countNum 答对题数}。
     */
    private Reply theorySubmit(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject t = ticket(u);
        String code = r.str("examHistoryCode");
        if (t == null || !t.get("examHistoryCode").getAsString().equals(code)) {
            return Reply.fail(Accounts.CODE_FAIL, "考试不存在");
        }
        if (submittedExams.contains(code)) {
            return Reply.fail(Accounts.CODE_FAIL, "您已交卷，不能重复提交");
        }
        Map<String, String> answers = theoryAnswers.computeIfAbsent(code, k -> new HashMap<>());
        if (r.json != null && r.json.has("userAnswer") && r.json.get("userAnswer").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject("userAnswer").entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    answers.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
        JsonObject rules = theory.getAsJsonObject("paperRules");
        int score = 0;
        int right = 0;
        for (JsonObject q : list(theory.getAsJsonArray("questions"))) {
            if (q.get("tureResult").getAsString().equals(answers.get(q.get("questionCode").getAsString()))) {
                right++;
                score += rules.get(q.get("questionType").getAsInt() == 1 ? "choiceScore" : "judgeScore").getAsInt();
            }
        }
        boolean pass = score >= rules.get("passScore").getAsInt();
        submittedExams.add(code);
        JsonObject result = new JsonObject();
        result.addProperty("id", "R" + code);
        result.addProperty("userId", u.id);
        result.addProperty("activityCode", t.get("activityCode").getAsString());
        result.addProperty("activityName", "");
        result.addProperty("levelName", rules.get("levelName").getAsString());
        result.addProperty("theoryScore", String.valueOf(score));
        result.addProperty("theoryResult", pass ? "合格" : "不合格");
        result.addProperty("skillsScore", "");
        result.addProperty("skillsResult", "");
        result.addProperty("result", pass ? "合格" : "不合格");
        result.addProperty("createTime", Found.now());
        // 报名时间：这场考试的报名（没有时是准考信息里的）；考试时间：第一次取试卷的时候
        String signup = t.get("signupTime").getAsString();
        for (JsonObject a : applications) {
            if (u.id.equals(a.get("userId").getAsString()) && a.get("activityCode").equals(t.get("activityCode"))) {
                signup = a.get("createTime").getAsString();
            }
        }
        result.addProperty("signupTime", signup);
        result.addProperty("startTime", java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochSecond(
                examStarts.getOrDefault(code, System.currentTimeMillis() / 1000)), java.time.ZoneId.systemDefault()).format(Found.TIME));
        result.addProperty("type", 1);
        results.add(result);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("fraction", String.valueOf(score));
        d.put("theory_result", pass ? 1 : 0);
        d.put("countNum", right);
        return Reply.ok(d);
    }

    // ------------------------------------------------------------------ 成绩与证书

    /** GET /achievement/list：当前用户的成绩（ResultinQuiryBean） */
    private Reply achievementList(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject s : list(results)) {
            if (!u.id.equals(s.get("userId").getAsString())) {
                continue;
            }
            JsonObject exam = find(exams, "activityCode", s.get("activityCode").getAsString());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s.get("id").getAsString());
            m.put("activityId", exam == null ? "" : exam.get("id").getAsString());
            m.put("activityname", exam == null ? s.get("activityName").getAsString() : exam.get("activityName").getAsString());
            m.put("name", u.realName);
            m.put("idCard", u.idCard);
            m.put("levelname", s.get("levelName").getAsString());
            m.put("theoryScore", s.get("theoryScore").getAsString());
            m.put("theoryResult", s.get("theoryResult").getAsString());
            m.put("skillsScore", s.get("skillsScore").getAsString());
            m.put("skillsResult", s.get("skillsResult").getAsString());
            // 1 合格，0 不合格，2 只有理论成绩（理论合格，技能还没考）
            boolean theoryOnly = s.get("skillsResult").getAsString().isEmpty() && "合格".equals(s.get("theoryResult").getAsString());
            m.put("result", theoryOnly ? "2" : "合格".equals(s.get("result").getAsString()) ? "1" : "0");
            m.put("createtime", s.get("createTime").getAsString());
            m.put("signuptime", s.get("signupTime").getAsString());
            m.put("starttime", s.get("startTime").getAsString());
            data.add(m);
        }
        return Reply.ok(page(data, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10)));
    }

    /** GET /achievement/detail：id；ResultinQuiryBeans。只能看自己的成绩 */
    private Reply achievementDetail(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject s = find(results, "id", r.str("id"));
        if (s == null || !u.id.equals(s.get("userId").getAsString())) {
            return Reply.fail(Accounts.CODE_FAIL, "成绩不存在");
        }
        JsonObject exam = find(exams, "activityCode", s.get("activityCode").getAsString());
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[]{"theoryResult", "theoryScore", "skillsResult", "skillsScore"}) {
            d.put(k, s.get(k).getAsString());
        }
        d.put("name", u.realName);
        d.put("idCard", u.idCard);
        d.put("certificateUrl", s.has("certificateUrl") ? r.url(s.get("certificateUrl").getAsString()) : "");
        d.put("activityName", exam == null ? s.get("activityName").getAsString() : exam.get("activityName").getAsString());
        d.put("type", s.get("type").getAsInt());
        return Reply.ok(d);
    }

    /** GET /user/myCertificate：当前用户的证书（CertificateQueryBean） */
    private Reply certificates(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject c : list(certificates)) {
            if (!u.id.equals(c.get("userId").getAsString())) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"id", "activityCode", "certificateCode", "createTime", "levelName", "levelId"}) {
                m.put(k, c.get(k).getAsString());
            }
            m.put("certificateUrl", r.url(c.get("certificateUrl").getAsString()));
            m.put("icon", r.url(c.get("certificateUrl").getAsString()));
            m.put("memberId", u.id);
            m.put("state", c.get("state").getAsInt());
            data.add(m);
        }
        return Reply.ok(page(data, intParam(r, "pageNum", 1), intParam(r, "pageSize", 10)));
    }

    private static Map<String, Object> wrap(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        return m;
    }

    private Map<String, Object> courseItem(Req r, JsonObject c, Accounts.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.get("id").getAsInt());
        m.put("name", c.get("name").getAsString());
        m.put("cover", r.url(c.get("cover").getAsString()));
        m.put("level", c.get("level").getAsInt());
        m.put("weight", c.get("weight").getAsString());
        m.put("userNum", c.get("userNum").getAsString());
        m.put("levelName", c.get("levelName").getAsString());
        m.put("desc2", c.get("desc2").getAsString());
        m.put("goodsValue", c.get("goodsValue").getAsString());
        m.put("price", c.get("price").getAsString());
        m.put("oldPrice", c.get("oldPrice").getAsDouble());
        m.put("isBuy", bought(u, c) ? 1 : 0);
        return m;
    }

    private boolean bought(Accounts.User u, JsonObject c) {
        return u != null && boughtCourses.getOrDefault(u.id, new HashSet<>()).contains(c.get("id").getAsInt());
    }

    // ------------------------------------------------------------------ 余额支付（商城的收银台调用）

    /** 下单买课用：课程 {name, cover, money}（app 按 oldPrice 显示课价，没有时按 price）；没有这门课时为 null */
    JsonObject courseForSale(int id) {
        JsonObject c = find(courses, "id", String.valueOf(id));
        if (c == null) {
            return null;
        }
        String price = c.get("oldPrice").getAsString().isEmpty() ? c.get("price").getAsString() : c.get("oldPrice").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("name", c.get("name").getAsString());
        o.addProperty("cover", c.get("cover").getAsString());
        o.addProperty("money", price);
        return o;
    }

    /** 课程订单付款后：记下用户已买这门课 */
    void courseBought(String userId, int courseId) {
        boughtCourses.computeIfAbsent(userId, k -> new HashSet<>()).add(courseId);
    }

    /** 考试报名单（orderCarId 或 orderCode）未付时的应付金额；不是考试报名单或已付时为 null */
    java.math.BigDecimal examDue(String userId, String id) {
        JsonObject a = application(userId, id);
        return a == null || !"0".equals(a.get("payApplication").getAsString()) ? null : new java.math.BigDecimal(a.get("money").getAsString());
    }

    /** 考试报名单付款后：记为已付，回 {orderCode, name}（收支明细用） */
    JsonObject examPaid(String userId, String id) {
        JsonObject a = application(userId, id);
        a.addProperty("payApplication", "1");
        JsonObject exam = find(exams, "activityCode", a.get("activityCode").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("orderCode", a.get("orderCode").getAsString());
        o.addProperty("name", exam == null ? "考试报名" : exam.get("activityName").getAsString());
        return o;
    }

    private JsonObject application(String userId, String id) {
        for (JsonObject a : applications) {
            if (userId.equals(a.get("userId").getAsString())
                    && (a.get("orderCarId").getAsString().equals(id) || a.get("orderCode").getAsString().equals(id))) {
                return a;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ 小工具

    private static JsonObject obj(JsonObject seed, String name) {
        return seed.has(name) ? seed.getAsJsonObject(name).deepCopy() : new JsonObject();
    }

    private static JsonArray arr(JsonObject seed, String name) {
        return seed.has(name) ? seed.getAsJsonArray(name).deepCopy() : new JsonArray();
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** 1 升序，2 降序，别的不排 */
    private static void sort(List<JsonObject> l, String key, String order) {
        Comparator<JsonObject> c = Comparator.comparingDouble(o -> o.get(key).getAsDouble());
        if ("1".equals(order)) {
            l.sort(c);
        } else if ("2".equals(order)) {
            l.sort(c.reversed());
        }
    }

    /** 请求里的 JSON 数组（如 [1,2]）拆成字符串集合 */
    private static Set<String> jsonSet(String raw) {
        Set<String> s = new HashSet<>();
        if (raw == null || raw.trim().isEmpty()) {
            return s;
        }
        try {
            for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) {
                s.add(e.getAsString().replaceAll("\\.0$", ""));
            }
        } catch (RuntimeException e) {
            for (String p : raw.replaceAll("[\\[\\]\"]", "").split(",")) {
                if (!p.trim().isEmpty()) {
                    s.add(p.trim());
                }
            }
        }
        return s;
    }

    private static int intParam(Req r, String name, int def) {
        try {
            return (int) Double.parseDouble(r.str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static <T> List<T> slice(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        int to = Math.min(all.size(), from + Math.max(1, pageSize));
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, to));
    }

    /** 分页外壳：{total, pagesize, currentPage, data} */
    private static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", all.size());
        m.put("pagesize", pageSize);
        m.put("currentPage", pageNum);
        m.put("data", slice(all, pageNum, pageSize));
        return m;
    }
}
