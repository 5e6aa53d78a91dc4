package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * 后端替身（app 的服务端的替代，见 BackendServer）的一部分。
 * 一个解析好的请求：查询参数和请求体（表单 @Field、multipart @PartMap、JSON @Body、
 * DataEncryptInterceptor 加密过的请求体）合到 params 里，同名时请求体优先。
 */
final class Req {

    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    /** JSON 请求体（含解密出的），没有时为 null */
    JsonObject json;
    /** JSON 数组请求体（如点赞、收藏的批量列表），没有时为 null */
    JsonArray array;
    /** multipart 里文件段的内容：段名 -> 字节 */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    /** 请求体是否是 RSA 加密后发来的 */
    boolean encrypted;
    /** 加密请求里 commonData.timestamp */
    String timestamp;
    /** 带了加密数据却解不开时的原因 */
    String cipherError;
    private final String token;
    private final String host;
    private final String remoteIp;

    private Req(String method, String path, String token, String host, String remoteIp) {
        this.method = method;
        this.path = path;
        this.token = token;
        this.host = host;
        this.remoteIp = remoteIp;
    }

    static Req parse(HttpExchange ex, byte[] body, PrivateKey key) {
        Req r = new Req(ex.getRequestMethod(), decode(ex.getRequestURI().getRawPath()),
                ex.getRequestHeaders().getFirst("token"), ex.getRequestHeaders().getFirst("Host"),
                ex.getRemoteAddress().getAddress().getHostAddress());
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String encryptedQuery = query.remove("rsaEncryption");
        r.params.putAll(query);

        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        // Decryption only records the commonData timestamp; nothing here compares it with the
        // clock or rejects an old request.
        if (encryptedQuery != null || type.startsWith("text/plain")) {
            // 加密请求：密文在请求体（text/plain）里，或在查询参数 rsaEncryption 里，优先用请求体
            String cipherText = text.trim().isEmpty() ? encryptedQuery : text.trim();
            r.decrypt(cipherText, key);
        } else if (type.startsWith("multipart/form-data")) {
            r.params.putAll(parseMultipart(body, boundary(ex.getRequestHeaders().getFirst("Content-Type")), r.files));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            r.params.putAll(parseQuery(text));
        } else if (text.trim().startsWith("{")) {
            r.putJson(JsonParser.parseString(text).getAsJsonObject(), false);
        } else if (text.trim().startsWith("[")) {
            r.array = JsonParser.parseString(text).getAsJsonArray();
        }
        return r;
    }

    // ------------------------------------------------------------------ 取值

    String get(String name) {
        return params.get(name);
    }

    /** 取值并去掉首尾空白；没有时为 "" */
    String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** 几个可能的参数名里第一个有值的（如 phoneCode / PhoneCode） */
    String first(String... names) {
        for (String n : names) {
            String v = str(n);
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    /** 请求头 token（HeaderIntercepter 发的登录令牌） */
    String token() {
        return token == null ? "" : token.trim();
    }

    String remoteIp() {
        return remoteIp;
    }

    /** 本服务对 app 的地址（按请求里的 Host），如 http://localhost:18080 */
    String baseUrl() {
        return "http://" + (host == null ? BackendServer.HOST + ":" + BackendServer.PORT : host);
    }

    /** 站内路径（以 / 开头）换成完整地址，别的原样返回 */
    String url(String pathOrUrl) {
        if (pathOrUrl == null || pathOrUrl.isEmpty() || !pathOrUrl.startsWith("/")) {
            return pathOrUrl;
        }
        return baseUrl() + pathOrUrl;
    }

    // ------------------------------------------------------------------ 解析

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.put(name, value);
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                String b = piece.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return "";
    }

    /** multipart/form-data：每段的 name 对应一个值；文件段记下文件名，内容放进 files */
    private static Map<String, String> parseMultipart(byte[] body, String boundary, Map<String, byte[]> files) {
        Map<String, String> map = new LinkedHashMap<>();
        if (boundary.isEmpty()) {
            return map;
        }
        // ISO-8859-1 逐字节对应，便于按字节找分隔线
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = all.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int next = all.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String part = all.substring(start, next);
            if (part.startsWith("\r\n")) {
                part = part.substring(2);
            }
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4);
                String name = headerParam(headers, "name");
                String fileName = headerParam(headers, "filename");
                if (name != null && fileName != null) {
                    files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                }
                if (name != null) {
                    map.put(name, fileName != null ? fileName
                            : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
        return map;
    }

    private static String headerParam(String headers, String param) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(param + "=")) {
                    String v = piece.substring(param.length() + 1);
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                        v = v.substring(1, v.length() - 1);
                    }
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * 解 DataEncryptInterceptor 的密文：Base64（NO_WRAP）后按密钥长度分段，RSA/ECB/PKCS1Padding 逐段解密，
     * 拼起来是 UTF-8 的 JSON（原字段 + commonData.timestamp）。表单请求被拦截器按原样拆成键值，
     * 值还是表单编码的，所以解出来后再做一次 URL 解码。
     */
    private void decrypt(String cipherText, PrivateKey key) {
        encrypted = true;
        if (cipherText == null || cipherText.isEmpty()) {
            cipherError = "empty cipher text";
            return;
        }
        try {
            byte[] data = Base64.getDecoder().decode(cipherText);
            int block = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
            if (data.length == 0 || data.length % block != 0) {
                cipherError = "cipher text length " + data.length + " is not a multiple of " + block;
                return;
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += block) {
                plain.write(cipher.doFinal(data, off, block));
            }
            String text = new String(plain.toByteArray(), StandardCharsets.UTF_8);
            JsonObject obj = JsonParser.parseString(text).getAsJsonObject();
            JsonElement common = obj.remove("commonData");
            if (common != null && common.isJsonObject() && common.getAsJsonObject().has("timestamp")) {
                timestamp = common.getAsJsonObject().get("timestamp").getAsString();
            }
            putJson(obj, true);
        } catch (Exception e) {
            cipherError = e.toString();
        }
    }

    private void putJson(JsonObject obj, boolean formEncodedValues) {
        json = obj;
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull()) {
                continue;
            }
            if (v.isJsonPrimitive()) {
                String s = v.getAsString();
                params.put(e.getKey(), formEncodedValues ? decode(s) : s);
            } else {
                params.put(e.getKey(), v.toString());
            }
        }
    }
}
