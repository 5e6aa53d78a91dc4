package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后端替身（app 的服务端的替代，见 BackendServer）的一部分。
 * 我的：个人中心、资料、账号安全、支付密码、余额、实名认证、档案、收藏、入驻、扫码、设置。种子数据在 seed-mine.json。
 *
 * 用户字段在 Accounts.User 里，这里通过 accounts.auth(r) 拿到的对象直接改。
 * 短信验证码由 Accounts 的 /common/phoneVerifyCode 发，这里比的是发给该手机号的最近一条。
 */
final class Mine {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .withZone(ZoneId.of("Asia/Shanghai"));

    private final Accounts accounts;

    /** 收支明细：用户编号 -> 记录（新的在前） */
    private final Map<String, List<JsonObject>> consumerDetails = new LinkedHashMap<>();
    /** 以下各表：用户编号 -> 该用户的记录（种子里按 memberId 分） */
    private final Map<String, List<JsonObject>> offline = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> examProofs = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> pujaCollections = new LinkedHashMap<>();
    /** 用户编号 -> 一份记录 */
    private final Map<String, JsonObject> archives = new LinkedHashMap<>();
    private final Map<String, JsonObject> verifications = new LinkedHashMap<>();
    private final Map<String, JsonObject> clubApplications = new LinkedHashMap<>();
    private final Map<String, JsonObject> qualifications = new LinkedHashMap<>();
    /** 实名核身发出的 BizId -> 用户编号 */
    private final Map<String, String> bizIds = new LinkedHashMap<>();

    Mine(Accounts accounts) {
        this.accounts = accounts;
    }

    void routes(Map<String, BackendServer.Route> routes) {
        // 个人资料、账号安全
        routes.put("POST /user/update", this::updateUser);
        routes.put("POST /user/updatePassword", this::updatePassword);
        routes.put("POST /user/logout", this::logout);
        // 支付密码
        routes.put("POST /user/payPasswordStatus", this::payPasswordStatus);
        routes.put("POST /user/payPasswordSetting", this::payPasswordSetting);
        routes.put("POST /user/payPasswordModify", this::payPasswordModify);
        routes.put("POST /user/payPasswordForget", this::payPasswordForget);
        // 余额
        routes.put("GET /common/consumerDetail", this::consumerDetail);
        // 实名认证
        routes.put("GET /idCardCheck/detail", r -> record(r, verifications)); // 最近一次提交的护照认证资料（VerifiedBean）
        routes.put("GET /idCardCheck/reason", this::verifyReason);
        routes.put("POST /idCardCheck/save", this::verifySave);
        routes.put("POST /idCardCheck/RPManualToken", this::rpToken);
        routes.put("POST /idCardCheck/RPManualVerifyResult", this::rpResult);
        // 档案与成绩
        routes.put("GET /user/kungFuArchivesInfo", this::archivesInfo);
        routes.put("POST /user/kungFuArchivesModify", this::archivesModify);
        // 线下报名、考试凭证（我的活动在功夫模块 Effort：付过款的考试报名和有成绩的考试）
        routes.put("GET /application/offlineList", r -> userList(r, offline, false));
        routes.put("POST /pay/examProofList", r -> userList(r, examProofs, true));
        // 店铺入驻、增票资质
        routes.put("POST /applyClub/info", this::clubInfo);
        routes.put("POST /applyClub/add", this::applyClub);
        routes.put("POST /qualification/info", r -> record(r, qualifications));
        routes.put("POST /qualification/add", this::addQualification);
        // 这几个接口别的模块（成绩、课程、店铺关注）也可能接：先注册的为准
        // 收藏、阅读历史、草稿、文章管理都在发现模块（Found）：那边的收藏和阅读记录就是这些列表
        // 我的祭拜：法会报名列表和详情在发现模块（Found：付过款的报名单）；我的课程（买过的、看过的）在功夫模块（Effort）
        routes.putIfAbsent("GET /puja/collection", r -> userList(r, pujaCollections, true));
    }

