/*
 * Persists two string lists for the discovery search screen, hot keywords and search history, as
 * JSON in one SPUtils store, and also collects img src values from HTML. Each list operation reads
 * the whole list, changes it in memory and writes it all back, with no locking between calls. The
 * add methods move an existing key to the front instead of duplicating it. History saves drop the
 * tenth entry when given more than nine.
 */
package com.obvolix.util.found;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.obvolix.util.FastJSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 发现数据操作Utils
 */
public class FoundDataUtils {

    /**
     * Name of the SPUtils store shared by both lists; the two keys below are entries within it.
     */
    public static final String SP_KEY = "found_sp";
    public static final String SP_HOT_KEY = "sp_hot_key";
    public static final String SP_HISTORY_KEY = "sp_history_key";

    /**
     * 获取热搜关键词
     *
     * @return 热搜列表
     */
    public static ArrayList<String> getHotKeyList() {
        String hotKeyList = SPUtils.getInstance(SP_KEY).getString(SP_HOT_KEY);
        ArrayList<String> arrayList = new ArrayList<>();
        List<String> entries;
        try {
            // Parse failures are caught, so a malformed stored value yields an empty list rather
            // than an exception. A null result is treated as empty too.
            entries = FastJSONHelper.getPersons(hotKeyList, String.class);
            if (entries != null) {
                arrayList.addAll(entries);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * 保存热搜关键词
     *
     * @param hotKeyList 热搜列表
     */
    public static void saveFoundSearchHotKeyList(List<String> hotKeyList) {
        // Stores the list as given with no size limit, unlike the history save.
        SPUtils.getInstance(SP_KEY).put(SP_HOT_KEY, FastJSONHelper.listToJson(hotKeyList));
    }

    /**
     * 添加热搜关键词
     *
     * @param key 热搜Key
     */
    public static void addFoundSearchHotKey(String key) {
        ArrayList<String> hotKeyList = getHotKeyList();
        // Removing then inserting at index 0 keeps keys unique and most recent first, e.g. [a, b,
        // c] plus b gives [b, a, c].
        if (hotKeyList.contains(key)) {
            hotKeyList.remove(key);
        }
        hotKeyList.add(0, key);
        saveFoundSearchHotKeyList(hotKeyList);
    }

    /**
     * 获取历史搜索
     *
     * @return 历史搜索列表
     */
    public static ArrayList<String> getHistoryKeyList() {
        String historyKeyJson = SPUtils.getInstance(SP_KEY).getString(SP_HISTORY_KEY);
        ArrayList<String> arrayList = new ArrayList<>();
        List<String> entries;
        try {
            entries = FastJSONHelper.getPersons(historyKeyJson, String.class);
            if (entries != null) {
                arrayList.addAll(entries);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * 保存历史搜索
     *
     * @param historyKeyList 历史搜索
     */
    public static void saveFoundSearchHistoryKeyList(List<String> historyKeyList) {
        // Only the element at index 9 is dropped, which caps the list at nine when it arrives with
        // ten, as after prepending to a full list of nine. It also changes the caller's list.
        if (historyKeyList.size() > 9) {
            historyKeyList.remove(9);
        }
        SPUtils.getInstance(SP_KEY).put(SP_HISTORY_KEY, FastJSONHelper.listToJson(historyKeyList));
    }

    /**
     * 添加历史Key
     *
     * @param key 历史搜索
     */
    public static void addFoundSearchHistoryKey(String key) {
        ArrayList<String> historyKeyList = getHistoryKeyList();
        if (historyKeyList.contains(key)) {
            historyKeyList.remove(key);
        }
        historyKeyList.add(0, key);
        saveFoundSearchHistoryKeyList(historyKeyList);
    }

    /**
     * 删除一条历史记录
     *
     * @param index Item下标
     */
    public static void removeHistoryKey(int index) {
        ArrayList<String> historyKeyList = getHistoryKeyList();
        // An out-of-range index leaves the list unchanged, but the list is still written back;
        // this write bypasses the nine-entry trim.
        if (index >= 0 && index < historyKeyList.size()) {
            historyKeyList.remove(index);
        }
        SPUtils.getInstance(SP_KEY).put(SP_HISTORY_KEY, FastJSONHelper.listToJson(historyKeyList));
    }

    /**
     * 清空历史记录
     */
    public static void clearHistoryKey() {
        // Overwrites the stored JSON with an empty string instead of removing the key.
        SPUtils.getInstance(SP_KEY).put(SP_HISTORY_KEY, "");
    }

    /**
     * 清空热搜
     */
    public static void clearHotKey() {
        SPUtils.getInstance(SP_KEY).put(SP_HOT_KEY, "");
    }

    /**
     * 剪切图片地址
     *
     * @param htmlString 待剪切HTML
     * @return url string list
     */
    public static List<String> getHtmlImageUrlList(String htmlString) {
        ArrayList<String> imgUrlList = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(htmlString)) {
                Document document = Jsoup.parse(htmlString);
                Elements elements = document.select("img");
                // Each img element adds one entry in document order, duplicates included; parsing
                // runs only for non-empty input.
                for (Element element : elements) {
                    imgUrlList.add(element.attr("src"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgUrlList;
    }
}
