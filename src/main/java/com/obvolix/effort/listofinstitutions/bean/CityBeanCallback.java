/*
 * Event carrying a chosen city's name and numeric id; both are set once in the constructor and
 * only read back through getters.
 */
package com.obvolix.effort.listofinstitutions.bean;

/**
 * 选中城市后通过 EventBus 发出的事件，机构列表收到后按该城市重新加载
 */
public class CityBeanCallback {

    private String cityName;
    private int cityId;

    public CityBeanCallback(String cityName, int cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCityId() {
        return cityId;
    }
}
