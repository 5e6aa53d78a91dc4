/*
 * Builds and caches, once per process, a flat list of every named city in the bundled region JSON,
 * walking the state, province and city levels and skipping null groups. Call loadCityData with a
 * Context before getCityList; both lock the single instance, so a reader never sees a half-filled
 * list.
 */
package com.obvolix.effort.listofinstitutions.sortlistview;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvolix.culturalandcreative.bean.AddressBean;
import com.obvolix.util.PublicJsonParseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市列表加载：读取本地城市数据（国家 → 省 → 市），取出全部城市并按拼音首字母排序。
 * 只读取一次，之后直接使用内存中的列表。
 */
public class CityListLoader {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built loader to other
     * threads.
     */
    private static volatile CityListLoader instance;

    private final List<SortModel> cityList = new ArrayList<>();

    private CityListLoader() {
    }

    public static CityListLoader getInstance() {
        if (instance == null) {
            synchronized (CityListLoader.class) {
                if (instance == null) {
                    instance = new CityListLoader();
                }
            }
        }
        return instance;
    }

    public synchronized void loadCityData(Context context) {
        // A non-empty list means a prior load succeeded; an empty or unparsable source leaves it
        // empty, so a later call retries.
        if (!cityList.isEmpty()) {
            return;
        }
        String json = PublicJsonParseUtils.getCityJson(context);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<AddressBean> states = new Gson().fromJson(json, new TypeToken<List<AddressBean>>() {
        }.getType());
        if (states == null) {
            return;
        }
        PinYinUtils pinYinUtils = new PinYinUtils();
        for (AddressBean state : states) {
            if (state.getChildern() == null) {
                continue;
            }
            for (List<AddressBean.ChildernBeanXX> provinces : state.getChildern()) {
                if (provinces == null) {
                    continue;
                }
                for (AddressBean.ChildernBeanXX province : provinces) {
                    if (province.getChildern() == null) {
                        continue;
                    }
                    for (List<AddressBean.ChildernBeanXX.ChildernBeanX> cities : province.getChildern()) {
                        if (cities == null) {
                            continue;
                        }
                        for (AddressBean.ChildernBeanXX.ChildernBeanX city : cities) {
                            // Unnamed cities are skipped, which also guarantees getSortLetter a
                            // non-empty name for its substring call.
                            if (TextUtils.isEmpty(city.getCname())) {
                                continue;
                            }
                            SortModel model = new SortModel();
                            model.setId(city.getId());
                            model.setName(city.getCname());
                            model.setSortLetters(getSortLetter(pinYinUtils, city.getCname()));
                            cityList.add(model);
                        }
                    }
                }
            }
        }
        // Sorting once after all cities are added means every copy from getCityList is already
        // ordered.
        Collections.sort(cityList, new PinyinComparator());
    }

    /**
     * 已加载并排序的城市列表（副本）
     */
    public synchronized List<SortModel> getCityList() {
        // A copy lets callers filter or reorder without changing the cache.
        return new ArrayList<>(cityList);
    }

    /**
     * 名称的拼音首字母，大写；不是 A-Z 时返回 "#"
     */
    private static String getSortLetter(PinYinUtils pinYinUtils, String name) {
        String pinyin = pinYinUtils.getStringPinYin(name.substring(0, 1));
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        String letter = pinyin.substring(0, 1).toUpperCase();
        // After upper-casing, only A–Z survives: pinyin "shanghai" gives "S", while a first
        // character with no letter pinyin gives "#".
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
