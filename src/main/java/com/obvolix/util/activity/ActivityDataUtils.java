/*
 * Keeps two keyword lists, history and hot, in the SPUtils store named by SP_KEY, each saved as
 * one JSON array string under its own key. The add methods read the stored list, move the keyword
 * to the front and pass the list to the matching save method, which trims it and writes it back as
 * JSON. The read methods always return a new, non-null list, empty when nothing usable is stored.
 * History and hot lists follow the same steps but never share data.
 */
package com.obvolix.util.activity;

import com.blankj.utilcode.util.SPUtils;
import com.obvolix.util.FastJSONHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityDataUtils {

    public static final String SP_KEY = "activity_sp";
    public static final String SP_HISTORY_KEY = "sp_history_key";
    public static final String SP_HOT_KEY = "sp_hot_key";

    public static void addFoundSearchHistoryKey(String key) {
        ArrayList<String> list = getHistoryKeyList();
        // remove(Object) drops the earlier copy, so a keyword appears once and re-adding it moves
        // it to the front; for example ["a","b"] plus "b" becomes ["b","a"].
        if (list.contains(key)) {
            list.remove(key);
        }
        list.add(0, key);
        saveFoundSearchHistoryKeyList(list);
    }

    public static void addFoundSearchHotKey(String key) {
        ArrayList<String> list = getHotKeyList();
        if (list.contains(key)) {
            list.remove(key);
        }
        list.add(0, key);
        saveFoundSearchHotKeyList(list);
    }

    public static void clearHistoryKey() {
        SPUtils.getInstance(SP_KEY).put(SP_HISTORY_KEY, "");
    }

    public static void clearHotKey() {
        SPUtils.getInstance(SP_KEY).put(SP_HOT_KEY, "");
    }

    public static ArrayList<String> getHistoryKeyList() {
        String key = SPUtils.getInstance(SP_KEY).getString(SP_HISTORY_KEY);
        ArrayList<String> fromJsonList = new ArrayList<>();
        try {
            List<String> fromJsonList2 = FastJSONHelper.getPersons(key, String.class);
            // Parse errors are caught and printed, and a null or empty result adds nothing, so
            // callers never get null.
            if (fromJsonList2 != null && fromJsonList2.size() > 0) {
                fromJsonList.addAll(fromJsonList2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fromJsonList;
    }

    public static ArrayList<String> getHotKeyList() {
        String key = SPUtils.getInstance(SP_KEY).getString(SP_HOT_KEY);
        ArrayList<String> fromJsonList = new ArrayList<>();
        try {
            List<String> fromJsonList2 = FastJSONHelper.getPersons(key, String.class);
            if (fromJsonList2 != null && fromJsonList2.size() > 0) {
                fromJsonList.addAll(fromJsonList2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fromJsonList;
    }

    public static void removeHistoryKey(int index) {
        ArrayList<String> list = getHistoryKeyList();
        // An index out of range leaves the list unchanged, but the list is still written back.
        if (index >= 0 && index < list.size()) {
            list.remove(index);
        }
        SPUtils.getInstance(SP_KEY).put(SP_HISTORY_KEY, FastJSONHelper.listToJson(list));
    }

    public static void saveFoundSearchHistoryKeyList(List<String> list) {
        // Only the item at index 9 is removed, so a 10-item list becomes 9 and a 12-item list
        // becomes 11. When only the add methods write, the list stays at 9 items at most. The
        // caller's list is changed in place.
        if (list.size() > 9) {
            list.remove(9);
        }
        SPUtils.getInstance(SP_KEY).put(SP_HISTORY_KEY, FastJSONHelper.listToJson(list));
    }

    public static void saveFoundSearchHotKeyList(List<String> list) {
        if (list.size() > 9) {
            list.remove(9);
        }
        SPUtils.getInstance(SP_KEY).put(SP_HOT_KEY, FastJSONHelper.listToJson(list));
    }

}
