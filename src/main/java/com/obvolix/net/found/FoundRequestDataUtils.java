/*
 * Builds OkHttp JSON request bodies for collect, like, read-history, course, club and text-check
 * calls. Most actions come in three layers. A map builder makes one entry, a single-item method
 * wraps that entry in a one-element list, and a list overload serializes the list, so callers can
 * batch several entries by building the maps themselves. Every path ends in createRequestBody,
 * which serializes with FastJSONHelper and sets the type to application/json. Null or empty ids
 * and codes become "" before they go into a map.
 */
package com.obvolix.net.found;

import android.text.TextUtils;

import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.bean.found.request.FoundNewsRequestBean;
import com.obvolix.util.FastJSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 发现模块请求处理
 */
public class FoundRequestDataUtils {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static FoundRequestDataUtils instance;

    private FoundRequestDataUtils() {
    }

    public static FoundRequestDataUtils getInstance() {
        if (instance == null) instance = new FoundRequestDataUtils();
        return instance;
    }

    /**
     * 收藏的请求数据封装
     */
    public RequestBody addCollectRequestData(long id, int type, int kind) {
        // The long id becomes its decimal string so the body matches the String overload, e.g. 42
        // becomes "42".
        return addCollectRequestData(String.valueOf(id), type, kind);
    }

    /**
     * Wrapping the single entry in a one-element list makes the body a JSON array, e.g.
     * [{"contentId":"42","type":"1","kind":"3"}] for id "42" and kind 3.
     */
    public RequestBody addCollectRequestData(String id, int type, int kind) {
        ArrayList<Map<String, Object>> lists = new ArrayList<>();
        Map<String, Object> likeRequestDataMap = addCollectRequestDataMap(id, type, kind);
        lists.add(likeRequestDataMap);

        return addCollectRequestData(lists);
    }

    public RequestBody addCollectRequestData(List<Map<String, Object>> mapList) {
        return createRequestBody(mapList);
    }

    /**
     * All values are strings: kind is converted with + "", and the type entry is the literal "1".
     */
    public Map<String, Object> addCollectRequestDataMap(String id, int type, int kind) {
        if (TextUtils.isEmpty(id)) id = "";
        Map<String, Object> likeRequestDataMap = new HashMap<>();
        likeRequestDataMap.put("contentId", id);
        likeRequestDataMap.put("type", "1");
        likeRequestDataMap.put("kind", kind + "");
        return likeRequestDataMap;
    }

    /**
     * 点赞的请求数据封装
     */
    public RequestBody addLikeRequestData(long id, int type, int kind, int classIf) {
        return addLikeRequestData(String.valueOf(id), type, kind, classIf);
    }

    public RequestBody addLikeRequestData(String id, int type, int kind, int classIf) {
        ArrayList<Map<String, Object>> lists = new ArrayList<>();
        Map<String, Object> likeRequestDataMap = addLikeRequestDataMap(id, type, kind, classIf);
        lists.add(likeRequestDataMap);

        return addLikeRequestData(lists);
    }

    public RequestBody addLikeRequestData(List<Map<String, Object>> mapList) {
        return createRequestBody(mapList);
    }

    /**
     * Holds the same entries as the collect map plus classIf. For a null id, kind 2 and classIf 5
     * the map is {contentId:"", type:"1", kind:"2", classIf:"5"}.
     */
    public Map<String, Object> addLikeRequestDataMap(String id, int type, int kind, int classIf) {
        if (TextUtils.isEmpty(id)) id = "";
        Map<String, Object> likeRequestDataMap = new HashMap<>();
        likeRequestDataMap.put("contentId", id);
        likeRequestDataMap.put("type", "1");
        likeRequestDataMap.put("kind", kind + "");
        likeRequestDataMap.put("classIf", classIf + "");

        return likeRequestDataMap;
    }

    /**
     * 取消收藏的请求数据封装
     */
    public RequestBody cancelCollectRequestData(int classif, long id) {
        return cancelCollectRequestData(classif, String.valueOf(id));
    }

    public RequestBody cancelCollectRequestData(int classif, String id) {
        // The same empty check is repeated in the map builder, so both entry points turn a null id
        // into "".
        if (TextUtils.isEmpty(id)) id = "";
        ArrayList<Map<String, Object>> lists = new ArrayList<>();
        Map<String, Object> likeRequestDataMap = cancelCollectRequestDataMap(classif, id);
        lists.add(likeRequestDataMap);
        return cancelCollectRequestData(lists);
    }

