package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 后端替身（app 的服务端的替代，见 BackendServer）的一部分。
 * 一个应答。接口的应答都套 BaseBean 的外壳 {code, msg, data}，data 的形状照 app 解析它的 bean 类。
 */
final class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;
    private final String summary;

    private Reply(int status, String contentType, byte[] body, String summary) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.summary = summary;
    }

    /** code 200 */
    static Reply ok(String msg, Object data) {
        return envelope(200, msg, data);
    }

    static Reply ok(Object data) {
        return envelope(200, "success", data);
    }

    /** 业务失败：HTTP 200，code 是 app 认得的失败码（ApiCallback） */
    static Reply fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    static Reply envelope(int code, String msg, Object data) {
        return json(200, code, msg, data);
    }

    /** 没有的接口：HTTP 404，体也是 BaseBean */
    static Reply notFound() {
        return json(404, 404, "not found", null);
    }

    static Reply serverError(String msg) {
        return json(500, 500, msg, null);
    }

    private static Reply json(int status, int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return new Reply(status, "application/json; charset=utf-8",
                GSON.toJson(map).getBytes(StandardCharsets.UTF_8), code + " " + msg);
    }

    static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), "text");
    }

    static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), "html");
    }

    static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, contentType, data, contentType + ", " + data.length + " bytes");
    }

    String summary() {
        return summary;
    }

    /** 写回；按块写出并 flush，下载方能一段段收到、报进度 */
    void send(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            BackendServer.write(out, body);
        }
    }
}
