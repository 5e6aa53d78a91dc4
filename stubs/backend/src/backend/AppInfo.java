package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * 后端替身（app 的服务端的替代，见 BackendServer）的一部分。
 * 应用信息：开屏广告、底部模块配置、最新版本，以及这些数据指向的文件（图片、安装包）和广告页。
 */
final class AppInfo {

    private JsonObject openScreen;
    private boolean foshi;
    private final Map<Integer, JsonObject> versions = new HashMap<>();
    private final Map<String, JsonObject> files = new HashMap<>();
    private final Map<String, JsonObject> pages = new HashMap<>();
    /** 生成过的文件内容 */
    private final Map<String, byte[]> fileCache = new HashMap<>();

    void routes(Map<String, BackendServer.Route> routes, List<Map.Entry<String, BackendServer.Route>> prefixRoutes) {
        routes.put("GET /openScreen/list", this::openScreen);
        routes.put("POST /common/bottomModel", this::bottomModel);
        routes.put("POST /common/latestVersion", this::latestVersion);
        prefixRoutes.add(Map.entry("GET /files/", this::file));
        prefixRoutes.add(Map.entry("GET /h5/", this::page));
    }

    void reset(JsonObject seed) {
        openScreen = seed.has("openScreen") && seed.get("openScreen").isJsonObject()
                ? seed.getAsJsonObject("openScreen") : null;
        foshi = seed.getAsJsonObject("bottomModel").get("foshi").getAsBoolean();
        versions.clear();
        for (JsonElement e : seed.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            versions.put(v.get("systemType").getAsInt(), v);
        }
        files.clear();
        addFiles(seed);
        pages.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            pages.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        fileCache.clear();
    }

    /** 种子里的 files（占位图、安装包的描述）：app 信息的和各模块的都由这里按描述生成 */
    void addFiles(JsonObject seed) {
        if (seed.has("files")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
                files.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
    }

    /** GET /openScreen/list：AdvertisingBean（type 是整数，其余都是字符串；route 是图片地址） */
    private Reply openScreen(Req r) {
        if (openScreen == null) {
            return Reply.ok(null);
        }
        Map<String, Object> ad = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : openScreen.entrySet()) {
            if ("type".equals(e.getKey())) {
                ad.put("type", e.getValue().getAsInt());
            } else if (!e.getValue().isJsonNull()) {
                ad.put(e.getKey(), e.getValue().getAsString());
            }
        }
        ad.put("route", r.url((String) ad.get("route")));
        ad.put("contentUrl", r.url((String) ad.get("contentUrl")));
        return Reply.ok(ad);
    }

    /** POST /common/bottomModel：BottomModelBean，foshi 为 true 时显示"活动"标签 */
    private Reply bottomModel(Req r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("foshi", foshi);
        return Reply.ok(data);
    }

    /**
     * POST /common/latestVersion：logicalVersion（app 的 versionCode）、systemType（2 安卓）。
     * data 是 VersionBean，即 {"data": DataBean}；flag 为 false 表示要更新。
     * state：1 可选更新（自动检查时不弹），2 提示更新，3 强制更新。
     */
    private Reply latestVersion(Req r) {
        int current;
        int systemType;
        try {
            current = Integer.parseInt(r.str("logicalVersion"));
            systemType = Integer.parseInt(r.str("systemType"));
        } catch (NumberFormatException e) {
            return Reply.fail(Accounts.CODE_FAIL, "版本号或系统类型不正确");
        }
        JsonObject v = versions.get(systemType);
        if (v == null) {
            return Reply.ok(null);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("createTime", v.get("createTime").getAsString());
        d.put("flag", current >= v.get("versionCode").getAsInt());
        d.put("id", v.get("id").getAsInt());
        d.put("isStart", v.get("isStart").getAsInt());
        d.put("publishContent", v.get("publishContent").getAsString());
        d.put("releaseUrl", r.url("/files/" + v.get("file").getAsString()));
        d.put("state", v.get("state").getAsInt());
        d.put("systemType", systemType);
        d.put("updateTime", v.get("updateTime").getAsString());
        d.put("versionNum", v.get("versionNum").getAsString());
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("data", d);
        return Reply.ok(bean);
    }

    /** GET /files/名字：种子 files 里登记的图片（按描述生成的 PNG）、视频（MP4 开头）和安装包 */
    private Reply file(Req r) {
        String name = r.path.substring("/files/".length());
        JsonObject spec = files.get(name);
        if (spec == null) {
            System.out.println("[backend] no file: " + name);
            return Reply.notFound();
        }
        byte[] data = fileCache.get(name);
        if (name.endsWith(".png")) {
            if (data == null) {
                data = png(spec.get("width").getAsInt(), spec.get("height").getAsInt(),
                        color(spec.get("from").getAsString()), color(spec.get("to").getAsString()));
                fileCache.put(name, data);
            }
            return Reply.bytes("image/png", data);
        }
        if (name.endsWith(".mp4")) {
            return Reply.bytes("video/mp4", mp4(spec.get("seconds").getAsInt()));
        }
        if (data == null) {
            data = packageBytes(spec.get("size").getAsInt());
            fileCache.put(name, data);
        }
        return Reply.bytes("application/vnd.android.package-archive", data);
    }

    /** GET /h5/...：种子 pages 里的页面（开屏广告点进去的外链） */
    private Reply page(Req r) {
        JsonObject p = pages.get(r.path);
        if (p == null) {
            System.out.println("[backend] no endpoint: GET " + r.path);
            return Reply.notFound();
        }
        StringBuilder html = new StringBuilder();
        String title = escape(p.get("title").getAsString());
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        for (JsonElement para : p.getAsJsonArray("paragraphs")) {
            html.append("<p>").append(escape(para.getAsString())).append("</p>");
        }
        html.append("</body></html>");
        return Reply.html(html.toString());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int color(String hex) {
        return Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
    }

    /** 安装包的替身：zip 文件头后接固定的字节，大小照种子（下载方按 Content-Length 报进度） */
    private static byte[] packageBytes(int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            b[i] = (byte) (i * 31 + 7);
        }
        byte[] head = {'P', 'K', 3, 4};
        System.arraycopy(head, 0, b, 0, Math.min(head.length, size));
        return b;
    }

    /** 一段视频的 MP4 开头：ftyp 和 moov 里的 mvhd（时间单位 1/1000 秒、时长），播放器从中读出时长 */
    static byte[] mp4(int seconds) {
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + 108);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII));
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(seconds * 1000).putInt(0x10000).putShort((short) 0x100);
        return b.array(); // 其余（保留位、矩阵、下一轨道号）为 0
    }

    /** 一张从上到下由 from 渐变到 to 的 RGB PNG，中间一条浅色横带 */
    static byte[] png(int width, int height, int from, int to) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0); // 每行的过滤方式：无
                float t = height <= 1 ? 0f : (float) y / (height - 1);
                boolean band = y > height * 2 / 5 && y < height * 3 / 5;
                for (int x = 0; x < width; x++) {
                    for (int shift = 16; shift >= 0; shift -= 8) {
                        int a = (from >> shift) & 0xFF;
                        int b = (to >> shift) & 0xFF;
                        int c = Math.round(a + (b - a) * t);
                        if (band) {
                            c = c + (255 - c) / 2;
                        }
                        raw.write(c);
                    }
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(width);
            h.writeInt(height);
            h.writeByte(8); // 每通道 8 位
            h.writeByte(2); // RGB
            h.writeByte(0);
            h.writeByte(0);
            h.writeByte(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