    public RequestBody cancelCollectRequestData(ArrayList<Map<String, Object>> mapList) {
        return createRequestBody(mapList);
    }

    /**
     * Unlike the add variants, this map has no kind entry: only contentId and type "1".
     */
    public Map<String, Object> cancelCollectRequestDataMap(int classif, String id) {
        if (TextUtils.isEmpty(id)) id = "";
        Map<String, Object> likeRequestDataMap = new HashMap<>();
        likeRequestDataMap.put("contentId", id);
        likeRequestDataMap.put("type", "1");
        return likeRequestDataMap;
    }

    /**
     * 批量取消收藏的请求数据封装
     */
    public RequestBody cancelCollectRequestData(List<FoundNewsBean> cancelCollectList) {
        List<FoundNewsRequestBean> datas = new ArrayList<>();
        for (FoundNewsBean temp : cancelCollectList) {
            FoundNewsRequestBean requestBean = new FoundNewsRequestBean();
            requestBean.setContentId(temp.getId());
            requestBean.setType(1);
            datas.add(requestBean);
        }
        return createRequestBody(datas);
    }

    /**
     * 取消点赞的请求数据封装
     */
    public RequestBody cancelLikeRequestData(int type, int classIf, String... ids) {
        ArrayList<Map<String, Object>> lists = new ArrayList<>();
        for (String id : ids) {
            if (TextUtils.isEmpty(id)) id = "";
            Map<String, Object> datas = new HashMap<>();
            datas.put("contentId", id);
            datas.put("type", "1");
            datas.put("classIf", classIf + "");
            lists.add(datas);
        }
        return createRequestBody(lists);
    }

    /**
     * 取消点赞的请求数据封装
     */
    public RequestBody cancelLikeRequestData(int type, int classIf, long... ids) {
        List<FoundNewsRequestBean> datas = new ArrayList<>();
        for (long temp : ids) {
            FoundNewsRequestBean requestBean = new FoundNewsRequestBean();
            requestBean.setContentId(temp);
            requestBean.setType(1);
            requestBean.setClassif(classIf);
            datas.add(requestBean);
        }
        return createRequestBody(datas);
    }

    /**
     * 更新阅读记录的数据封装
     */
    public RequestBody addReadHistoryRequestData(long id, int type, int kind, long time) {
        // Produces a single JSON object, not an array, and the type entry here comes from the
        // argument. For example, time 30 gives watchTime "30".
        Map<String, Object> datas = new HashMap<>();
        datas.put("contentId", id + "");
        datas.put("type", type + "");
        datas.put("kind", kind + "");
        datas.put("watchTime", time + "");

        return createRequestBody(datas);
    }

    /**
     * 删除阅读记录的数据封装
     */
    public RequestBody deleteReadHistoryRequestData(List<FoundNewsBean> list) {
        List<FoundNewsRequestBean> datas = new ArrayList<>();

        for (FoundNewsBean temp : list) {
            FoundNewsRequestBean requestBean = new FoundNewsRequestBean();
            // Long.valueOf parses the data_id string, so a null or non-numeric value throws
            // NumberFormatException and no body is built.
            requestBean.setContentId(Long.valueOf(temp.getData_id()));
            requestBean.setType(1);
            datas.add(requestBean);
        }

        return createRequestBody(datas);
    }

    /**
     * 收藏课程的请求数据封装
     *
     * @param courseId 课程Id
     */
    public RequestBody addCourseCollectRequestData(String courseId) {
        ArrayList<Map<String, Object>> lists = new ArrayList<>();
        Map<String, Object> likeRequestDataMap = addCourseCollectRequestDataMap(courseId);
        lists.add(likeRequestDataMap);

        return addCourseCollectRequestData(lists);
    }

    public RequestBody addCourseCollectRequestData(ArrayList<Map<String, Object>> mapList) {
        return createRequestBody(mapList);
    }

    /**
     * Course entries are keyed by goodsId rather than contentId.
     */
    public Map<String, Object> addCourseCollectRequestDataMap(String courseId) {
        if (TextUtils.isEmpty(courseId)) courseId = "";
        Map<String, Object> datas = new HashMap<>();
        datas.put("goodsId", courseId);
        datas.put("type", "1");
        return datas;
    }

