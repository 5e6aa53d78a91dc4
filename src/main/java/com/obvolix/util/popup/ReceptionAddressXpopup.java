/*
 * Shows the given address list in a bottom popup and reports one address to EventBus listeners as
 * an AddressCallbackBean carrying a space-joined address string and its id. Tapping a row saves
 * that id under "address_id" in SharePrefsHelper, posts it and dismisses. Closing any other way
 * makes onDismiss post the saved address instead, or, when none was saved, the entries whose
 * status is "1". The isFlag field links the two paths, so a tap is not reported a second time on
 * dismiss.
 */
package com.obvolix.util.popup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.obvolix.R;
import com.obvolix.culturalandcreative.activity.NewAddressActivity;
import com.obvolix.culturalandcreative.adapter.XpopAddressAdapter;
import com.obvolix.culturalandcreative.bean.AddressCallbackBean;
import com.obvolix.culturalandcreative.bean.AddressListBean;
import com.obvolix.util.SharePrefsHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReceptionAddressXpopup extends BottomPopupView implements View.OnClickListener {

    /**
     * The same list instance feeds the adapter and the onDismiss lookup, so both read the same
     * entries.
     */
    private  List<AddressListBean.ListBean> list;
    private Context mContext;


    private ImageView popFinish;
    private RecyclerView addressRecycler;
    private TextView newAddress;
    /**
     * Set true only by a row tap, just before dismiss(), so onDismiss skips its own post, then
     * reset to false there for the next close.
     */
    private boolean isFlag = false;
    private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
    private int addressId;


    public ReceptionAddressXpopup(@NonNull Context context,List<AddressListBean.ListBean> list) {
        super(context);
        mContext = context;
        this.list = list;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_reception_address;
    }

    /**
     * Caps the popup at 70% of the window, e.g. a 2000 px tall window gives 1400 px.
     */
    @Override
    public int getMaxHeight() {
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.7f);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pop_finish:
                dismiss();
                break;
            // isFlag is still false here, so the dismiss() below also makes onDismiss post the
            // saved or default address.
            case R.id.new_address:
                Intent intent = new Intent(getContext(), NewAddressActivity.class);
                getContext().startActivity(intent);
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Views are looked up only after super.onCreate() has put the layout in place, and
        // showData() must follow because it uses addressRecycler.
        popFinish = findViewById(R.id.pop_finish);
        addressRecycler = findViewById(R.id.address_recycler);
        newAddress = findViewById(R.id.new_address);
        newAddress.setOnClickListener(this);
        popFinish.setOnClickListener(this);
        //展示数据
        showData();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (!isFlag) {
            //正常点击了关闭弹窗
            int address_id = sharePrefsHelper.getInt("address_id", 0);
            EventBus eventBus;
            String callBackAddress = "";
            for (int i = 0; i < list.size(); i++) {
                // The string is cleared for each entry so text from an earlier entry is never
                // carried over; each matching entry posts its own event, and if none match nothing
                // is posted.
                callBackAddress = "";
                AddressListBean.ListBean l = list.get(i);
                if (address_id == 0) {
                    //默认地址从未选择过
                    if (l.getStatus().equals("1")) {
                        if (!list.get(i).getCountryS().equals("中国")) {
                            callBackAddress = list.get(i).getCountryS();
                        }
                        // Example: country "X", province "P", city "C", region "R", address "A"
                        // gives "X P C R A"; with country "中国" the country is left out and the
                        // result starts with a space, " P C R A".
                        callBackAddress = callBackAddress +
                                " " + list.get(i).getProvinceS() + " "
                                + list.get(i).getCityS() + " " + list.get(i).getReS() + " " +
                                list.get(i).getAddress();
                        addressId = list.get(i).getId();
                        eventBus = EventBus.getDefault();
                        AddressCallbackBean addressCallbackBean = new AddressCallbackBean(callBackAddress,addressId);
                        eventBus.post(addressCallbackBean);
                    }

                } else {
                    //选择过 则存的sharePrefs地址id
                    if (l.getId() == address_id) {
                        if (!list.get(i).getCountryS().equals("中国")) {
                            callBackAddress = list.get(i).getCountryS();
                        }
                        callBackAddress = callBackAddress +
                                " " + list.get(i).getProvinceS() + " "
                                + list.get(i).getCityS() + " " + list.get(i).getReS() + " " +
                                list.get(i).getAddress();
                        addressId = list.get(i).getId();
                        eventBus = EventBus.getDefault();
                        AddressCallbackBean addressCallbackBean = new AddressCallbackBean(callBackAddress,addressId);
                        eventBus.post(addressCallbackBean);
                    }
                }
            }
        }
        // Runs on every dismiss, so a tap's true value lasts for one close only.
        isFlag = false;
    }

    @Override
    public void onShow() {
        super.onShow();

    }


    /**
     * Binds the list to the RecyclerView with a vertical LinearLayoutManager and handles row taps
     * through the adapter's callback.
     */
    public void showData() {
        XpopAddressAdapter xpopAddressAdapter = new XpopAddressAdapter(mContext, list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        addressRecycler.setLayoutManager(manager);
        addressRecycler.setAdapter(xpopAddressAdapter);
        xpopAddressAdapter.setOnItemClickListener(new XpopAddressAdapter.OnItemClickListener() {
            @Override
            public void onClick(List<AddressListBean.ListBean> list, int position, String addressId) {
                // The saved id is what a later onDismiss in any instance of this popup looks up
                // when no row is tapped.
                sharePrefsHelper.putInt("address_id", list.get(position).getId());
                EventBus eventBus;
                // Must be set before dismiss() below, because onDismiss reads it to decide whether
                // to post again.
                isFlag = true;
                String callBackAddress = "";
                if (!list.get(position).getCountryS().equals("中国")) {
                    callBackAddress = list.get(position).getCountryS();
                }
                callBackAddress = callBackAddress +
                        " " + list.get(position).getProvinceS() + " "
                        + list.get(position).getCityS() + " " + list.get(position).getReS() + " " +
                        list.get(position).getAddress();
                ReceptionAddressXpopup.this.addressId = list.get(position).getId();
                eventBus = EventBus.getDefault();
                AddressCallbackBean addressCallbackBean = new AddressCallbackBean(callBackAddress,ReceptionAddressXpopup.this.addressId);
                eventBus.post(addressCallbackBean);
                dismiss();
            }
        });

    }
}
