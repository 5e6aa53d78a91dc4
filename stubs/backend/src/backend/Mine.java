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
    }

    void reset(JsonObject seed) {
        consumerDetails.clear();
        if (seed.has("consumerDetails")) {
            for (JsonElement e : seed.getAsJsonArray("consumerDetails")) {
                JsonObject o = e.getAsJsonObject();
                consumerDetails.computeIfAbsent(o.get("memberId").getAsString(), k -> new ArrayList<>()).add(o);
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
