/*
 * Converts between JSON text and Java objects with fastjson, turning parse failures into fallback
 * values instead of exceptions. On error, getBaseBean and getPerson return null while the list
 * parsers return an empty list; the two serializers call toJSONString directly with no handling.
 */
package com.obvolix.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obvolix.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FastJSONHelper {

    /**
     * json字符串转成对象，解析失败时返回null
     */
    public static <T> BaseBean<T> getBaseBean(String str, Class<T> type) {
        BaseBean<T> t = null;
        try {
            // The anonymous TypeReference subclass, given type as its argument, fills the T in
            // BaseBean<T>, so the inner data is parsed as that class instead of a generic JSON
            // object.
            t = JSON.parseObject(str, new TypeReference<BaseBean<T>>(type) {
            });
        } catch (Exception e) {
        }
        return t;
    }

    public static List<Map<String, Object>> getListMap(String jsonString) {
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            list = JSON.parseObject(jsonString, new TypeReference<List<Map<String, Object>>>() {
            });
        } catch (Exception e) {
        }
        // The empty list survives only when parsing throws; otherwise it is replaced by whatever
        // parseObject returns.
        return list;
    }

    /**
     * json字符串转成对象，解析失败时返回null
     */
    public static <T> T getPerson(String str, Class<T> type) {
        T t = null;
        try {
            t = JSON.parseObject(str, type);
        } catch (Exception e) {
            // Unlike the other parsers, this one prints the stack trace before returning null.
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 这里通过FastJson对String这样的JSON数据的规则的进行翻译，在判断JSON内容中有数组时，返回地是一个Array，
     * 通过parseArray（字符串,类）的方式将字符串转换为元素类型的数组。
     */
    public static <T> List<T> getPersons(String str, Class<T> type) {
        List<T> ts = new ArrayList<T>();
        try {
            ts = JSON.parseArray(str, type);
        } catch (Exception e) {
        }
        return ts;
    }

    /**
     * 列表转成json字符串
     */
    public static <T> String listToJson(List<T> list) {
        return JSON.toJSONString(list);
    }

    /**
     * 对象转成json字符串
     */
    public static <T> String objectToJson(T t) {
        return JSON.toJSONString(t);
    }
}