    /**
     * 取消收藏课程的请求数据封装
     *
     * @param courseId 课程Id
     */
    public RequestBody cancelCourseCollectRequestData(String courseId) {
        ArrayList<Map<String, Object>> lists = new ArrayList<>();
        Map<String, Object> likeRequestDataMap = cancelCourseCollectRequestDataMap(courseId);
        lists.add(likeRequestDataMap);
        return cancelCourseCollectRequestData(lists);
    }

    public RequestBody cancelCourseCollectRequestData(ArrayList<Map<String, Object>> mapList) {
        return createRequestBody(mapList);
    }

    /**
     * The cancel entry carries only goodsId.
     */
    public Map<String, Object> cancelCourseCollectRequestDataMap(String courseId) {
        if (TextUtils.isEmpty(courseId)) courseId = "";
        Map<String, Object> likeRequestDataMap = new HashMap<>();
        likeRequestDataMap.put("goodsId", courseId);
        return likeRequestDataMap;
    }

    /**
     * 增加收藏
     */
    public RequestBody addCollectBuddhismRequestData(String pujaCode, int type, int classifyType, Map<String, Object> exportDataMap) {
        ArrayList<Map<String, Object>> lists = new ArrayList<>();
        Map<String, Object> likeRequestDataMap = addCollectBuddhismRequestDataMap(pujaCode, type, classifyType, exportDataMap);
        lists.add(likeRequestDataMap);

        return addCollectBuddhismRequestData(lists);
    }

    public RequestBody addCollectBuddhismRequestData(List<Map<String, Object>> mapList) {
        return createRequestBody(mapList);
    }

    /**
     * The order of puts matters. exportDataMap is copied after pujaCode but before type and kind,
     * so an export key named pujaCode replaces the argument, while export keys type or kind are
     * overwritten by "4" and classifyType. exportDataMap must be non-null, because HashMap.putAll
     * throws on null.
     */
    public Map<String, Object> addCollectBuddhismRequestDataMap(String pujaCode, int type, int classifyType, Map<String, Object> exportDataMap) {
        if (TextUtils.isEmpty(pujaCode)) pujaCode = "";
        Map<String, Object> likeRequestDataMap = new HashMap<>();
        likeRequestDataMap.put("pujaCode", pujaCode);
        likeRequestDataMap.putAll(exportDataMap);
        likeRequestDataMap.put("type", "4");
        likeRequestDataMap.put("kind", classifyType + "");
        return likeRequestDataMap;
    }

    /**
     * 取消收藏
     */
    public RequestBody cancelCollectBuddhismRequestData(int kind, String pujaCode, Map<String, Object> exportDataMap) {
        if (TextUtils.isEmpty(pujaCode)) pujaCode = "";
        ArrayList<Map<String, Object>> lists = new ArrayList<>();
        Map<String, Object> likeRequestDataMap = cancelCollectBuddhismRequestDataMap(kind, pujaCode, exportDataMap);
        lists.add(likeRequestDataMap);
        return cancelCollectBuddhismRequestData(lists);
    }

    public RequestBody cancelCollectBuddhismRequestData(List<Map<String, Object>> mapList) {
        return createRequestBody(mapList);
    }

    /**
     * Follows the same overwrite order as the add map, with type "4" and no kind entry.
     */
    public Map<String, Object> cancelCollectBuddhismRequestDataMap(int kind, String pujaCode, Map<String, Object> exportDataMap) {
        if (TextUtils.isEmpty(pujaCode)) pujaCode = "";
        Map<String, Object> likeRequestDataMap = new HashMap<>();
        likeRequestDataMap.put("pujaCode", pujaCode);
        likeRequestDataMap.putAll(exportDataMap);
        likeRequestDataMap.put("type", "4");
        return likeRequestDataMap;
    }

    /**
     * 增加点赞
     */
    public RequestBody addLikeBuddhismRequestData(String pujaCode, int type, int classifyType, int classifyType2, Map<String, Object> exportDataMap) {
        ArrayList<Map<String, Object>> lists = new ArrayList<>();
        Map<String, Object> likeRequestDataMap = addLikeBuddhismRequestDataMap(pujaCode, type, classifyType, classifyType2, exportDataMap);
        lists.add(likeRequestDataMap);

        return addLikeBuddhismRequestData(lists);
    }

