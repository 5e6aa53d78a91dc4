package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 后端替身（app 的服务端的替代，见 BackendServer）的一部分。
 * 账号：用户、登录会话、短信验证码、第三方账号绑定。
 * 登录、注册、找回密码、验证码、换手机号、第三方登录与绑定、个人信息的接口。
 *
 * 失败码取 app 的 ApiCallback 认得的：-1 参数不对，10011 验证码错或过期，10012 账号或密码不对，
 * 10015 手机号已注册，10018 登录失效（app 弹"请重新登录"），10126 账号在注销中（data 带 endTime、logoutCode）。
 */
final class Accounts {

    static final int CODE_FAIL = -1;
    static final int CODE_SMS = 10011;
    static final int CODE_ACCOUNT = 10012;
    static final int CODE_EXISTS = 10015;
    static final int CODE_TOKEN = 10018;
    static final int CODE_LOGOFF = 10126;

    /** 验证码类型（app 发的 codeType）：1 注册，2 验证码登录，4 找回登录密码，5 入驻申请，6 找回支付密码，7 设置支付密码，8 验证原手机号，9 绑定新手机号 */
    private static final String TYPE_REGISTER = "1";
    private static final String TYPE_LOGIN = "2";
    private static final String TYPE_FORGET = "4";
    private static final String TYPE_OLD_PHONE = "8";
    private static final String TYPE_NEW_PHONE = "9";

