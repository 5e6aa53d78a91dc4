/*
 * Shows ceremony items parsed from a JSON string argument and takes the user through signing up
 * for one. Tapping a row opens its detail H5 page. Tapping a child view on an open item saves the
 * ceremony fields and asks the presenter for sub-items through getClassification. With no
 * sub-items, getData sends the saved fields straight to the sign-up screen as JSON. Otherwise a
 * dialog lets the user pick one, the presenter is asked to check it through checkedTime, and
 * validityTime sends the ceremony together with the picked item.
 */
package com.obvolix.found.buddhism.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.found.adapter.BuddhistClassifyListAdapter;
import com.obvolix.found.bean.BuddhismStorageBean;
import com.obvolix.found.bean.BuddhistCeremonyClassifyBean;
import com.obvolix.found.bean.BuddhistLevelFourBean;
import com.obvolix.found.buddhism.dialog.BuddhistClassifyDialog;
import com.obvolix.found.buddhism.presenter.BuddhistClassifyListPresenter;
import com.obvolix.found.buddhism.view.BuddhistClassifyListView;
import com.obvolix.util.CertificationUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.web.H5Manager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//法会
public class BuddhistClassifyListFragment extends MvpFragment<BuddhistClassifyListPresenter> implements BuddhistClassifyListView {
    private RecyclerView rvList;
    private BuddhistClassifyListAdapter adapter;
    private View mView;
    private String json;
    /**
     * Kept so validityTime can close the pick dialog before leaving.
     */
    private BuddhistClassifyDialog dialog;
    private String typeId;//法会type_id
    private String typeName;//法会名称
    private String buddhismId;//法会佛事ID
    private String buddhismName;//法会佛事名称
    private String buddhismShowType;
    private String buddhismTypeId;//法会事项ID
    private String buddhismTypeName;//法会佛事事项
    private String buddhismTypeShowType;//法会佛事事项显示类型
    private double buddhismTypeMoney;//默认供奉金额
    private int buddhismTypeDays;//默认供奉天数
    /**
     * Copied from the tapped ceremony and sent in both kinds of BuddhismStorageBean.
     */
    private String showDate;
    /**
     * Code of the tapped ceremony. The dialog callback has its own code parameter that shadows
     * this field, so there it is reached through the outer this.
     */
    private String code;

    //佛事
    private String matterId;//佛事id
    private String matterName;//佛事名称
    private String matterShowType;
    private String otherChantingName;
    /**
     * First set from the tapped ceremony, then overwritten by a dialog pick. The no-sub-item path
     * therefore sends the ceremony's value, and validityTime sends the picked item's value.
     */
    private int needReturnReceipt;
    private double matterMoney;//默认供奉金额
    private int matterDays;//默认供奉天数

    private CertificationUtils certificationUtils;

