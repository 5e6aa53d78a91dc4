package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后端替身：app 的 Retrofit 客户端（清单 configAppUrl = http://localhost:18080/）连的就是它。
 * 只在回环地址上监听，状态全在内存里，每次 reset() 从 stubs/backend/seed.json 重新装载
 * （相对工作目录，即 Maven 跑测试时的项目根目录；系统属性 backend.seed 可另指）。
 * 应答用 BaseBean 的外壳 {code, msg, data}；没有的接口回 HTTP 404 并打印
 * "[backend] no endpoint: METHOD PATH"。
 *
 * 每个 JVM 只起一次。Robolectric 会为不同的 SDK 配置各起一个沙箱类加载器，本类可能被加载多次：
 * 端口已被别的加载器（或另一个进程）里的本服务占着时，静态入口改走 /__backend/ 下的控制接口
 * （ping、quiet、reset、smsCode、expireSmsCode），所以无论从哪里调用，操作的都是同一份状态。
 */
public final class BackendServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18080;

    private static final String SEED_PROPERTY = "backend.seed";
    private static final String DEFAULT_SEED = "stubs/backend/seed.json";
    private static final String PING_ANSWER = "backend-stand-in";

    /** 本加载器起的服务；为 null 且 remote 为 true 时服务在别的加载器里 */
    private static BackendServer local;
    private static boolean remote;

    /** 处理请求时持有，保证各接口读写内存状态时不相互穿插 */
    private final Object lock = new Object();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Map.Entry<String, Route>> prefixRoutes = new ArrayList<>();
    private final Accounts accounts = new Accounts();
    private final AppInfo appInfo = new AppInfo();
    private final Found found = new Found(accounts);
    private final Effort effort = new Effort(accounts);
    private final Shop shop = new Shop(accounts);
    private final Orders orders = new Orders(accounts);
    private final Mine mine = new Mine(accounts);
    private final Chat chat = new Chat(accounts);
    private PrivateKey rsaPrivateKey;
    private HttpServer server;
    /** 正在应答的 app 请求数，和最后一个应答发完的时刻（System.nanoTime 的毫秒） */
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastAnswer;

    /** 一个接口：拿到解析好的请求，给出应答 */
    interface Route {
        Reply handle(Req req) throws Exception;
    }

    private BackendServer() {
        accounts.routes(routes);
        appInfo.routes(routes, prefixRoutes);
        found.routes(routes);
        effort.routes(routes);
        shop.routes(routes);
        orders.routes(routes);
        mine.routes(routes);
        chat.routes(routes);
        orders.cartCount = userId -> shop.cartOf(userId).size();
        orders.store = shop::store;
        shop.ordersModule = orders;
        shop.payables(found, effort, mine);
    }

    // ------------------------------------------------------------------ 测试和启动命令用的静态入口

    /**
     * 起服务（幂等）：第一次调用时装载种子数据并在 127.0.0.1:18080 上监听，之后的调用什么也不做。
     */
    public static synchronized void start() {
        if (local != null || remote) {
            return;
        }
        BackendServer s = new BackendServer();
        try {
            s.listen();
            local = s;
            System.out.println("[backend] listening on http://" + HOST + ":" + PORT + "/");
        } catch (BindException e) {
            // 端口已被占：是别的类加载器里的本服务就共用它，否则报错
            if (PING_ANSWER.equals(control("GET", "ping", null))) {
                remote = true;
                System.out.println("[backend] already running on port " + PORT + ", shared");
            } else {
                throw new IllegalStateException("port " + PORT + " is used by another program", e);
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    /**
     * 丢掉内存里的全部状态（用户、会话、验证码、绑定...），从 seed.json 重新装载。没起服务时先起。
     */
    public static synchronized void reset() {
        start();
        if (local != null) {
            local.reseed();
        } else {
            control("POST", "reset", null);
        }
    }

    /**
     * 最近一次发给这个手机号的短信验证码（不分类型）；没有发过时为 null。
     */
    public static synchronized String lastSmsCode(String phone) {
        start();
        if (local != null) {
            synchronized (local.lock) {
                return local.accounts.lastSmsCode(phone);
            }
        }
        String code = control("GET", "smsCode", phone);
        return code == null || code.isEmpty() ? null : code;
    }

    /**
     * 让这个手机号已发的验证码全部过期（测试"验证码已过期"用，不必真等有效期过去）。
     */
    public static synchronized void expireSmsCodes(String phone) {
        start();
        if (local != null) {
            synchronized (local.lock) {
                local.accounts.expireSmsCodes(phone);
            }
        } else {
            control("POST", "expireSmsCode", phone);
        }
    }

    /**
     * 最后一个 app 请求应答完已过的毫秒数；有请求正在应答时为 0（启动命令据此等 app 的请求都有了回音）。
     */
    public static long quietMillis() {
        start();
        if (local != null) {
            return local.inFlight.get() > 0 ? 0 : System.nanoTime() / 1_000_000 - local.lastAnswer;
        }
        String quiet = control("GET", "quiet", null);
        return quiet == null ? Long.MAX_VALUE : Long.parseLong(quiet);
    }

    /** 单独运行：起服务后一直等着（Ctrl-C 结束） */
    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ 启动与种子数据

    private void reseed() {
        Path path = Paths.get(System.getProperty(SEED_PROPERTY, DEFAULT_SEED));
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed data " + path.toAbsolutePath(), e);
        }
        synchronized (lock) {
            rsaPrivateKey = privateKey(seed.get("rsaPrivateKey").getAsString());
            accounts.reset(seed);
            appInfo.reset(seed);
            found.reset(moduleSeed(path, "found"));
            effort.reset(moduleSeed(path, "effort"));
            shop.reset(moduleSeed(path, "shop"));
            orders.reset(moduleSeed(path, "orders"));
            mine.reset(moduleSeed(path, "mine"));
            chat.reset(moduleSeed(path, "chat"));
        }
        System.out.println("[backend] state seeded from " + path);
    }

    /** 一个模块的种子数据；其中的 files（占位图）交给 AppInfo 供图 */
    private JsonObject moduleSeed(Path seed, String module) {
        JsonObject s = seedFile(seed, module);
        appInfo.addFiles(s);
        return s;
    }

    /** 一个模块的种子数据：seed.json 旁边的 seed-模块名.json，没有时为空对象 */
    private static JsonObject seedFile(Path seed, String module) {
        Path path = seed.resolveSibling("seed-" + module + ".json");
        if (!Files.exists(path)) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed data " + path.toAbsolutePath(), e);
        }
    }

    private static PrivateKey privateKey(String base64) {
        try {
            byte[] der = Base64.getMimeDecoder().decode(base64);
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (Exception e) {
            throw new IllegalStateException("bad rsaPrivateKey in seed data", e);
        }
    }

    /** 占端口、装种子数据、开始接请求 */
    private void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        try {
            reseed();
        } catch (RuntimeException e) {
            server.stop(0);
            throw e;
        }
        server.createContext("/", this::serve);
        AtomicInteger n = new AtomicInteger();
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        // HttpServer 的分发线程继承启动它的线程的 daemon 属性：从 daemon 线程里启动，JVM 才不会因它不退出
        Thread starter = new Thread(server::start, "backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ------------------------------------------------------------------ 请求分发

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        Reply reply;
        boolean app = !path.startsWith("/__backend/");
        if (app) {
            inFlight.incrementAndGet();
        }
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/__backend/")) {
                reply = controlEndpoint(method, path.substring("/__backend/".length()), Req.parseQuery(ex.getRequestURI().getRawQuery()));
            } else {
                Req req = Req.parse(ex, body, rsaPrivateKey);
                Route route = find(method, req.path);
                if (route == null) {
                    System.out.println("[backend] no endpoint: " + method + " " + req.path);
                    reply = Reply.notFound();
                } else if (req.cipherError != null) {
                    reply = Reply.fail(Accounts.CODE_FAIL, "请求数据解密失败");
                    System.out.println("[backend] " + method + " " + req.path + ": " + req.cipherError);
                } else {
                    synchronized (lock) {
                        reply = route.handle(req);
                    }
                }
                System.out.println("[backend] " + method + " " + req.path + " -> " + reply.summary());
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.serverError(e.toString());
            System.out.println("[backend] " + method + " " + path + " -> " + reply.summary());
        }
        try {
            reply.send(ex);
        } finally {
            if (app) {
                lastAnswer = System.nanoTime() / 1_000_000;
                inFlight.decrementAndGet();
            }
        }
    }

    private Route find(String method, String path) {
        Route route = routes.get(method + " " + path);
        if (route != null) {
            return route;
        }
        for (Map.Entry<String, Route> e : prefixRoutes) {
            if ((method + " " + path).startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    /** 控制接口：让别的类加载器里的静态入口也能操作这份状态 */
    private Reply controlEndpoint(String method, String what, Map<String, String> query) {
        String phone = query.get("phone");
        switch (method + " " + what) {
            case "GET ping":
                return Reply.text(PING_ANSWER);
            case "GET quiet":
                return Reply.text(String.valueOf(inFlight.get() > 0 ? 0 : System.nanoTime() / 1_000_000 - lastAnswer));
            case "POST reset":
                reseed();
                return Reply.text("ok");
            case "GET smsCode":
                synchronized (lock) {
                    String code = accounts.lastSmsCode(phone);
                    return Reply.text(code == null ? "" : code);
                }
            case "POST expireSmsCode":
                synchronized (lock) {
                    accounts.expireSmsCodes(phone);
                }
                return Reply.text("ok");
            default:
                return Reply.notFound();
        }
    }

    /** 调另一个加载器里起的服务的控制接口；连不上时返回 null */
    private static String control(String method, String what, String phone) {
        try {
            String url = "http://" + HOST + ":" + PORT + "/__backend/" + what
                    + (phone == null ? "" : "?phone=" + URLEncoder.encode(phone, "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(3000);
            c.setReadTimeout(10000);
            if ("POST".equals(method)) {
                c.setDoOutput(true);
                c.getOutputStream().close();
            }
            try (InputStream in = c.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void write(OutputStream out, byte[] data) throws IOException {
        for (int off = 0; off < data.length; off += 8192) {
            out.write(data, off, Math.min(8192, data.length - off));
            out.flush();
        }
    }
}