    void reset(JsonObject seed) {
        consumerDetails.clear();
        if (seed.has("consumerDetails")) {
            for (JsonElement e : seed.getAsJsonArray("consumerDetails")) {
                JsonObject o = e.getAsJsonObject();
                consumerDetails.computeIfAbsent(o.get("memberId").getAsString(), k -> new ArrayList<>()).add(o);
            }
        }
        loadLists(seed, "offline", offline);
        loadLists(seed, "examProofs", examProofs);
        loadLists(seed, "pujaCollections", pujaCollections);
        loadOne(seed, "archives", archives);
        loadOne(seed, "verifications", verifications);
        loadOne(seed, "clubApplications", clubApplications);
        loadOne(seed, "qualifications", qualifications);
        bizIds.clear();
    }

    private static void loadLists(JsonObject seed, String name, Map<String, List<JsonObject>> into) {
        into.clear();
        if (seed.has(name)) {
            for (JsonElement e : seed.getAsJsonArray(name)) {
                JsonObject o = e.getAsJsonObject();
                into.computeIfAbsent(o.get("memberId").getAsString(), k -> new ArrayList<>()).add(o);
            }
        }
    }

    private static void loadOne(JsonObject seed, String name, Map<String, JsonObject> into) {
        into.clear();
        if (seed.has(name)) {
            for (JsonElement e : seed.getAsJsonArray(name)) {
                JsonObject o = e.getAsJsonObject();
                into.put(o.get("memberId").getAsString(), o);
            }
        }
    }

    // ------------------------------------------------------------------ 个人资料、账号安全

    /** /user/update（multipart）：nickName、email、autograph 总是带；gender、birthTime、headUrl 改了才带 */
    private Reply updateUser(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        String nickName = r.str("nickName");
        if (nickName.isEmpty()) {
            return Reply.fail(Accounts.CODE_FAIL, "昵称不能为空");
        }
        String gender = r.str("gender");
        if (!gender.isEmpty() && !"1".equals(gender) && !"2".equals(gender)) {
            return Reply.fail(Accounts.CODE_FAIL, "性别不正确");
        }
        u.nickName = nickName;
        u.email = r.str("email");
        u.autograph = r.str("autograph");
        if (!gender.isEmpty()) {
            u.gender = gender;
        }
        if (!r.str("birthTime").isEmpty()) {
            u.birthTime = r.str("birthTime");
        }
        if (!r.str("headUrl").isEmpty()) {
            u.headUrl = r.str("headUrl");
        }
        return Reply.ok("保存成功", null);
    }

    /** /user/updatePassword：password（旧密码摘要）、newPassword（新密码摘要） */
    private Reply updatePassword(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        String old = r.str("password");
        String neu = r.str("newPassword");
        if (old.isEmpty() || neu.isEmpty()) {
            return Reply.fail(Accounts.CODE_FAIL, "请输入密码");
        }
        if (!old.equalsIgnoreCase(u.password)) {
            return Reply.fail(Accounts.CODE_ACCOUNT, "原密码错误");
        }
        u.password = neu;
        return Reply.ok("密码修改成功", null);
    }

    /** /user/logout：申请注销，账号进入 7 天冷静期（之后登录回 10126，可放弃注销） */
    private Reply logout(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        u.logoutCode = "LOGOFF" + u.id;
        u.logoutEndTime = TIME.format(Instant.now().plusSeconds(7L * 24 * 3600));
        return Reply.ok("注销申请已提交", null);
    }

    // ------------------------------------------------------------------ 支付密码

    /** /user/payPasswordStatus：是否设过支付密码 */
    private Reply payPasswordStatus(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        return Reply.ok(u.payPassword != null ? "1" : "0");
    }

