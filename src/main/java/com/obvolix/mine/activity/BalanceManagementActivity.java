/*
 * Lets the user top up a balance by picking a preset amount from a grid or typing a custom amount,
 * then opens RechargeMethodActivity with the chosen amount as the "stCustomize" extra. The balance
 * to show comes from the "balance" intent extra, read in onCreate before initView displays it.
 * User info is reloaded from shared preferences on every resume. The recharge click reads that
 * info to decide between recharging and setting a pay password first. The grid choice and the
 * typed amount clear each other: tapping a cell empties the field, and a change reported by the
 * text listener drops the grid choice.
 */
package com.obvolix.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.BaseApplication;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.interfaces.IEditTextChangeListener;
import com.obvolix.mine.adapter.BalanceAdapter;
import com.obvolix.mine.bean.BalanceBean;
import com.obvolix.mine.presenter.CheckBalancesPresenter;
import com.obvolix.mine.view.CheckBalancesView;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.StringUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.WindowSoftModeAdjustResizeExecutor;
import com.obvolix.util.WorksSizeCheckUtil;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/BalanceManagement")
public class BalanceManagementActivity extends MvpUtilActivity<CheckBalancesPresenter> implements View.OnClickListener, CheckBalancesView, AdapterView.OnItemClickListener {

    private GridView gvFlowLayout;
    private UserBeanInformation userBeanInformation;
    /**
     * Index into list of the chosen preset, or -1 when none is chosen; a grid tap sets it and a
     * change reported by the text listener resets it.
     */
    private int reasonId = -1;
    private TextView tvTitleName;
    private TextView tvTitleRight;
    private TextView tvChanger;
    private EditText etCustomize;
    /**
     * balance is the "balance" intent extra and may be null; stCustomize holds the typed amount as
     * read at the moment of the recharge click.
     */
    private String stCustomize,balance;
    private BalanceBean reason = null;
    /**
     * The six preset amounts the grid shows, built once in initView; reasonId indexes into this
     * list.
     */
    private List<BalanceBean> list = new ArrayList<>();
    private BalanceAdapter balanceAdapter;
    private TextView tvBalance;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                ActivitySkipUtils.gotoPayDetailsList();
                break;

            case R.id.tvChanger:
                // userBeanInformation is loaded in onResume, which runs before any click can reach
                // here; without payment status the user is sent to set a pay password instead of
                // recharging.
                if (userBeanInformation.isPaymentStatus()) {
                    //先判断自定义数据是否为空 如果不为空  就以自定义数据为准  否则就是选择的自定义数据
                    stCustomize = etCustomize.getText().toString();
                    if(StringUtils.isEmpty(stCustomize)){
                        // With no typed text and no preset chosen, nothing is sent and the user is
                        // asked to choose an amount.
                        if (reasonId == -1) {
                            toastShow("请选择充值余额");
                            return;
                        }
                        reason = list.get(reasonId);
                        Intent intent = new Intent(this,RechargeMethodActivity.class);
                        // A preset sends its option name, which carries the unit text: position 0
                        // sends "10" followed by the R.string.element text, while typing 15 in the
                        // field sends just "15".
                        intent.putExtra("stCustomize",reason.getOption_name());
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(this,RechargeMethodActivity.class);
                        intent.putExtra("stCustomize",stCustomize);
                        startActivity(intent);
                    }
                } else {
                    ActivitySkipUtils.gotoSettingPayPasswordActivity();
                }
                break;
        }
    }
    private void whetherToSet() {
        mvpPresenter.whether_to_set();
    }
    private void initView(){
        FrameLayout flHeadLayout = findViewById(R.id.r_head_layout);
        flHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitleName = findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.balance_manage));
        tvTitleRight = findViewById(R.id.title_right);
        tvTitleRight.setText(getString(R.string.pay_details_list));
        tvTitleRight.setOnClickListener(this);
        tvChanger = findViewById(R.id.tvChanger);
        gvFlowLayout = findViewById(R.id.flowlayout);
        etCustomize = findViewById(R.id.tvCustomize);
        tvBalance = findViewById(R.id.tvBalance);
        gvFlowLayout.setOnItemClickListener(this);
        tvChanger.setOnClickListener(this);
        // Adding order fixes the grid positions that reasonId indexes, so position 0 is 10 and
        // position 5 is 200.
        list.add(new BalanceBean("10"+getString(R.string.element)));
        list.add(new BalanceBean("20"+getString(R.string.element)));
        list.add(new BalanceBean("30"+getString(R.string.element)));
        list.add(new BalanceBean("50"+getString(R.string.element)));
        list.add(new BalanceBean("100"+getString(R.string.element)));
        list.add(new BalanceBean("200"+getString(R.string.element)));
        balanceAdapter = new BalanceAdapter(list, this);
        gvFlowLayout.setAdapter(balanceAdapter);
        // Hooks the custom field to the recharge button through the util's watcher. When the
        // listener reports a change, the grid choice is dropped by rebuilding the adapter from the
        // same list, which discards the old adapter's selected position.
        new WorksSizeCheckUtil.textChangeListener(tvChanger).addAllEditText(etCustomize);
        WorksSizeCheckUtil.setChangeListener(new IEditTextChangeListener() {
            @Override
            public void textChange(boolean isChange) {
                if(isChange){
                    reasonId = -1;
                    balanceAdapter = new BalanceAdapter(list, BalanceManagementActivity.this);
                    gvFlowLayout.setAdapter(balanceAdapter);
                }
            }
        });

        // When the intent carries no balance, the layout's own text for tvBalance is left as it
        // is.
        if (!TextUtils.isEmpty(balance)) {
            tvBalance.setText(balance + " ");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_mangement);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        // Read before initView, which is where the value gets shown.
        balance = getIntent().getStringExtra("balance");
        initView();
    }

    @Override
    public CheckBalancesPresenter createPresenter() {
        return new CheckBalancesPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取userInformation
        userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(),"userBeanInformation");
    }

    @Override
    public void whetherToSet(BaseBean<String> data) {
        data.getCode().intValue();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 设置选中的位置 并notify部署adapter
        reasonId = position;
        // Marks the cell in the adapter and redraws the grid. The custom text is then cleared,
        // because non-empty text takes priority over the grid choice on recharge.
        balanceAdapter.setSelectedPosition(position);
        balanceAdapter.notifyDataSetInvalidated();
        etCustomize.setText("");
    }

    @Override
    public void getMessageFail(String errorMsg) {
        // Presenter failures are shown to the user as a toast with the given message.
        toastShow(errorMsg);
    }
}
