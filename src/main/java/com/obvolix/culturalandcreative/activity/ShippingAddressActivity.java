/*
 * Lists the user's shipping addresses and lets them pick, edit or add one. onCreate registers with
 * EventBus and requests the list. addressList fills the RecyclerView, builds a summary string and
 * id for the default address, and posts an AddressListCallBack for the address id last saved in
 * preferences. In callback mode, tapping an item saves its id, posts it and closes the page.
 * Leaving by the back arrow or the back key posts an AddressCallbackBean with the summary. String
 * events trigger reloads, and the EventBus registration is dropped in onDestroy.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.adapter.AddressListAdapter;
import com.obvolix.culturalandcreative.bean.AddressCallbackBean;
import com.obvolix.culturalandcreative.bean.AddressListBean;
import com.obvolix.culturalandcreative.bean.AddressListCallBack;
import com.obvolix.culturalandcreative.presenter.ShippingAddressPresent;
import com.obvolix.culturalandcreative.view.ShippingAddressView;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 物流地址。
 */
@Route(path = "/main/AddressList")
public class ShippingAddressActivity extends MvpUtilActivity<ShippingAddressPresent> implements
        ShippingAddressView, View.OnClickListener {
    private TextView new_address_btn;
    private RecyclerView address_recycler;


    private LinearLayout new_address_btn2;
   ////标题
    private TextView title_name;
    private RelativeLayout no_address_layout;
    /**
     * Summary text and id of the default address, posted when the page is left. They stay "" and 0
     * until a list with a matching address arrives.
     */
    private String address_str="";
    private int address_id;
    private boolean callback;
    /**
     * Overwritten in initView by the intent's "flag" extra, which is null when the caller does not
     * supply it.
     */
    private String flag ="1";
    private List<AddressListBean.ListBean> mAddressList = new ArrayList<>();
    private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
    //返回按钮
    private ImageView title_back;
    private LinearLayout title_layout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_shipping_address);
        initView();
        showAddressList();
    }

    @Override
    public ShippingAddressPresent createPresenter() {
        return new ShippingAddressPresent(this);
    }

    /**
     * @param msg 接口中onFailure相对应的信息复制。
     */
    @Override
    public void getMessageFail(String msg) {
        toastShowCenter(msg);
    }

    /**
     * 地址列表。
     *
     * @param bean
     */
    @Override
    public void addressList(BaseBean<AddressListBean> bean) {
        // Only code 200 is handled. Any other code leaves the page unchanged.
        if (bean.getCode() == 200) {
            if (bean.getData().getData().size() == 0) {
                no_address_layout.setVisibility(View.VISIBLE);
                new_address_btn2.setVisibility(View.GONE);
            } else {
                no_address_layout.setVisibility(View.GONE);
                new_address_btn2.setVisibility(View.VISIBLE);
            }
            AddressListBean addressListBean = bean.getData();
            // With exactly one address, that address becomes the default whatever its status.
            if (addressListBean.getData().size() == 1) {
                address_str = "";
                // The country is prefixed only when it differs from the localized China string.
                // Example: China, province P, city C, street A gives " P C A", with a leading
                // space.
                if (!addressListBean.getData().get(0).getCountryS().equals(getResources().getString(R.string.china))) {
                    address_str = addressListBean.getData().get(0).getCountryS();
                }
                address_str += " " + addressListBean.getData().get(0).getProvinceS() +
                        " " + addressListBean.getData().get(0).getCityS() +
                        " " + addressListBean.getData().get(0).getAddress();

                address_id = addressListBean.getData().get(0).getId();
            } else {
                // Every entry with status "1" overwrites the summary, so the last such entry wins.
                // If none match, the previous summary and id remain.
                for (int i = 0; i < addressListBean.getData().size(); i++) {
                    if (addressListBean.getData().get(i).getStatus().equals("1")) {
                        address_str = "";
                        if (!addressListBean.getData().get(i).getCountryS().equals(getResources().getString(R.string.china))) {
                            address_str = addressListBean.getData().get(i).getCountryS();
                        }
                        address_str += " " + addressListBean.getData().get(i).getProvinceS() +
                                " " + addressListBean.getData().get(i).getCityS() +
                                " " + addressListBean.getData().get(i).getAddress();
                        address_id = addressListBean.getData().get(i).getId();
                    }
                }

            }

            mAddressList.clear();
            List<AddressListBean.ListBean> addressList = addressListBean.getData();
            if (addressList != null) {
                mAddressList.addAll(addressList);
            }
            if (mAddressList.size() > 0) {

                int pos = 0;
                // This local int shadows the String field, using the saved id with a default of 0.
                // If no entry matches, pos stays 0 and the first address is posted.
                int flag = sharePrefsHelper.getInt("address_id", 0);

                for (int i = 0; i < mAddressList.size(); i++) {
                    if (flag == mAddressList.get(i).getId()) {
                        pos = i;
                        break;
                    }
                }

                // Subscribers receive the whole list and the index of the saved address, before
                // the adapter is rebuilt.
                EventBus.getDefault().post(new AddressListCallBack(mAddressList, pos));
            }

            // The int flag above is scoped to the if block, so the String field from the intent is
            // what the adapter receives here.
            AddressListAdapter addressListAdapter = new AddressListAdapter(this,
                    mAddressList, callback, flag);
            address_recycler.setLayoutManager(new LinearLayoutManager(this));
            address_recycler.setAdapter(addressListAdapter);
            addressListAdapter.setOnItemClickListener(new AddressListAdapter.OnItemClickListener() {
                @Override
                public void onClick(List<AddressListBean.ListBean> bean, int position) {
                    if (callback) {
                        // Only in callback mode: saving the id lets the next load post the same
                        // address, and the page closes after posting the choice.
                        sharePrefsHelper.putInt("address_id", bean.get(position).getId());
                        EventBus.getDefault().post(new AddressListCallBack(bean, position));
                        finish();
                    }
                }
            });
            addressListAdapter.setOnItemWriteClickListener(new AddressListAdapter.OnItemWriteClickListener() {
                @Override
                public void onClick(List<AddressListBean.ListBean> bean, int position) {
                    // Editing opens UpdateAddressActivity with the address id as an int "id"
                    // extra.
                    Intent intent = new Intent(ShippingAddressActivity.this, UpdateAddressActivity.class);
                    intent.putExtra("id", bean.get(position).getId());
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * 初始化控件。
     */

    public void initView() {
        title_layout = findViewById(R.id.title_layout);
        title_layout.setPadding(0,getStatusBarHeight(),0,0);
        new_address_btn = findViewById(R.id.new_address_btn);
        no_address_layout = findViewById(R.id.no_address_layout);
        address_recycler = findViewById(R.id.address_recycler);

        new_address_btn.setOnClickListener(this);

        title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(this);

        title_name = findViewById(R.id.title_name);

        new_address_btn2 = findViewById(R.id.new_address_btn2);
        new_address_btn2.setOnClickListener(this);

        title_name.setText(getResources().getString(R.string.shipping_address));
        //是否需要返回结果。  返回值就是选中的地址。
        callback = getIntent().getBooleanExtra("callback", false);
        //来源标志，传给地址列表适配器。
        flag = getIntent().getStringExtra("flag");
    }

    /**
     * 获取监听事件。
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_address_btn:
            case R.id.new_address_btn2:
                ActivitySkipUtils.skipAnotherActivity(this, NewAddressActivity.class);
                // When the page was opened without a flag, it closes after starting the
                // new-address page.
                if (flag == null) {
                    finish();
                }
                break;
            case R.id.title_back:
                // The current default summary and id are posted before closing, so listeners get a
                // result even if nothing was tapped.
                EventBus.getDefault().post(new AddressCallbackBean(address_str, address_id));
                finish();
                break;
        }
    }
    /**
     * 展示地址列表。
     */
    public void showAddressList() {
        showLoading();
        mvpPresenter.getAddressList();
    }

    /**
     * 接受其它 Activity 返回的数据。
     *
     * @param result 返回数据。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(String result) {
        Logger.e("status" + result);
        /**
         * 刷新地址列表。
         */
        if (result.equals("refresh")) {
            // EventBus matches subscribers by parameter type, so every posted String reaches both
            // this method and addressCallback, and each acts only on its own value.
            mvpPresenter.getAddressList();
        }
    }

    /**
     * 在新建地址好编辑地址后返回刷新页面。
     *
     * @param type
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressCallback(String type) {
        if (type.equals("address_refresh")) {
            mvpPresenter.getAddressList();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate, so a destroyed page stops
        // receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 拦截返回键：回传当前地址并通知刷新后关闭页面。
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new AddressCallbackBean(address_str, address_id));
            // Besides the address, the plain "refresh" string is posted to every String
            // subscriber.
            EventBus.getDefault().post("refresh");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
