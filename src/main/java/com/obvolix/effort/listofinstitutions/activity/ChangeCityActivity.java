/*
 * Lets the user pick a city, either from a server-supplied grid of hot cities or through one of
 * two address-picker popups. onCreate asks CityListLoader to load city data, builds the views and
 * asks the presenter for hot cities; the result returns through getChangeCity(BaseBean), which
 * fills the grid. Tapping a grid item posts a CityBeanCallback on the default EventBus and closes
 * the screen. The domestic and overseas buttons each lazily build a popup from the city JSON. Each
 * popup's callback turns the chosen index path into country, province and city names and ids,
 * stored in fields that both popups share.
 */
package com.obvolix.effort.listofinstitutions.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.AddressBean;
import com.obvolix.effort.listofinstitutions.adapter.ChangeCityAdapter;
import com.obvolix.effort.listofinstitutions.bean.ChangeCityBean;
import com.obvolix.effort.listofinstitutions.bean.CityBeanCallback;
import com.obvolix.effort.listofinstitutions.presenter.ChangeCityPresenter;
import com.obvolix.effort.listofinstitutions.sortlistview.CityListLoader;
import com.obvolix.effort.listofinstitutions.sortlistview.SortAdapter;
import com.obvolix.effort.listofinstitutions.view.ChangeCityView;
import com.obvolix.util.PublicJsonParseUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.popup.LocationSelectXpopup;
import com.obvolix.util.popup.NewLocationSelectXpopup;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * createPresenter supplies the presenter that getChangeCity() calls, and the presenter reports
 * back through the ChangeCityView methods getChangeCity(BaseBean) and getMessageFail.
 */
public class ChangeCityActivity extends MvpUtilActivity<ChangeCityPresenter> implements ChangeCityView, View.OnClickListener {
    public SortAdapter adapter;
    private RelativeLayout rlBtnDomestic;
    private RelativeLayout rlBtnOverseas;
    private GridView gvHotCityList;