    /** /user/payPasswordSetting（JSON）：payPassword、phoneCode（codeType 7 发的） */
    private Reply payPasswordSetting(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        if (u.payPassword != null) {
            return Reply.fail(Accounts.CODE_FAIL, "已设置过支付密码");
        }
        Reply bad = checkPayPassword(r.str("payPassword"));
        if (bad == null) {
            bad = checkCode(u, r.str("phoneCode"));
        }
        if (bad != null) {
            return bad;
        }
        u.payPassword = r.str("payPassword");
        u.paymentStatus = true;
        return Reply.ok("设置成功", null);
    }

    /** /user/payPasswordModify（JSON）：oldPayPassword、payPassword */
    private Reply payPasswordModify(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        if (u.payPassword == null) {
            return Reply.fail(Accounts.CODE_FAIL, "请先设置支付密码");
        }
        if (!u.payPassword.equals(r.str("oldPayPassword"))) {
            return Reply.fail(Accounts.CODE_FAIL, "原支付密码错误");
        }
        Reply bad = checkPayPassword(r.str("payPassword"));
        if (bad != null) {
            return bad;
        }
        u.payPassword = r.str("payPassword");
        return Reply.ok("修改成功", null);
    }

    /** /user/payPasswordForget（JSON）：phoneCode（codeType 6 发的）、payPassword */
    private Reply payPasswordForget(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        Reply bad = checkPayPassword(r.str("payPassword"));
        if (bad == null) {
            bad = checkCode(u, r.str("phoneCode"));
        }
        if (bad != null) {
            return bad;
        }
        u.payPassword = r.str("payPassword");
        u.paymentStatus = true;
        return Reply.ok("修改成功", null);
    }

    /** 支付密码是 6 位数字 */
    private static Reply checkPayPassword(String payPassword) {
        if (!payPassword.matches("\\d{6}")) {
            return Reply.fail(Accounts.CODE_FAIL, "支付密码须为6位数字");
        }
        return null;
    }

    /** 比对发给该用户手机号的最近一条验证码，用过即作废 */
    private Reply checkCode(Accounts.User u, String code) {
        if (code.isEmpty()) {
            return Reply.fail(Accounts.CODE_FAIL, "请输入验证码");
        }
        String sent = accounts.lastSmsCode(u.phoneNumber);
        if (sent == null) {
            return Reply.fail(Accounts.CODE_SMS, "请先获取验证码");
        }
        if (!sent.equals(code)) {
            return Reply.fail(Accounts.CODE_SMS, "验证码错误");
        }
        accounts.expireSmsCodes(u.phoneNumber);
        return null;
    }

    // ------------------------------------------------------------------ 余额