    public RequestBody addLikeBuddhismRequestData(List<Map<String, Object>> mapList) {
        return createRequestBody(mapList);
    }

    /**
     * Same as the collect map, plus classifyType2 stored as the classIf string.
     */
    public Map<String, Object> addLikeBuddhismRequestDataMap(String pujaCode, int type, int classifyType, int classifyType2, Map<String, Object> exportDataMap) {
        if (TextUtils.isEmpty(pujaCode)) pujaCode = "";
        Map<String, Object> likeRequestDataMap = new HashMap<>();
        likeRequestDataMap.put("pujaCode", pujaCode);
        likeRequestDataMap.putAll(exportDataMap);
        likeRequestDataMap.put("type", "4");
        likeRequestDataMap.put("kind", classifyType + "");
        likeRequestDataMap.put("classIf", classifyType2 + "");
        return likeRequestDataMap;
    }

    /**
     * 取消点赞
     */
    public RequestBody cancelLikeBuddhismRequestData(int type, int classifyType, Map<String, Object> exportDataMap, String... pujaCodes) {
        // Each pujaCode gets its own map with a fresh copy of the export entries. classifyType
        // goes into classIf.
        ArrayList<Map<String, Object>> lists = new ArrayList<>();
        for (String pujaCode : pujaCodes) {
            if (TextUtils.isEmpty(pujaCode)) pujaCode = "";
            Map<String, Object> likeRequestDataMap = new HashMap<>();
            likeRequestDataMap.put("pujaCode", pujaCode);
            likeRequestDataMap.putAll(exportDataMap);
            likeRequestDataMap.put("type", "4");
            likeRequestDataMap.put("classIf", classifyType + "");
            lists.add(likeRequestDataMap);
        }
        return createRequestBody(lists);
    }

    /**
     * 增加收藏(俱乐部)
     */
    public RequestBody addClubCollectRequestData(String id) {
        ArrayList<Map<String, Object>> lists = new ArrayList<>();
        Map<String, Object> likeRequestDataMap = addClubCollectRequestDataMap(id);
        lists.add(likeRequestDataMap);

        // Routes through the generic addCollectRequestData list overload, which gives the same
        // JSON as calling createRequestBody directly.
        return addCollectRequestData(lists);
    }

    public RequestBody addClubCollectRequestData(ArrayList<Map<String, Object>> mapList) {
        return createRequestBody(mapList);
    }

    /**
     * Club entries carry only clubId.
     */
    public Map<String, Object> addClubCollectRequestDataMap(String id) {
        if (TextUtils.isEmpty(id)) id = "";
        Map<String, Object> likeRequestDataMap = new HashMap<>();
        likeRequestDataMap.put("clubId", id);
        return likeRequestDataMap;
    }

    /**
     * 取消收藏(俱乐部)
     */
    public RequestBody cancelClubCollectRequestData(String id) {
        ArrayList<Map<String, Object>> lists = new ArrayList<>();
        Map<String, Object> likeRequestDataMap = cancelClubCollectRequestDataMap(id);
        lists.add(likeRequestDataMap);
        // Routes through the add-club list overload; the output is the same createRequestBody
        // serialization.
        return addClubCollectRequestData(lists);
    }

    public RequestBody cancelClubCollectRequestData(ArrayList<Map<String, Object>> mapList) {
        return createRequestBody(mapList);
    }

    public Map<String, Object> cancelClubCollectRequestDataMap(String id) {
        if (TextUtils.isEmpty(id)) id = "";
        Map<String, Object> likeRequestDataMap = new HashMap<>();
        likeRequestDataMap.put("clubId", id);
        return likeRequestDataMap;
    }

    /**
     * 敏感词
     */
    public RequestBody textContentCheckRequestData(String text) {
        // The text is stored as given, with no empty substitution, in a single JSON object.
        Map<String, Object> datas = new HashMap<>();
        datas.put("text", text);
        return createRequestBody(datas);
    }

    /**
     * 请求数据的通用封装
     */
    public RequestBody createRequestBody(Object object) {
        return RequestBody.create(MediaType.parse("application/json"), FastJSONHelper.objectToJson(object));
    }

    /**
     * The compiler picks this overload when the argument's static type is String, so already-built
     * JSON is sent unchanged instead of being serialized again as a string.
     */
    public RequestBody createRequestBody(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }
}