    private ChangeCityAdapter changeCityAdapter;
    /**
     * Hot-city entries from the last response with code 200; the grid's click listener reads them
     * by position, so they must stay in the same order as the entries given to changeCityAdapter.
     */
    private List<ChangeCityBean.ListBean> list;
    private TextView tvTitleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        CityListLoader.getInstance().loadCityData(this);
            // The layout must be set before initView looks up its views.
            setContentView(R.layout.activity_change_city);
            initView();
            // Runs after initView because the response handler writes into gvHotCityList, which
            // initView assigns.
            getChangeCity();
    }

    /**
     * Each popup is created on its first button click and then reused, so it keeps its state
     * between openings.
     */
    private LocationSelectXpopup locationSelectPopup2;
    private NewLocationSelectXpopup locationSelectPopup;

    /**
     * City tree parsed from PublicJsonParseUtils.getCityJson; both popup callbacks index into
     * whatever list this field holds when they fire.
     */
    private List<AddressBean> addressBeans;
    /**
     * Last index path picked in the domestic popup, whose callback is registered with isUpdate
     * true; it is handed back through setid so the popup reopens at that choice.
     */
    private int[] id;
    /**
     * Same role as id, but for the overseas popup, whose callback is registered with isUpdate
     * false.
     */
    private int[] id2;

    private void getChangeCity() {
        mvpPresenter.getChangeCity();
    }

    private void initView() {
        /*
        沉浸式状态栏
         */
        FrameLayout rHeadLayout = findViewById(R.id.r_head_layout);
        // Pushes the header down by the status bar height so its content is not drawn under the
        // status bar.
        rHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);

        tvTitleName = (TextView) findViewById(R.id.title_name);
        gvHotCityList = (GridView) findViewById(R.id.gvHotCityList);
        rlBtnDomestic = (RelativeLayout) findViewById(R.id.domestic_layout_btn);
        rlBtnOverseas = (RelativeLayout) findViewById(R.id.overseas_layout_btn);
        rlBtnDomestic.setOnClickListener(this);
        rlBtnOverseas.setOnClickListener(this);

        tvTitleName.setText(getString(R.string.switch_cities));
        /*
        去掉点击gridView item的变色效果
         */
        gvHotCityList.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The close button finishes without posting an event, so listeners receive no city.
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public ChangeCityPresenter createPresenter() {
        return new ChangeCityPresenter(this);
    }

    @Override
    public void getChangeCity(BaseBean<ChangeCityBean> baseBean) {
        // Responses with any other code are ignored here and leave the grid unchanged.
        if (baseBean.getCode() == 200) {
            list = baseBean.getData().getData();
            // When the list is null no adapter is set, so the click listener below has no items to
            // fire on.
            if (list != null) {
                //拿到数据
                changeCityAdapter = new ChangeCityAdapter(list, this);
                //绑定适配器
                gvHotCityList.setAdapter(changeCityAdapter);
            }

            /*
            点击热门城市之后的数据传递和跳转关闭
             */
            gvHotCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The position comes from the grid, so it indexes list directly; name and code are
                // posted together, and finish() then closes the screen.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //传递数据
                    EventBus.getDefault().post(new CityBeanCallback(list.get(position).getPopularName(),
                            list.get(position).getPopularCode()));
                    //关闭界面
                    finish();
                }
            });
        }
    }

    @Override
    public void getMessageFail(String message) {
        // Failures from the presenter are only shown as a toast; the grid stays as it was.
        toastShow(message);
    }

    /**
     * 地址选择回调
     */
     public void initAddress(LocationSelectXpopup locationSelectXpopup, boolean isUpdate) {
        // The popup calls back with an index path of one to three entries: country, then province,
        // then city. The deepest level chosen sets names and ids, and each id below it is reset to
        // -1. For example, {2, 5} takes the country from addressBeans.get(2) and the province from
        // that country's getChildern().get(0).get(5), and sets cityId and areaId to -1.
        locationSelectXpopup.setLocationSelectXpopup(new LocationSelectXpopup.setLocationSelectXpopup() {
            @Override
            public void callback(int... integer) {
            if (isUpdate) {
                // A copy of the array is not made; the stored reference is the one the popup
                // passed in.
                id = integer;//保存上一个选择的id
            } else {
                id2 = integer;//保存上一个选择的id
            }
            if (integer.length == 1) {
                provinceId = -1;//只选择了country
                cityId = -1;// 只选择了country
                areaId = -1; // 只选择了country
                Logger.e("len =1   " + integer[0]);
                // When the name contains '#' anywhere, substring(1) drops its first character, so
                // "#Abc" becomes "Abc".
                stateName = addressBeans.get(integer[0]).getCname().contains("#") ? addressBeans.get(integer[0]).getCname().substring(1) : addressBeans.get(integer[0]).getCname();
                stateId = addressBeans.get(integer[0]).getId();

            }
            if (integer.length == 2) {
                cityId = -1;//只选择了country，以及province
                areaId = -1; // 只选择了country，以及province
                Logger.e("len =2   " + integer[0] + " " + integer[1]);
                stateName = addressBeans.get(integer[0]).getCname().contains("#") ? addressBeans.get(integer[0]).getCname().substring(1) : addressBeans.get(integer[0]).getCname();
                stateId = addressBeans.get(integer[0]).getId();
                // Children are nested as a list of lists; only the first inner list is indexed,
                // for both the province and the city levels.
                provinceName = addressBeans.get(integer[0]).getChildern().get(0).get(integer[1]).getCname();
                provinceId = addressBeans.get(integer[0]).getChildern().get(0).get(integer[1]).getId();


            }
            if (integer.length == 3) {
                areaId = -1; // 只选择了country,以及province，以及city
                Logger.e("len =3   " + integer[0] + " " + integer[1] + " " + integer[2]);
                stateName = addressBeans.get(integer[0]).getCname().contains("#") ? addressBeans.get(integer[0]).getCname().substring(1) : addressBeans.get(integer[0]).getCname();
                stateId = addressBeans.get(integer[0]).getId();
                provinceName = addressBeans.get(integer[0]).getChildern().get(0).get(integer[1]).getCname();
                provinceId = addressBeans.get(integer[0]).getChildern().get(0).get(integer[1]).getId();
                // The city is two levels down: country, then province, then city, each step
                // through getChildern().get(0).
                cityName = addressBeans.get(integer[0]).getChildern().get(0).get(integer[1]).getChildern().get(0).get(integer[2]).getCname();
                cityId = addressBeans.get(integer[0]).getChildern().get(0).get(integer[1]).getChildern().get(0).get(integer[2]).getId();
                Logger.e("国=" + stateName + "\n省=" + provinceName + "\n市=" + cityName);
            }
            }
        });
    }
    /**
     * 地址选择回调
     */
    public void initAddress1(NewLocationSelectXpopup locationSelectXpopup, boolean isUpdate) {
        // Same index-path handling as initAddress, for the NewLocationSelectXpopup type; both
        // write the same shared result fields.
        locationSelectXpopup.setLocationSelectXpopup(new NewLocationSelectXpopup.setLocationSelectXpopup() {
            @Override
            public void callback(int... integer) {
            if (isUpdate) {
                // With isUpdate true, this path is what the domestic button passes back to setid.
                id = integer;//保存上一个选择的id
            } else {
                id2 = integer;//保存上一个选择的id
            }
            if (integer.length == 1) {
                provinceId = -1;//只选择了country
                cityId = -1;// 只选择了country
                areaId = -1; // 只选择了country
                Logger.e("len =1   " + integer[0]);
                stateName = addressBeans.get(integer[0]).getCname().contains("#") ? addressBeans.get(integer[0]).getCname().substring(1) : addressBeans.get(integer[0]).getCname();
                stateId = addressBeans.get(integer[0]).getId();

            }
            if (integer.length == 2) {
                cityId = -1;//只选择了country，以及province
                areaId = -1; // 只选择了country，以及province
                Logger.e("len =2   " + integer[0] + " " + integer[1]);
                stateName = addressBeans.get(integer[0]).getCname().contains("#") ? addressBeans.get(integer[0]).getCname().substring(1) : addressBeans.get(integer[0]).getCname();
                stateId = addressBeans.get(integer[0]).getId();
                provinceName = addressBeans.get(integer[0]).getChildern().get(0).get(integer[1]).getCname();
                provinceId = addressBeans.get(integer[0]).getChildern().get(0).get(integer[1]).getId();


            }
            if (integer.length == 3) {
                areaId = -1; // 只选择了country,以及province，以及city
                Logger.e("len =3   " + integer[0] + " " + integer[1] + " " + integer[2]);
                stateName = addressBeans.get(integer[0]).getCname().contains("#") ? addressBeans.get(integer[0]).getCname().substring(1) : addressBeans.get(integer[0]).getCname();
                stateId = addressBeans.get(integer[0]).getId();
                provinceName = addressBeans.get(integer[0]).getChildern().get(0).get(integer[1]).getCname();
                provinceId = addressBeans.get(integer[0]).getChildern().get(0).get(integer[1]).getId();
                cityName = addressBeans.get(integer[0]).getChildern().get(0).get(integer[1]).getChildern().get(0).get(integer[2]).getCname();
                cityId = addressBeans.get(integer[0]).getChildern().get(0).get(integer[1]).getChildern().get(0).get(integer[2]).getId();
                Logger.e("国=" + stateName + "\n省=" + provinceName + "\n市=" + cityName);
            }
            }
        });
    }
    /**
     * Selection results shared by both popups; whichever popup's callback ran last decides their
     * values.
     */
    private int stateId;
    private String stateName;
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int areaId;
    private String areaName;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first click parses the city JSON and builds the popup with flags true and false.
            // It registers the callback with isUpdate true, so picks here are saved to id.
            case R.id.domestic_layout_btn:
                if (locationSelectPopup == null) {
                    addressBeans = new Gson().fromJson(PublicJsonParseUtils.getCityJson(this), new TypeToken<List<AddressBean>>() {
                    }.getType());
                    locationSelectPopup = new NewLocationSelectXpopup(this, addressBeans, true, false);

                    initAddress1(locationSelectPopup, true);
                }
                // The previous pick is restored only once the callback has run at least once.
                if (id != null)
                    locationSelectPopup.setid(id);
                // A new builder is made on each click, but it wraps the same cached popup
                // instance.
                new XPopup.Builder(this)
                        .moveUpToKeyboard(false) //如果不加这个，弹窗会移动到软键盘上面
                        .hasShadowBg(true) // 显示半透明背景
                        .asCustom(locationSelectPopup)
                        .show();
                break;
            // Uses the LocationSelectXpopup type with flags false and true, and registers the
            // callback with isUpdate false, so picks here go to id2. This branch also re-parses
            // into addressBeans.
            case R.id.overseas_layout_btn:
                if (locationSelectPopup2 == null) {
                    addressBeans = new Gson().fromJson(PublicJsonParseUtils.getCityJson(this), new TypeToken<List<AddressBean>>() {
                    }.getType());
                    locationSelectPopup2 = new LocationSelectXpopup(this, addressBeans, false, true);
                    initAddress(locationSelectPopup2, false);
                }
                // id2 stays null until the overseas popup reports a pick, so its first opening
                // starts without a restored selection.
                if (id2 != null)
                    locationSelectPopup2.setid(id2);
                new XPopup.Builder(this)
                        .moveUpToKeyboard(false) //如果不加这个，弹窗会移动到软键盘上面
                        .hasShadowBg(true) // 显示半透明背景
                        .asCustom(locationSelectPopup2)
                        .show();
                break;
        }
    }

}