    @Override
    public BuddhistClassifyListPresenter createPresenter() {
        return new BuddhistClassifyListPresenter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_buddhist_classify_list, container, false);
        // initView comes first, since rvList is looked up there and configured below.
        initView();
        initData();
        json = getArguments().getString("json");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop.
        // This lets Gson build ValueBean objects rather than plain maps.
        Type listType = new TypeToken<ArrayList<BuddhistCeremonyClassifyBean.ValueBean>>() {
        }.getType();
        List<BuddhistCeremonyClassifyBean.ValueBean> valueBeans = gson.fromJson(json, listType);
        adapter = new BuddhistClassifyListAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
        adapter.setList(valueBeans);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The listener's adapter parameter shadows the field, so the typed field is
                // reached through the outer this to get a ValueBean.
                BuddhistCeremonyClassifyBean.ValueBean item = BuddhistClassifyListFragment.this.adapter.getItem(position);
                H5Manager.getInstance().openClassifyDetailsH5(getContext(), item.getCode(), item.getType(), BuddhistClassifyListFragment.this.adapter.getItem(position).getBuddhismTypeId());

            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                BuddhistCeremonyClassifyBean.ValueBean item = BuddhistClassifyListFragment.this.adapter.getItem(position);
                String state = item.getFlag();
                // The flag is compared as the string "true". Any other value, including null,
                // shows the number_people_is_full message instead.
                if ("true".equals(state)) {
                    // These fields must be filled before the presenter call, because getData and
                    // validityTime later build the storage bean from them.
                    code=item.getCode();
                    typeId = item.getType();
                    typeName = item.getType_name();
                    buddhismId = item.getBuddhismId();
                    buddhismName = item.getBuddhismName();
                    buddhismShowType = item.getBuddhism_showType();
                    needReturnReceipt = item.getNeedReturnReceipt();
                    buddhismTypeId = item.getBuddhismTypeId();
                    buddhismTypeName = item.getBuddhismTypeName();
                    showDate = item.getShowDate();
                    buddhismTypeShowType = item.getShowType();
                    buddhismTypeMoney = item.getMoney();
                    buddhismTypeDays=item.getDays();
                    mvpPresenter.getClassification(typeId, buddhismId, item.getBuddhismTypeId(), code);
                }else {
                    toastShow(getString(R.string.number_people_is_full));
                }
            }
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    private void initView() {
        rvList = mView.findViewById(R.id.re_list);
    }

    private void initData() {

    }

    @Override
    public void getData(List<BuddhistLevelFourBean> list) {
        // A null or empty list takes the else branch and skips the dialog.
        if (list != null && list.size() > 0) {
            dialog = new BuddhistClassifyDialog(getContext(), list);
            // The dialog opens without a dimmed background and without moving up for the keyboard.
            new XPopup.Builder(getContext()).
                    moveUpToKeyboard(false).hasShadowBg(false)
                    .asCustom(dialog).show();
            dialog.setOnNextClickListener(new BuddhistClassifyDialog.OnNextClickListener() {
                @Override
                public void onNextClick(String code, String name, String otherChantingName, String showType, String valueBean, double money, int days, int needReturnReceipt) {
                    //可报名
                    if ("true".equals(valueBean)) {
                        // The dialog's code parameter is the picked item's code. It is passed next
                        // to the ceremony code held in the field.
                        mvpPresenter.checkedTime(typeId, buddhismId, buddhismTypeId, code,BuddhistClassifyListFragment.this.code);

                        matterId = code;
                        matterName = name;
                        matterShowType = showType;
                        BuddhistClassifyListFragment.this.otherChantingName=otherChantingName;
                        matterMoney = money;
                        matterDays = days;
                        BuddhistClassifyListFragment.this.needReturnReceipt = needReturnReceipt;
                    } else {
                        toastShow(getString(R.string.number_people_is_full));
                    }
                }
            });
        } else {
            //只有法会，没有其他佛事
            BuddhismStorageBean buddhismStorageBean = new BuddhismStorageBean(code,typeId, typeName, buddhismId, buddhismName, buddhismShowType, buddhismTypeId, buddhismTypeName, buddhismTypeShowType, "", "", "", "",showDate, buddhismTypeMoney,buddhismTypeDays,needReturnReceipt);
            // With no sub-items, the four matter strings are empty, and the money and days come
            // from the ceremony item.
            ActivitySkipUtils.goAgainNewDharmaAssembly(new Gson().toJson(buddhismStorageBean));
        }
    }

    @Override
    public void validityTime() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Unlike the getData path, this bean carries the picked item's id, name, show type,
        // chanting name, money and days, along with the ceremony's showDate.
        BuddhismStorageBean buddhismStorageBean = new BuddhismStorageBean( code,typeId, typeName, buddhismId, buddhismName, buddhismShowType, buddhismTypeId, buddhismTypeName, buddhismTypeShowType, matterId, matterName,matterShowType,otherChantingName, showDate,matterMoney,matterDays,needReturnReceipt);
        ActivitySkipUtils.goAgainNewDharmaAssembly(new Gson().toJson(buddhismStorageBean));
    }

    private void loadData() {
    }

    @Override
    public void getMessageFail(String msg) {
        // Errors are shown as a centered toast.
        toastShowCenter(msg);
    }
}