    /** 与 app 的 util.CheckUtil.isMobileNO 相同 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .withZone(ZoneId.of("Asia/Shanghai"));
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        String id;
        String phoneNumber;
        /** app 发来的密码摘要（MD5(密码 + 盐)），原样存、原样比 */
        String password;
        String nickName;
        String gender;
        String birthTime;
        String autograph;
        String email;
        String headUrl;
        int levelId;
        String levelName;
        int levelValue;
        String realName;
        String idCard;
        String idCardType;
        String idCardTime;
        String verifiedState;
        String nationality;
        String messageState;
        boolean paymentStatus;
        /** 支付密码，app 发来的样子原样存；没设过为 null */
        String payPassword;
        /** 余额（元） */
        java.math.BigDecimal balance;
        String createTime;
        String lastLoginTime;
        String ip;
        /** 注销申请：有 logoutCode 时账号在注销冷静期，登录回 10126 */
        String logoutCode;
        String logoutEndTime;
        /** 第三方账号：类型（1 微信，2 微博，3 QQ） -> 对方给的标识 */
        final Map<Integer, String> bindings = new HashMap<>();
        /** 最近一次验证原手机号（codeType 8）通过的时间，换手机号时要求 */
        long oldPhoneVerifiedAt;
        /** 聊天账号和密码（种子里的 iMId / iMPassword），没有时 app 不登录聊天 */
        String imId;
        String imPassword;
    }

    private static final class Session {
        final String userId;
        final long expiresAt;

        Session(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private static final class SmsCode {
        final String code;
        long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** 第三方登录还没绑手机号时发的 certCode 记下的第三方账号 */
    private static final class PendingBind {
        final int type;
        final String otherCode;

        PendingBind(int type, String otherCode) {
            this.type = type;
            this.otherCode = otherCode;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** 手机号#类型 -> 验证码 */
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, String> lastCodeByPhone = new HashMap<>();
    private final Map<String, PendingBind> pendingBinds = new HashMap<>();
    private long nextUserId;
    private long smsTtlMillis;
    private long tokenTtlMillis;

    void routes(Map<String, BackendServer.Route> routes) {
        routes.put("POST /common/phoneVerifyCode", this::sendCode);
        routes.put("POST /common/codeCheck", this::codeCheck);
        routes.put("POST /login/phoneCheck", this::phoneCheck);
        routes.put("POST /login/register", this::register);
        routes.put("POST /login/codeLogin", this::codeLogin);
        routes.put("POST /login/passwordLogin", this::passwordLogin);
        routes.put("POST /login/forgetPassword", this::forgetPassword);
        routes.put("POST /user/cancelLogout", this::cancelLogout);
        routes.put("POST /login/other", this::loginOther);
        routes.put("POST /login/otherBind", this::otherBind);
        routes.put("POST /login/otherBindList", this::otherBindList);
        routes.put("POST /login/otherBindCancel", this::otherBindCancel);
        routes.put("POST /user/changePhoneNumber", this::changePhoneNumber);
        routes.put("GET /login/refreshToken", this::refreshToken);
        routes.put("GET /login/quit", this::quit);
        routes.put("GET /user", this::userInfo);
    }

    void reset(JsonObject seed) {
        users.clear();
        sessions.clear();
        smsCodes.clear();
        lastCodeByPhone.clear();
        pendingBinds.clear();
        smsTtlMillis = seed.get("smsCodeTtlSeconds").getAsLong() * 1000L;
        tokenTtlMillis = seed.get("tokenTtlSeconds").getAsLong() * 1000L;
        // 种子里写明文密码，按 app 登录页的算法（MD5(密码 + 盐)）换成 app 会发来的摘要
        String salt = seed.get("loginPasswordSalt").getAsString();
        long maxId = 1000;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = s(o, "id");
            u.phoneNumber = s(o, "phoneNumber");
            u.password = md5(s(o, "password") + salt);
            u.nickName = s(o, "nickName");
            u.gender = s(o, "gender");
            u.birthTime = s(o, "birthTime");
            u.autograph = s(o, "autograph");
            u.email = s(o, "email");
            u.headUrl = s(o, "headUrl");
            u.levelId = o.has("levelId") ? o.get("levelId").getAsInt() : 0;
            u.levelName = s(o, "levelName");
            u.levelValue = o.has("levelValue") ? o.get("levelValue").getAsInt() : 0;
            u.realName = s(o, "realName");
            u.idCard = s(o, "idCard");
            u.idCardType = s(o, "idCardType");
            u.idCardTime = s(o, "idCardTime");
            u.verifiedState = s(o, "verifiedState");
            u.nationality = s(o, "nationality");
            u.messageState = s(o, "messageState");
            u.paymentStatus = o.has("paymentStatus") && o.get("paymentStatus").getAsBoolean();
            u.payPassword = s(o, "payPassword");
            u.balance = new java.math.BigDecimal(o.has("balance") ? o.get("balance").getAsString() : "0");
            u.createTime = s(o, "createTime");
            u.lastLoginTime = s(o, "lastLoginTime");
            u.imId = s(o, "iMId");
            u.imPassword = s(o, "iMPassword");
            if (o.has("logoff")) {
                JsonObject logoff = o.getAsJsonObject("logoff");
                u.logoutCode = s(logoff, "logoutCode");
                u.logoutEndTime = s(logoff, "endTime");
            }
            if (o.has("bindings")) {
                for (JsonElement b : o.getAsJsonArray("bindings")) {
                    JsonObject bo = b.getAsJsonObject();
                    u.bindings.put(bo.get("type").getAsInt(), s(bo, "otherCode"));
                }
            }
            users.put(u.id, u);
            try {
                maxId = Math.max(maxId, Long.parseLong(u.id));
            } catch (NumberFormatException ignored) {
                // 非数字编号不影响新用户的编号
            }
        }
        nextUserId = maxId + 1;
    }

    // ------------------------------------------------------------------ 测试入口

    String lastSmsCode(String phone) {
        return lastCodeByPhone.get(phone);
    }

    void expireSmsCodes(String phone) {
        for (Map.Entry<String, SmsCode> e : smsCodes.entrySet()) {
            if (e.getKey().startsWith(phone + "#")) {
                e.getValue().expiresAt = 0;
            }
        }
    }

    // ------------------------------------------------------------------ 验证码

    /** /common/phoneVerifyCode：phoneNumber、codeType；带 sign 时它须是 MD5("obvolix" + 手机号 + timestamp) */
    private Reply sendCode(Req r) {
        String phone = r.str("phoneNumber");
        String type = r.str("codeType");
        if (!r.str("sign").isEmpty() && !r.str("sign").equals(md5("obvolix" + phone + r.str("timestamp")))) {
            return Reply.fail(CODE_FAIL, "签名错误");
        }
        if (!MOBILE.matcher(phone).matches()) {
            return Reply.fail(CODE_FAIL, "请输入正确的手机号");
        }
        if (!type.matches("[1-9]")) {
            return Reply.fail(CODE_FAIL, "验证码类型不正确");
        }
        User user = byPhone(phone);
        switch (type) {
            case TYPE_REGISTER:
            case TYPE_NEW_PHONE:
                if (user != null) {
                    return Reply.fail(CODE_EXISTS, "该手机号已注册");
                }
                break;
            case TYPE_LOGIN:
            case TYPE_FORGET:
            case TYPE_OLD_PHONE:
                if (user == null) {
                    return Reply.fail(CODE_ACCOUNT, "该手机号未注册");
                }
                break;
            default:
                break;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone + "#" + type, new SmsCode(code, now() + smsTtlMillis));
        lastCodeByPhone.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return Reply.ok("验证码已发送", null);
    }

    /**
     * 核对验证码，通过时返回 null，否则返回应答；consume 为 true 时用过即作废。
     */
    private Reply checkCode(String phone, String type, String code, boolean consume) {
        if (code.isEmpty()) {
            return Reply.fail(CODE_FAIL, "请输入验证码");
        }
        SmsCode sent = smsCodes.get(phone + "#" + type);
        if (sent == null) {
            return Reply.fail(CODE_SMS, "请先获取验证码");
        }
        if (now() > sent.expiresAt) {
            smsCodes.remove(phone + "#" + type);
            return Reply.fail(CODE_SMS, "验证码已过期，请重新获取");
        }
        if (!sent.code.equals(code)) {
            return Reply.fail(CODE_SMS, "验证码错误");
        }
        if (consume) {
            smsCodes.remove(phone + "#" + type);
        }
        return null;
    }

    /** /common/codeCheck：phoneNumber、code、codeType，只核对不作废（后面的注册、换号还要用它） */
    private Reply codeCheck(Req r) {
        String phone = r.str("phoneNumber");
        String type = r.str("codeType");
        if (!MOBILE.matcher(phone).matches()) {
            return Reply.fail(CODE_FAIL, "请输入正确的手机号");
        }
        Reply bad = checkCode(phone, type, r.str("code"), false);
        if (bad != null) {
            return bad;
        }
        if (TYPE_OLD_PHONE.equals(type)) {
            User user = byPhone(phone);
            if (user != null) {
                user.oldPhoneVerifiedAt = now();
            }
        }
        return Reply.ok("验证成功", null);
    }

    /** /login/phoneCheck：data "1" 已注册，"0" 未注册 */
    private Reply phoneCheck(Req r) {
        String phone = r.str("phoneNumber");
        if (!MOBILE.matcher(phone).matches()) {
            return Reply.fail(CODE_FAIL, "请输入正确的手机号");
        }
        return Reply.ok(byPhone(phone) != null ? "1" : "0");
    }

    // ------------------------------------------------------------------ 注册、登录

    /** /login/register：phoneNumber、password（摘要）、phoneCode，第三方登录后注册的还带 certCode */
    private Reply register(Req r) {
        String phone = r.str("phoneNumber");
        String password = r.str("password");
        String certCode = r.str("certCode");
        if (!MOBILE.matcher(phone).matches()) {
            return Reply.fail(CODE_FAIL, "请输入正确的手机号");
        }
        if (password.isEmpty()) {
            return Reply.fail(CODE_FAIL, "请输入密码");
        }
        if (byPhone(phone) != null) {
            return Reply.fail(CODE_EXISTS, "该手机号已注册");
        }
        PendingBind pending = null;
        if (!certCode.isEmpty()) {
            pending = pendingBinds.get(certCode);
            if (pending == null) {
                return Reply.fail(CODE_FAIL, "第三方授权已失效，请重新登录");
            }
            if (byBinding(pending.type, pending.otherCode) != null) {
                return Reply.fail(CODE_FAIL, "该第三方账号已绑定其他手机号");
            }
        }
        Reply bad = checkCode(phone, TYPE_REGISTER, r.first("phoneCode", "PhoneCode", "code"), true);
        if (bad != null) {
            return bad;
        }
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.phoneNumber = phone;
        u.password = password;
        u.nickName = "用户" + phone.substring(phone.length() - 4);
        u.gender = "";
        u.levelName = "未入门";
        u.verifiedState = "0";
        u.messageState = "1";
        u.balance = java.math.BigDecimal.ZERO;
        u.createTime = TIME.format(Instant.now());
        // 注册时一并开聊天账号
        u.imId = "u" + u.id;
        u.imPassword = randomHex(8);
        users.put(u.id, u);
        if (pending != null) {
            u.bindings.put(pending.type, pending.otherCode);
            pendingBinds.remove(certCode);
        }
        System.out.println("[backend] registered user " + u.id + " (" + phone + ")");
        return Reply.ok("注册成功", login(u, r));
    }

    /** /login/codeLogin：phoneNumber、PhoneCode（验证码登录类型 2），带 certCode 时顺便绑定第三方账号 */
    private Reply codeLogin(Req r) {
        String phone = r.str("phoneNumber");
        String certCode = r.str("certCode");
        if (!MOBILE.matcher(phone).matches()) {
            return Reply.fail(CODE_FAIL, "请输入正确的手机号");
        }
        User u = byPhone(phone);
        if (u == null) {
            return Reply.fail(CODE_ACCOUNT, "该手机号未注册");
        }
        PendingBind pending = null;
        if (!certCode.isEmpty()) {
            pending = pendingBinds.get(certCode);
            if (pending == null) {
                return Reply.fail(CODE_FAIL, "第三方授权已失效，请重新登录");
            }
            User owner = byBinding(pending.type, pending.otherCode);
            if (owner != null && owner != u) {
                return Reply.fail(CODE_FAIL, "该第三方账号已绑定其他手机号");
            }
        }
        Reply bad = checkCode(phone, TYPE_LOGIN, r.first("PhoneCode", "phoneCode", "code"), true);
        if (bad != null) {
            return bad;
        }
        if (u.logoutCode != null) {
            return loggingOff(u);
        }
        if (pending != null) {
            u.bindings.put(pending.type, pending.otherCode);
            pendingBinds.remove(certCode);
        }
        return Reply.ok("登录成功", login(u, r));
    }

    /**
     * /login/passwordLogin：DataEncryptInterceptor 加密发来，解出 phoneNumber、password（摘要）、
     * clearPassword 和 commonData.timestamp。比的是摘要。
     */
    private Reply passwordLogin(Req r) {
        if (!r.encrypted) {
            return Reply.fail(CODE_FAIL, "请求数据未加密");
        }
        String phone = r.str("phoneNumber");
        String password = r.str("password");
        if (phone.isEmpty()) {
            return Reply.fail(CODE_FAIL, "请输入手机号");
        }
        if (password.isEmpty()) {
            return Reply.fail(CODE_FAIL, "请输入密码");
        }
        User u = byPhone(phone);
        if (u == null) {
            return Reply.fail(CODE_ACCOUNT, "该手机号未注册");
        }
        if (!password.equalsIgnoreCase(u.password)) {
            return Reply.fail(CODE_ACCOUNT, "账号或密码错误");
        }
        if (u.logoutCode != null) {
            return loggingOff(u);
        }
        return Reply.ok("登录成功", login(u, r));
    }

    /** /login/forgetPassword：phoneNumber、code、newPassword（摘要）、codeType 4；改好后该用户的会话全部作废 */
    private Reply forgetPassword(Req r) {
        String phone = r.str("phoneNumber");
        String newPassword = r.str("newPassword");
        String type = r.str("codeType").isEmpty() ? TYPE_FORGET : r.str("codeType");
        if (!MOBILE.matcher(phone).matches()) {
            return Reply.fail(CODE_FAIL, "请输入正确的手机号");
        }
        if (newPassword.isEmpty()) {
            return Reply.fail(CODE_FAIL, "请输入新密码");
        }
        User u = byPhone(phone);
        if (u == null) {
            return Reply.fail(CODE_ACCOUNT, "该手机号未注册");
        }
        Reply bad = checkCode(phone, type, r.str("code"), true);
        if (bad != null) {
            return bad;
        }
        u.password = newPassword;
        dropSessions(u);
        return Reply.ok("密码修改成功", null);
    }

    /** /user/cancelLogout：logoutCode，放弃注销，账号恢复正常 */
    private Reply cancelLogout(Req r) {
        String code = r.str("logoutCode");
        for (User u : users.values()) {
            if (!code.isEmpty() && code.equals(u.logoutCode)) {
                u.logoutCode = null;
                u.logoutEndTime = null;
                return Reply.ok("已放弃注销，请重新登录", null);
            }
        }
        return Reply.fail(CODE_FAIL, "没有找到注销申请");
    }

    // ------------------------------------------------------------------ 第三方账号

    /**
     * /login/other：otherCode、type（1 微信，2 微博，3 QQ）。已绑定的直接登录；
     * 没绑定的发一个 certCode（app 据此去绑定手机号页）。
     */
    private Reply loginOther(Req r) {
        String otherCode = r.str("otherCode");
        int type = typeOf(r.str("type"));
        if (otherCode.isEmpty() || type == 0) {
            return Reply.fail(CODE_FAIL, "第三方授权信息不完整");
        }
        User u = byBinding(type, otherCode);
        if (u == null) {
            String certCode = randomHex(16);
            pendingBinds.put(certCode, new PendingBind(type, otherCode));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("certCode", certCode);
            return Reply.ok("请绑定手机号", data);
        }
        if (u.logoutCode != null) {
            return loggingOff(u);
        }
        return Reply.ok("登录成功", login(u, r));
    }

    /** /login/otherBind：otherCode、type，给登录用户绑定 */
    private Reply otherBind(Req r) {
        User u = auth(r);
        if (u == null) {
            return expired();
        }
        String otherCode = r.str("otherCode");
        int type = typeOf(r.str("type"));
        if (otherCode.isEmpty() || type == 0) {
            return Reply.fail(CODE_FAIL, "第三方授权信息不完整");
        }
        Reply conflict = bind(u, type, otherCode);
        return conflict != null ? conflict : Reply.ok("绑定成功", null);
    }

    /** /login/otherBindList：data 是 OtherBindListBean，即 {"data":[{type, bindStatus}...]} */
    private Reply otherBindList(Req r) {
        User u = auth(r);
        if (u == null) {
            return expired();
        }
        return Reply.ok(bindList(u));
    }

    /** /login/otherBindCancel：type，解除绑定，回新的绑定列表 */
    private Reply otherBindCancel(Req r) {
        User u = auth(r);
        if (u == null) {
            return expired();
        }
        int type = typeOf(r.str("type"));
        if (type == 0) {
            return Reply.fail(CODE_FAIL, "第三方类型不正确");
        }
        if (u.bindings.remove(type) == null) {
            return Reply.fail(CODE_FAIL, "未绑定该账号");
        }
        return Reply.ok("解绑成功", bindList(u));
    }

    private Map<String, Object> bindList(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", type);
            item.put("bindStatus", u.bindings.containsKey(type));
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", list);
        return data;
    }

    /** 绑定；这个第三方账号已绑了别人时返回应答 */
    private Reply bind(User u, int type, String otherCode) {
        User owner = byBinding(type, otherCode);
        if (owner != null && owner != u) {
            return Reply.fail(CODE_FAIL, "该第三方账号已绑定其他手机号");
        }
        u.bindings.put(type, otherCode);
        return null;
    }

    // ------------------------------------------------------------------ 登录后的接口

    /**
     * /user/changePhoneNumber：newPhoneNumber、code（类型 9）。要先验过原手机号（codeType 8），
     * 换好后该用户的会话全部作废（app 让用户重新登录）。
     */
    private Reply changePhoneNumber(Req r) {
        User u = auth(r);
        if (u == null) {
            return expired();
        }
        String phone = r.str("newPhoneNumber");
        if (!MOBILE.matcher(phone).matches()) {
            return Reply.fail(CODE_FAIL, "请输入正确的手机号");
        }
        if (byPhone(phone) != null) {
            return Reply.fail(CODE_EXISTS, "该手机号已注册");
        }
        if (u.oldPhoneVerifiedAt == 0 || now() - u.oldPhoneVerifiedAt > smsTtlMillis) {
            return Reply.fail(CODE_FAIL, "请先验证原手机号");
        }
        Reply bad = checkCode(phone, TYPE_NEW_PHONE, r.str("code"), true);
        if (bad != null) {
            return bad;
        }
        u.phoneNumber = phone;
        u.oldPhoneVerifiedAt = 0;
        dropSessions(u);
        return Reply.ok("手机号更换成功", null);
    }

    /** /login/refreshToken：换一个新令牌，旧的作废 */
    private Reply refreshToken(Req r) {
        User u = auth(r);
        if (u == null) {
            return expired();
        }
        sessions.remove(r.token());
        return Reply.ok(userBean(u, newSession(u), r));
    }

    /** /login/quit：退出登录，令牌作废 */
    private Reply quit(Req r) {
        User u = auth(r);
        if (u == null) {
            return expired();
        }
        sessions.remove(r.token());
        return Reply.ok("退出成功", null);
    }

    /** GET /user：PersonInforBean */
    private Reply userInfo(Req r) {
        User u = auth(r);
        if (u == null) {
            return expired();
        }
        Map<String, Object> m = profile(u, r);
        m.put("createTime", u.createTime);
        m.put("payPassword", null);
        return Reply.ok(m);
    }

    // ------------------------------------------------------------------ 会话与用户数据

    /** 令牌对应的用户；没有、过期或已作废时为 null */
    User auth(Req r) {
        Session s = sessions.get(r.token());
        if (s == null) {
            return null;
        }
        if (now() > s.expiresAt) {
            sessions.remove(r.token());
            return null;
        }
        return users.get(s.userId);
    }

    static Reply expired() {
        return Reply.fail(CODE_TOKEN, "登录已失效，请重新登录");
    }

    private Reply loggingOff(User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("logoutCode", u.logoutCode);
        data.put("endTime", u.logoutEndTime);
        return Reply.envelope(CODE_LOGOFF, "账号注销中", data);
    }

    /** 登录成功：记下登录时间和 ip，开新会话，回 UserBean */
    private Map<String, Object> login(User u, Req r) {
        u.lastLoginTime = TIME.format(Instant.now());
        u.ip = r.remoteIp();
        return userBean(u, newSession(u), r);
    }

    private String newSession(User u) {
        String token = randomHex(16);
        sessions.put(token, new Session(u.id, now() + tokenTtlMillis));
        return token;
    }

    private void dropSessions(User u) {
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            if (it.next().userId.equals(u.id)) {
                it.remove();
            }
        }
    }

    /** UserBean：userInfo 是 UserBeanInformation 的 JSON 字符串（app 再用 Gson 解一次） */
    private Map<String, Object> userBean(User u, String token, Req r) {
        Map<String, Object> info = profile(u, r);
        info.put("createtime", u.createTime);
        info.put("pay_password", null);
        info.put("idcardGender", idCardGender(u.idCard));
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("accessToken", token);
        bean.put("refreshIn", tokenTtlMillis / 1000L);
        bean.put("expiresIn", now() + tokenTtlMillis);
        bean.put("userInfo", Reply.GSON.toJson(info));
        return bean;
    }

    /** PersonInforBean 与 UserBeanInformation 共有的字段（字段名即 JSON 键） */
    private Map<String, Object> profile(User u, Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("autograph", u.autograph);
        m.put("birthTime", u.birthTime);
        m.put("email", u.email);
        m.put("gender", u.gender);
        m.put("headUrl", r.url(u.headUrl));
        m.put("id", u.id);
        m.put("idCardTime", u.idCardTime);
        m.put("idCard", maskIdCard(u.idCard));
        m.put("ip", u.ip);
        m.put("lastLoginTime", u.lastLoginTime);
        m.put("levelName", u.levelName);
        m.put("levelValue", u.levelValue);
        m.put("levelId", u.levelId);
        m.put("messageState", u.messageState);
        m.put("nationality", u.nationality);
        m.put("nickName", u.nickName);
        m.put("password", null);
        m.put("paymentStatus", u.paymentStatus);
        m.put("phoneNumber", u.phoneNumber);
        m.put("realName", u.realName);
        m.put("verifiedState", u.verifiedState);
        m.put("idCardType", u.idCardType);
        // 聊天账号：app 只在两者都有时才去登录聊天服务
        m.put("iMId", u.imId == null ? "" : u.imId);
        m.put("iMPassword", u.imPassword == null ? "" : u.imPassword);
        return m;
    }

    /** 全部用户（精进的成就按全体学员比） */
    java.util.Collection<User> all() {
        return users.values();
    }

    /** 聊天账号对应的用户；没有时为 null */
    User byImId(String imId) {
        for (User u : users.values()) {
            if (imId.equals(u.imId)) {
                return u;
            }
        }
        return null;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phoneNumber.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private User byBinding(int type, String otherCode) {
        for (User u : users.values()) {
            if (otherCode.equals(u.bindings.get(type))) {
                return u;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ 小工具

    private static int typeOf(String type) {
        return "1".equals(type) || "2".equals(type) || "3".equals(type) ? Integer.parseInt(type) : 0;
    }

    private static String maskIdCard(String idCard) {
        if (idCard == null || idCard.length() < 8) {
            return idCard;
        }
        return idCard.substring(0, 4) + "*".repeat(idCard.length() - 8) + idCard.substring(idCard.length() - 4);
    }

    /** 18 位身份证第 17 位：奇数男，偶数女 */
    private static String idCardGender(String idCard) {
        if (idCard == null || idCard.length() != 18 || !Character.isDigit(idCard.charAt(16))) {
            return null;
        }
        return (idCard.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    private static String s(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** 真实时间（不用 System.currentTimeMillis：在 Robolectric 沙箱里它被换成了模拟时钟） */
    static long now() {
        return Instant.now().toEpochMilli();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** 与 app 的 util.MD5Util.md5Decode32 相同：UTF-8，32 位小写十六进制 */
    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