    /**
     * /common/consumerDetail：isMonth（yyyy-MM，列出该月及以前）、orderType（可无）、pageNum、pageSize。
     * data 是 BaseListBean<PayDetailsListGroupBean>：按月分组，每组带当月收入、支出合计。
     */
    private Reply consumerDetail(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        String month = r.str("isMonth");
        String type = r.str("orderType");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : consumerDetails.getOrDefault(u.id, new ArrayList<>())) {
            String m = o.get("createTime").getAsString().substring(0, 7);
            if (!month.isEmpty() && m.compareTo(month) > 0) {
                continue;
            }
            if (!type.isEmpty() && !type.equals(o.get("orderType").getAsString())) {
                continue;
            }
            rows.add(o);
        }
        rows.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        List<JsonObject> page = page(rows, r);
        // 分组的合计按整月算（不只本页）
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (JsonObject o : page) {
            String m = o.get("createTime").getAsString().substring(0, 7);
            Map<String, Object> g = groups.get(m);
            if (g == null) {
                BigDecimal in = BigDecimal.ZERO;
                BigDecimal out = BigDecimal.ZERO;
                for (JsonObject x : rows) {
                    if (x.get("createTime").getAsString().startsWith(m)) {
                        BigDecimal money = x.get("money").getAsBigDecimal();
                        if (x.get("revenue").getAsInt() == 1) {
                            in = in.add(money);
                        } else {
                            out = out.add(money);
                        }
                    }
                }
                g = new LinkedHashMap<>();
                g.put("time", m.substring(0, 4) + "年" + Integer.parseInt(m.substring(5, 7)) + "月");
                g.put("incomeMoney", in);
                g.put("expenditureMoney", out);
                g.put("value", new ArrayList<JsonObject>());
                groups.put(m, g);
            }
            @SuppressWarnings("unchecked")
            List<JsonObject> value = (List<JsonObject>) g.get("value");
            JsonObject item = o.deepCopy();
            // 列表行的时间栏显示的是 isMonth：给月-日 时:分
            item.addProperty("isMonth", o.get("createTime").getAsString().substring(5, 16));
            value.add(item);
        }
        return Reply.ok(listBean(new ArrayList<>(groups.values()), rows.size(), r));
    }

    /**
     * 余额付款后记一笔支出（别的模块收款时调用）。orderType 同 PayDetailsListBean：
     * 1 商品、2 课程、3 活动、6 法会；orderTypeVo 是列表行上显示的类型名。
     */
    void addConsumer(String userId, int orderType, String orderTypeVo, String name, String orderCode, String orderCarId,
                     BigDecimal money) {
        JsonObject o = new JsonObject();
        o.addProperty("memberId", Long.parseLong(userId));
        o.addProperty("orderType", orderType);
        o.addProperty("orderTypeVo", orderTypeVo);
        o.addProperty("payState", 1);
        o.addProperty("payStateVo", "余额支付");
        o.addProperty("orderCode", orderCode);
        o.addProperty("orderCarId", orderCarId);
        o.addProperty("revenue", 0);
        o.addProperty("money", money);
        o.addProperty("name", name);
        o.addProperty("createTime", TIME.format(Instant.now()));
        consumerDetails.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, o);
    }

    // ------------------------------------------------------------------ 实名认证

    /** /idCardCheck/reason：被驳回（verifiedState 3）时的原因，否则 data 为 null */
    private Reply verifyReason(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject v = verifications.get(u.id);
        boolean refused = "3".equals(u.verifiedState) && v != null && v.has("remark");
        return Reply.ok(refused ? v.get("remark").getAsString() : null);
    }

    /** /idCardCheck/save（JSON）：护照等证件的人工审核资料，提交后状态为审核中（2） */
    private Reply verifySave(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        if ("1".equals(u.verifiedState)) {
            return Reply.fail(Accounts.CODE_FAIL, "已完成实名认证");
        }
        if ("2".equals(u.verifiedState)) {
            return Reply.fail(Accounts.CODE_FAIL, "认证审核中，请耐心等待");
        }
        for (String field : new String[]{"name", "idNum", "gender", "positive", "counter", "hands", "personal"}) {
            if (r.str(field).isEmpty()) {
                return Reply.fail(Accounts.CODE_FAIL, "认证资料不完整");
            }
        }
        JsonObject v = new JsonObject();
        v.addProperty("memberId", u.id);
        for (String field : new String[]{"name", "idNum", "nationality", "nation", "birthTime", "positive", "counter",
                "hands", "personal"}) {
            v.addProperty(field, r.str(field));
        }
        v.addProperty("gender", num(r, "gender", 1));
        v.addProperty("type", num(r, "type", 2));
        v.addProperty("state", "2");
        v.addProperty("useraccount", u.phoneNumber);
        verifications.put(u.id, v);
        u.verifiedState = "2";
        return Reply.ok("提交成功", null);
    }

    /** /idCardCheck/RPManualToken：给人脸核身发一个令牌和 BizId */
    private Reply rpToken(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        if ("1".equals(u.verifiedState)) {
            return Reply.fail(Accounts.CODE_FAIL, "已完成实名认证");
        }
        String bizId = Accounts.randomHex(8);
        bizIds.put(bizId, u.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("verifyToken", Accounts.randomHex(16));
        data.put("BizId", bizId);
        return Reply.ok(data);
    }

    /** /idCardCheck/RPManualVerifyResult：BizId。核身服务在这里连不上，从不会有"已通过"的结果 */
    private Reply rpResult(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        if (!u.id.equals(bizIds.get(r.first("BizId", "bizId")))) {
            return Reply.fail(Accounts.CODE_FAIL, "认证信息不存在");
        }
        return Reply.fail(Accounts.CODE_FAIL, "人脸认证未通过");
    }

    // ------------------------------------------------------------------ 档案与成绩

    /** /user/kungFuArchivesInfo：KungFuArchivesBean；没建档时 data 为 null */
    private Reply archivesInfo(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        if (!"1".equals(u.verifiedState)) {
            return Reply.fail(Accounts.CODE_FAIL, "请先完成实名认证");
        }
        JsonObject a = archives.get(u.id);
        if (a == null) {
            return Reply.ok(null);
        }
        JsonObject out = a.deepCopy();
        // 姓名、证件、性别、生日取实名认证的
        out.addProperty("name", u.realName);
        out.addProperty("idCard", u.idCard);
        out.addProperty("gender", "1".equals(u.gender) ? "男" : "2".equals(u.gender) ? "女" : "");
        out.addProperty("birthTime", u.birthTime);
        out.addProperty("idCardType", "2".equals(u.idCardType) ? 2 : 1);
        if (out.has("avatar") && !out.get("avatar").getAsString().isEmpty()) {
            out.addProperty("avatar", r.url(out.get("avatar").getAsString()));
        }
        return Reply.ok(out);
    }

    /** /user/kungFuArchivesModify（表单）：app 发来的各项原样存进档案 */
    private Reply archivesModify(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        if (!"1".equals(u.verifiedState)) {
            return Reply.fail(Accounts.CODE_FAIL, "请先完成实名认证");
        }
        if (r.str("certName").isEmpty()) {
            return Reply.fail(Accounts.CODE_FAIL, "请填写证书姓名");
        }
        JsonObject a = archives.computeIfAbsent(u.id, k -> {
            JsonObject o = new JsonObject();
            o.addProperty("memberId", u.id);
            o.addProperty("id", archives.size() + 1);
            return o;
        });
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            a.addProperty(e.getKey(), e.getValue());
        }
        return Reply.ok("保存成功", null);
    }

    // ------------------------------------------------------------------ 列表

    /** 登录用户的一张表：paged 为 true 时回 {data,total,...} 的一页，否则回整个数组 */
    private Reply userList(Req r, Map<String, List<JsonObject>> table, boolean paged) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        List<JsonObject> all = table.getOrDefault(u.id, new ArrayList<>());
        if (!paged) {
            return Reply.ok(all);
        }
        return Reply.ok(listBean(page(all, r), all.size(), r));
    }

    // ------------------------------------------------------------------ 店铺入驻、增票资质

    /** 登录用户的一份记录（没有时 data 为 null） */
    private Reply record(Req r, Map<String, JsonObject> table) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        return Reply.ok(table.get(u.id));
    }

    /** /applyClub/info：登录用户的入驻申请（没有时 data 为 null），营业执照、开户许可证和店铺 logo 回完整地址 */
    private Reply clubInfo(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        JsonObject a = clubApplications.get(u.id);
        if (a == null) {
            return Reply.ok(null);
        }
        JsonObject out = a.deepCopy();
        for (String k : new String[]{"businessLicenseImg", "bankLicense", "logo"}) {
            if (out.has(k)) {
                out.addProperty(k, r.url(out.get(k).getAsString()));
            }
        }
        return Reply.ok(out);
    }

    /**
     * /applyClub/add（JSON）：分步提交，step 1 营业执照、2 法人证件、3 组织机构代码、4 税务登记、6 结算信息、
     * 7 店铺信息（带手机号和 codeType 5 的验证码，提交后进入审核，status 1）。各步的字段并进同一份申请。
     */
    private Reply applyClub(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        int step = num(r, "step", 0);
        if (step < 1 || step > 7) {
            return Reply.fail(Accounts.CODE_FAIL, "提交步骤不正确");
        }
        JsonObject a = clubApplications.get(u.id);
        if (a != null && a.has("status") && a.get("status").getAsInt() == 1) {
            return Reply.fail(Accounts.CODE_FAIL, "入驻申请审核中");
        }
        if (step == 6 && !r.str("bankNo").matches("\\d{8,30}")) {
            return Reply.fail(Accounts.CODE_FAIL, "银行账号格式不正确");
        }
        if (step == 7) {
            if (r.str("name").isEmpty()) {
                return Reply.fail(Accounts.CODE_FAIL, "请填写店铺名称");
            }
            String sent = accounts.lastSmsCode(r.str("phone"));
            if (sent == null || !sent.equals(r.str("code"))) {
                return Reply.fail(Accounts.CODE_SMS, "验证码错误");
            }
            accounts.expireSmsCodes(r.str("phone"));
        }
        if (a == null) {
            a = new JsonObject();
            a.addProperty("memberId", u.id);
            a.addProperty("step", 0);
            a.addProperty("status", 0);
            clubApplications.put(u.id, a);
        }
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!"step".equals(e.getKey()) && !"code".equals(e.getKey())) {
                a.addProperty(e.getKey(), e.getValue());
            }
        }
        a.addProperty("step", Math.max(a.get("step").getAsInt(), step));
        if (step == 7) {
            a.addProperty("status", 1);
            a.addProperty("checkMessage", "");
        }
        return Reply.ok(step == 7 ? "已提交审核" : "保存成功", null);
    }

    /** /qualification/add（JSON）：companyName、number、address、phone、bank、bankSn，提交后待审核（status 0；1 通过，2 未通过） */
    private Reply addQualification(Req r) {
        Accounts.User u = accounts.auth(r);
        if (u == null) {
            return Accounts.expired();
        }
        for (String field : new String[]{"companyName", "number", "address", "phone", "bank", "bankSn"}) {
            if (r.str(field).isEmpty()) {
                return Reply.fail(Accounts.CODE_FAIL, "请填写完整的资质信息");
            }
        }
        if (!r.str("number").matches("[0-9A-Z]{15,20}")) {
            return Reply.fail(Accounts.CODE_FAIL, "纳税人识别号格式不正确");
        }
        JsonObject q = new JsonObject();
        q.addProperty("memberId", u.id);
        q.addProperty("id", r.str("id").isEmpty() ? String.valueOf(qualifications.size() + 1) : r.str("id"));
        for (String field : new String[]{"companyName", "number", "address", "phone", "bank", "bankSn"}) {
            q.addProperty(field, r.str(field));
        }
        q.addProperty("status", 0);
        q.addProperty("checkMessage", "");
        qualifications.put(u.id, q);
        return Reply.ok("提交成功", null);
    }

    // ------------------------------------------------------------------ 小工具

    private static int num(Req r, String name, int def) {
        try {
            return Integer.parseInt(r.str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 按 pageNum/pageIndex、pageSize 取一页 */
    private static <T> List<T> page(List<T> all, Req r) {
        int pageNum = Math.max(1, num(r, r.get("pageNum") != null ? "pageNum" : "pageIndex", 1));
        int pageSize = Math.max(1, num(r, "pageSize", 10));
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** BaseListBean：total、data、pagesize、currentPage */
    private static Map<String, Object> listBean(List<?> data, int total, Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", total);
        m.put("data", data);
        m.put("pagesize", num(r, "pageSize", 10));
        m.put("currentPage", num(r, r.get("pageNum") != null ? "pageNum" : "pageIndex", 1));
        return m;
    }
}
