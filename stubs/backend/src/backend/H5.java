package backend;

/**
 * 后端替身（app 的服务端的替代，见 BackendServer）的一部分。
 * /h5/ 详情网页的共用写法（app 用 WebActivity / ShareWebActivity 打开的页面）：标题、几行“名称：值”、正文。
 * 各模块读自己的数据后调用，路由也登记在各模块里。
 */
final class H5 {

    private H5() {
    }

    /** 一张网页：标题和已拼好的正文 */
    static Reply page(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body>"
                + "<h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    /** 找不到记录时的页面 */
    static Reply missing(String title, String what) {
        return page(title, "<p>没有找到该" + esc(what) + "</p>");
    }

    /** 一行“名称：值”，值为空时不显示 */
    static String row(String label, String value) {
        return value == null || value.isEmpty() ? "" : "<p>" + esc(label) + "：" + esc(value) + "</p>";
    }

    /** 一段文字 */
    static String para(String text) {
        return text == null || text.isEmpty() ? "" : "<p>" + esc(text) + "</p>";
    }

    /** 记录里的一个字段（没有或为 null 时为空串） */
    static String str(com.google.gson.JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
