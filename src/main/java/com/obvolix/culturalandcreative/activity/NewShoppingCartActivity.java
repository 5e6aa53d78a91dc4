/*
 * Shows the shopping cart grouped by store and keeps the bottom bar's total, count and button in
 * step with what the user has ticked. Each store and each goods item carries two flags: status is
 * the tick used for checkout, and delete is the tick used in edit mode. isEditMode decides which
 * of the two flags every selection, total and delete method reads and writes, so toggling it swaps
 * the whole selection without losing either set. The presenter loads and changes data, then calls
 * back refreshCartList or updateCartList, and both end in commodityCalculation. EventBus
 * subscriptions are registered in onCreate and removed in onDestroy; they carry attribute changes,
 * order submission, payment and cart events.
 */
package com.obvolix.culturalandcreative.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.culturalandcreative.adapter.NewCartStoreListAdapter;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.culturalandcreative.bean.GoodsInfoBean;
import com.obvolix.culturalandcreative.bean.PopBottomBackShopCartBean;
import com.obvolix.culturalandcreative.presenter.NewShoppingCartPresenter;
import com.obvolix.culturalandcreative.view.NewShoppingCartView;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.event.PaymentStatusEvent;
import com.obvolix.event.ShoppingCartEvent;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.cartcallback.DoubleFormatTool;
import com.obvolix.util.popup.BottomTypeXpopup;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.tab.EffortTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新购物车
 */
public class NewShoppingCartActivity extends MvpUtilActivity<NewShoppingCartPresenter> implements NewShoppingCartView, View.OnClickListener {

    /**
     * EffortTitleBar：标题栏
     */
    private EffortTitleBar mTitleBar;
    /**
     * SmartRefreshLayout：下拉刷新控件
     */
    private SmartRefreshLayout mRefreshLayout;
    /**
     * RecyclerView：列表展示控件
     */
    private RecyclerView mRvCartList;
    /**
     * RelativeLayout：底部操作栏布局
     */
    private RelativeLayout mRlBottomOption;
    /**
     * LinearLayout：底部全选布局
     */
    private LinearLayout mLlCartCheckAll;
    /**
     * CheckBox：购物车列表全选选择框
     */
    private CheckBox mCbCartCheckAll;
    /**
     * TextView：购物车列表全选文本
     */
    private TextView mTvCartCheckAll;
    /**
     * TextView：购物车列表总计文本
     */
    private TextView mTvCartTotalPrice;
    /**
     * TextView：购物车列表提交订单按钮
     */
    private TextView mBtnSubmit;
    /**
     * LinearLayout：购物车列表为空提示布局
     */
    private LinearLayout mLlCartEmpty;
    /**
     * TextView：购物车列表在逛逛按钮
     */
    private TextView mBtnGoShopping;

    /**
     * NewCartStoreListAdapter：购物车列表展示适配器
     */
    private NewCartStoreListAdapter mCartAdapter;
    /**
     * boolean：编辑模式标志
     */
    private boolean isEditMode;
    /**
     * boolean：购物车列表是否全选标志
     */
    private boolean isCheckAll;
    /**
     * List：购物车列表展示数据
     */
    private List<CartListBean.ListBean> mCartList;
    /**
     * int：购物车列表选中的商品数量
     */
    private int mCheckGoodsNum;
    /**
     * 购物车确认订单提交的商品数量.
     */
    private int mSubmitGoodsNum;
    /**
     * CartListBean.ListBean.GoodsBean：临时记录购物车商品属性修改的数据
     */
    private CartListBean.ListBean.GoodsBean mCurrentGoodsAttr;

    /**
     * Used only by submitCallback(String) to lower the stored "cart_count" after an order is
     * submitted.
     */
    private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The submit button has two roles: in edit mode it deletes the ticked goods, otherwise it
        // starts checkout.
        switch (v.getId()) {
            case R.id.ll_cart_check_all:
                checkAllGoods();
                break;
            case R.id.btn_submit:
                if (isEditMode) {
                    deleteCheckGoods();
                } else {
                    buy();
                }
                break;
            case R.id.btn_to_shopping:
                // Goes to the main screen with the "from" extra and closes the cart, so Back does
                // not return to the empty cart.
                Intent intent = new Intent(NewShoppingCartActivity.this, MainActivity.class);
                intent.putExtra("from", "Cultural_and_Creative");
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 返回按钮点击事件.
     *
     * @param view 控件View
     */
    private void goBack(View view) {
        finish();
    }

    /**
     * 购买商品.
     */
    private void buy() {
        // 要结算的购物车列表
        List<CartListBean.ListBean> cartList = new ArrayList<>();
        // Builds new store objects holding only the goods whose status flag is set, so the
        // displayed list and its flags are left untouched.
        for (CartListBean.ListBean storeBean : mCartList) {
            CartListBean.ListBean sItem = new CartListBean.ListBean();
            // 店铺中选中的商品列表
            List<CartListBean.ListBean.GoodsBean> checkList = new ArrayList<>();
            // Only status is checked here, never delete, so the edit-mode ticks never affect what
            // is bought.
            for (CartListBean.ListBean.GoodsBean goodsBean : storeBean.getGoodsList()) {
                if (!goodsBean.isStatus()) {
                    continue;
                }
                checkList.add(goodsBean);
            }

            // Stores with no ticked goods are left out entirely, so the order page never gets an
            // empty store.
            if (checkList.size() > 0) {
                // 加入到购物车对象中
                sItem.setClubId(storeBean.getClubId());
                sItem.setClubName(storeBean.getClubName());
                sItem.setIsSelf(storeBean.getIsSelf());
                sItem.setGoodsList(checkList);
                cartList.add(sItem);
            }
        }
        // Nothing was ticked in any store, so the user is told to select goods and no page opens.
        if (cartList.size() <= 0) {
            toastShow(StringUtils.getString(R.string.please_select_goods));
            return;
        }

        // Counts goods lines, not quantities: one store with 2 ticked lines and another with 1
        // gives 3, even if a line has num 5. submitCallback later subtracts this from
        // "cart_count".
        mSubmitGoodsNum = 0;
        for (CartListBean.ListBean item : cartList) {
            mSubmitGoodsNum += item.getGoodsList().size();
        }

        // 跳转到结算页面
        ActivitySkipUtils.gotoCreateOrderAct(cartList, 103);
    }

    /**
     * 切换编辑模式.
     *
     * @param view 控件View
     */
    private void toggleEditMode(View view) {
        // 判断购物车是否存在商品，不存在商品直接不处理
        if (mCartList.size() <= 0) {
            // With an empty cart, the title's edit button does nothing, so edit mode cannot be
            // entered.
            return;
        }
        // 切换编辑模式，并刷新界面
        isEditMode = !isEditMode;
        // updateEditMode redraws the title, adapter, button and total for the new mode.
        updateEditMode();
    }

    /**
     * 全选与取消全选.
     */
    private void checkAllGoods() {
        // Reads isCheckAll from the items' real flags before inverting it. If every item is
        // ticked, the toggle clears them all; if any item is unticked, it ticks them all.
        getCheckAllState();
        // 全选取反
        isCheckAll = !isCheckAll;
        // Sets both the store-level flag and each item's flag, so the store headers match the
        // items.
        for (CartListBean.ListBean store : mCartList) {
            if (isEditMode) {
                store.setDelete(isCheckAll);
            } else {
                store.setStatus(isCheckAll);
            }
            for (CartListBean.ListBean.GoodsBean data : store.getGoodsList()) {
                if (isEditMode) {
                    data.setDelete(isCheckAll);
                } else {
                    data.setStatus(isCheckAll);
                }
            }
        }

        // The whole list is redrawn because every row's check box may have changed.
        mCartAdapter.notifyDataSetChanged();
        updateCheckAllView();

        commodityCalculation();
    }

    /**
     * 获取选中的商品总价.
     */
    private void commodityCalculation() {
        // Adds num × price over items whose active flag (status, or delete in edit mode) is set
        // and that are either goodsType 2 or in stock. mCheckGoodsNum counts those lines.
        double amount = 0.00;
        mCheckGoodsNum = 0;
        for (int i = 0; i < mCartList.size(); i++) {
            for (int j = 0; j < mCartList.get(i).getGoodsList().size(); j++) {
                CartListBean.ListBean.GoodsBean data = mCartList.get(i).getGoodsList().get(j);
                boolean checkStatus = data.isStatus();
                if (isEditMode) {
                    checkStatus = data.isDelete();
                }

                // Example: a line with num 2, oldPrice "10.5" and no discount adds 21.0; a
                // discounted line with num 1 and price "3" adds 3.0. The total is 24.0 and the
                // count is 2. A ticked line with stock 0 and a goodsType other than 2 is skipped.
                if (checkStatus && (data.getGoodsType() == 2 || data.getStock() > 0)) {
                    int number = data.getNum();
                    String price = data.getOldPrice();
                    // Discounted items use price; all others use oldPrice.
                    if (data.isDiscount()) {
                        price = data.getPrice();
                    }
                    // Double.parseDouble throws NumberFormatException on a price that is not a
                    // number.
                    amount += number * Double.parseDouble(price);
                    mCheckGoodsNum++;
                }
            }
        }
        // A zero total sets the label and button text directly and returns before updateSubmitBtn.
        // A ticked selection whose prices sum to 0 also takes this path, so no count is shown.
        if (amount == 0.00) {
            mTvCartTotalPrice.setText("0.00");
            // Keeps the button's current role: a checkout label becomes the plain checkout text,
            // and anything else becomes the delete text.
            if (mBtnSubmit.getText().toString().contains(getString(R.string.to_clearing1))) {
                mBtnSubmit.setText(R.string.to_clearing);
            } else {
                mBtnSubmit.setText(getString(R.string.delete));
            }
            return;
        }
        // The button label is refreshed first, so it shows the mCheckGoodsNum just counted; the
        // total is then shown rounded half-up.
        updateSubmitBtn();
        mTvCartTotalPrice.setText(DoubleFormatTool.getRoundHalfUpDoubleStr(String.valueOf(amount)));
    }

    /**
     * 删除选中的商品.
     */
    private void deleteCheckGoods() {
        // Collects the cart row ids (getId, not getGoodsId) of items whose active flag is set.
        ArrayList<String> deleteIds = new ArrayList<>();
        for (CartListBean.ListBean store : mCartList) {
            for (CartListBean.ListBean.GoodsBean data : store.getGoodsList()) {
                String goodsId = data.getId() + "";
                boolean checkStatus = data.isStatus();
                if (isEditMode) {
                    checkStatus = data.isDelete();
                }
                if (checkStatus) {
                    deleteIds.add(goodsId);
                }
            }
        }
        // Nothing ticked: the user is told to select goods and no dialog is shown.
        if (deleteIds.size() <= 0) {
            toastShow(StringUtils.getString(R.string.please_select_goods));
            return;
        }

        // The presenter's delCar runs only from the dialog's refreshPriorityUI callback, never
        // directly from this method.
        CommonDialog commonDialog = new CommonDialog(this, getResources().getString(R.string.delete_goods),
                getResources().getString(R.string.determine), getResources().getString(R.string.str_cancle),
                new CommonDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                        mvpPresenter.delCar(deleteIds);
                    }
                });
        commonDialog.show();
    }

    /**
     * 获取全选状态.
     */
    private void getCheckAllState() {
        // Starts as true and turns false at the first item whose active flag is clear, then stops
        // scanning. An empty cart, or stores with no goods, leave it true.
        boolean isCheck = true;
        for (CartListBean.ListBean store : mCartList) {
            for (CartListBean.ListBean.GoodsBean data : store.getGoodsList()) {
                boolean checkStatus = data.isStatus();
                if (isEditMode) {
                    checkStatus = data.isDelete();
                }
                if (!checkStatus) {
                    isCheck = false;
                    break;
                }
            }
            if (!isCheck) {
                break;
            }
        }
        isCheckAll = isCheck;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initData creates the adapter that initView attaches, and initListener
        // needs both the views and the adapter before loadData starts the request.
        super.onCreate(savedInstanceState);
        // 设置状态栏文字为黑色
        UltimateBarUtils.statusBarLightMode(this);
        // 注册订阅者
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_shopping_cart_new);

        initData();
        initView();
        initListener();
        loadData();
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        // This one list instance is shared with the adapter. refreshCartList clears and refills it
        // rather than replacing it, so the adapter keeps seeing the current data.
        mCartList = new ArrayList<>();
        mCartAdapter = new NewCartStoreListAdapter(this, mCartList);
    }

    /**
     * 控件点击事件.
     */
    private void initListener() {
        mLlCartCheckAll.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnGoShopping.setOnClickListener(this);

        // 购物车店铺列表点击事件
        mCartAdapter.setShoppingCartListener(new NewCartStoreListAdapter.ShoppingCartStoreListener() {
            @Override
            public void clickGoodsCheck(int i, int j, boolean isChecked, List<CartListBean.ListBean.GoodsBean> data) {
                // 商品选择事件
                int checkNum = 0;
                // Counts how many items in the clicked store have their active flag set. The store
                // flag becomes true only when all of them do: 3 items with 2 ticked gives false.
                int zNum = data.size();
                for (CartListBean.ListBean.GoodsBean s : data) {
                    boolean checkStatus = s.isStatus();
                    if (isEditMode) {
                        checkStatus = s.isDelete();
                    }
                    if (checkStatus) {
                        checkNum ++;
                    }
                }

                // Index i comes from the adapter. List.get throws if i is outside the list, so the
                // null check covers only a null element.
                CartListBean.ListBean store = mCartList.get(i);
                if (store != null) {

                    if (isEditMode) {
                        store.setDelete(checkNum == zNum);
                    } else {
                        store.setStatus(checkNum == zNum);
                    }
                }
                mCartAdapter.notifyDataSetChanged();
                // Runs this listener's changeCheckState, which recomputes the check-all box and
                // the total.
                changeCheckState();
            }

            @Override
            public void clickAddGoodsNum(int i, int j, CartListBean.ListBean.GoodsBean data) {
                // 商品增加
                if (data == null) {
                    return;
                }

                // The new quantity is not applied here; the presenter's checkStock decides what
                // quantity is allowed.
                int addNum = data.getNum() + 1;
                if (addNum <= 0) {
                    return;
                }
                mvpPresenter.checkStock(addNum, data);
            }

            @Override
            public void clickSubtractionGoodsNum(int i, int j, CartListBean.ListBean.GoodsBean data) {
                // 商品减少
                if (data == null) {
                    return;
                }

                // A quantity of 1 cannot go lower; a line is removed only through delete.
                int spNum = data.getNum() - 1;
                if (spNum <= 0) {
                    return;
                }
                mvpPresenter.checkStock(spNum, data);
            }

            @Override
            public void inputGoodsNum(int i, int j, int number, CartListBean.ListBean.GoodsBean data) {
                // 商品数量输入事件
                if (data == null) {
                    return;
                }
                // Typed quantities of zero or less are ignored and not sent to the presenter.
                if (number <= 0) {
                    return;
                }
                mvpPresenter.checkStock(number, data);
            }

            @Override
            public void openGoodsAttrChange(int i, int j, CartListBean.ListBean.GoodsBean data) {
                // 打开商品属性修改弹出框
                mCurrentGoodsAttr = data;
                openGoodsAttrDialog(data);
            }

            @Override
            public void changeCheckState() {
                // 改变所选状态
                getCheckAllState();

                updateCheckAllView();

                commodityCalculation();
            }

            // Intentionally empty: store-level ticks are handled through clickGoodsCheck and the
            // item loops.
            @Override
            public void clickStoreCheckAll(int position, boolean isChecked) {
                // 点击店铺全选事件
            }
        });

        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pulling down reloads the list; the presenter's refreshCartList callback stops
                // the spinner through finishRefreshView.
                mvpPresenter.loadCarList();
            }
        });
    }

    /**
     * 初始化标题栏.
     */
    private void initTitleBar() {
        mTitleBar = findViewById(R.id.etb_title_bar);
        // The right title text is the edit toggle, and its label is swapped by updateEditMode.
        mTitleBar.setTitleText(StringUtils.getString(R.string.shopping_cart)).setLeftClick(this::goBack)
                .setRightTextVisibility(View.VISIBLE).setRightTitle(StringUtils.getString(R.string.edit_all))
                .setRightClick(this::toggleEditMode);
    }

    /**
     * 初始化界面.
     */
    private void initView() {
        // 初始化标题栏
        initTitleBar();

        // 下拉刷新控件初始化
        mRefreshLayout = findViewById(R.id.srl_refresh);
        // Only pull-to-refresh is used; the list is loaded in one request with no paging.
        mRefreshLayout.setEnableLoadMore(false);

        // RecyclerVie控件初始化
        mRvCartList = findViewById(R.id.rv_cart_list);
        mRvCartList.setLayoutManager(new LinearLayoutManager(this));
        // RecyclerView列表展示设置适配器
        mRvCartList.setAdapter(mCartAdapter);

        // 底部操作栏初始化
        mRlBottomOption = findViewById(R.id.rl_bottom_option);
        mLlCartCheckAll = findViewById(R.id.ll_cart_check_all);
        mCbCartCheckAll = findViewById(R.id.cb_cart_check_all);
        mTvCartCheckAll = findViewById(R.id.tv_cart_check_all);
        mTvCartTotalPrice = findViewById(R.id.tv_cart_total_price);
        mBtnSubmit = findViewById(R.id.btn_submit);

        // 购物车列表为空初始化
        mLlCartEmpty = findViewById(R.id.ll_cart_empty);
        mBtnGoShopping = findViewById(R.id.btn_to_shopping);
    }

    /**
     * 加载数据.
     */
    private void loadData() {
        mvpPresenter.loadCarList();
    }

    /**
     * 打开商品属性信息.
     *
     * @param data 商品信息
     */
    private void openGoodsAttrDialog(CartListBean.ListBean.GoodsBean data) {
        // A null row is ignored. Otherwise details are fetched by goods id, and the presenter
        // opens the attribute popup through the view overload openGoodsAttrDialog.
        if (data == null) {
            return;
        }
        String goodsId = data.getGoodsId()+"";
        mvpPresenter.getGoodsDetails(goodsId, data);
    }

    /**
     * 编辑模式刷新界面.
     */
    private void updateEditMode() {
        // The title reads done in edit mode and edit otherwise. Refresh is disabled while editing,
        // so a reload cannot replace the list while items are ticked for deletion.
        mTitleBar.setRightTitle(StringUtils.getString(isEditMode ? R.string.edit_success : R.string.edit_all));
        mCartAdapter.setEditMode(isEditMode);
        // 编辑模式关闭下拉刷新，非编辑模式允许下拉刷新
        mRefreshLayout.setEnableRefresh(!isEditMode);
        if (isEditMode) {
            mBtnSubmit.setTextColor(getResources().getColor(R.color.color_black));
            mBtnSubmit.setText(R.string.delete);
            mBtnSubmit.setBackgroundResource(R.drawable.delete_goods_bg);
        } else {
            mBtnSubmit.setText(getString(R.string.to_clearing1) + "(" + mCheckGoodsNum + ")");
            mBtnSubmit.setTextColor(getResources().getColor(R.color.color_ffffff));
            mBtnSubmit.setBackgroundResource(R.drawable.go_pay_background);
        }

        // The check-all box and total must be recomputed because the other flag set is now active.
        // commodityCalculation runs last, so for a zero total its button text wins.
        getCheckAllState();

        updateCheckAllView();
        updateSubmitBtn();

        commodityCalculation();
    }

    /**
     * MVP创建P类.
     *
     * @return P类
     */
    @Override
    public NewShoppingCartPresenter createPresenter() {
        return new NewShoppingCartPresenter(this);
    }

    /**
     * 隐藏软键盘.
     */
    @Override
    public void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * 购物车列表数据为空视图处理.
     *
     * @param isDisplay 展示标志
     */
    @Override
    public void displayEmptyView(boolean isDisplay) {
        // An empty cart hides both the list and the bottom bar and shows the go-shopping layout; a
        // non-empty cart reverses this.
        if (isDisplay) {
            mRlBottomOption.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.GONE);
            mLlCartEmpty.setVisibility(View.VISIBLE);
        } else {
            mRlBottomOption.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mLlCartEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 完成下拉刷新视图.
     */
    @Override
    public void finishRefreshView() {
        // The null check guards calls made before initView has found the layout; finishLoadMore is
        // harmless because load-more is disabled.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 获取网络请求失败信息.
     *
     * @param msg 错误信息
     */
    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }

    /**
     * 刷新购物车列表.
     *
     * @param cartList 购物车列表数据
     */
    @Override
    public void refreshCartList(List<CartListBean.ListBean> cartList) {
        // A null list keeps the current items, but the spinner still stops and the total is still
        // recomputed.
        if (cartList != null) {
            mCartList.clear();
            mCartList.addAll(cartList);
            mCartAdapter.notifyDataSetChanged();
        }
        finishRefreshView();
        // 计算选中总价
        commodityCalculation();
    }

    /**
     * 更新购物车列表.
     */
    @Override
    public void updateCartList() {
        // Used after in-place changes to rows, such as a new quantity or attribute, where the list
        // itself is not replaced.
        if (mCartAdapter != null) {
            mCartAdapter.notifyDataSetChanged();
        }
        // 计算选中总价
        commodityCalculation();
    }

    /**
     * 打开商品属性信息弹框.
     *
     * @param resultBean 商品详情信息
     * @param isDiscount 是否参与优惠
     * @param attrList   属性列表
     * @param attrJson   属性集合JSON数据
     * @param hashAttr   当前商品是否含有属性
     */
    @Override
    public void openGoodsAttrDialog(GoodsInfoBean resultBean, boolean isDiscount, List<String> attrList, String attrJson, boolean hashAttr) {

        // Opens the attribute picker as a bottom popup with a shadowed background that does not
        // move up for the keyboard.
        BottomTypeXpopup bottomPopupView = new BottomTypeXpopup(this, resultBean, true, attrList, attrJson, true);
        new XPopup.Builder(this).moveUpToKeyboard(false)
                .hasShadowBg(true)
                .asCustom(bottomPopupView)
                .show();
    }

    /**
     * 属性弹框里改的数量：检查库存，并把弹框所属的那一行改成库存允许的数量.
     *
     * @param num 弹框里的数量
     */
    public void checkStock(int num) {
        // Applies to the row stored by openGoodsAttrChange; mCurrentGoodsAttr is null until a
        // row's attribute popup has been opened.
        mvpPresenter.checkStock(num, mCurrentGoodsAttr);
    }

    /**
     * 接收集合类型参数,修改商品属性.
     *
     * @param bottomBackShopCartBean 参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeEvent(PopBottomBackShopCartBean bottomBackShopCartBean) {
        String goodsAttrId = bottomBackShopCartBean.getGoods_attr_id();
        String money = bottomBackShopCartBean.getMoney();
        String typeString = String.valueOf(bottomBackShopCartBean.getAttrNames());
        String typeIds = String.valueOf(bottomBackShopCartBean.getAttrIds());
        String goodsStocks = String.valueOf(bottomBackShopCartBean.getGoods_stock());
        // Requires mCurrentGoodsAttr to be set by openGoodsAttrChange; getId on a null row throws.
        String cartId = String.valueOf(mCurrentGoodsAttr.getId());
        String number = bottomBackShopCartBean.getNum();
        // Sends the cart row id, the chosen attribute id and the quantity so the presenter can
        // update that row.
        mvpPresenter.changeGoodsAttr(cartId, goodsAttrId, number, bottomBackShopCartBean, mCurrentGoodsAttr);
    }

    /**
     * 发送EventBus事件.
     *
     * @param result 返回码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitCallback(String result) {
        // Every String posted on the bus reaches this method, including the "delete_num" it posts
        // itself; only "yes" is acted on.
        if (result.equals("yes")) {
            // 提交订单成功，刷新购物车列表
            mvpPresenter.loadCarList();
            int cartNumber = sharePrefsHelper.getInt("cart_count", 0);
            // Example: a stored count of 5 with 3 submitted lines leaves 2. The stored value is
            // lowered by lines, not by quantities.
            sharePrefsHelper.putInt("cart_count", cartNumber - mSubmitGoodsNum);
            EventBus.getDefault().post("delete_num");

        }
    }

    /**
     * 订阅者
     *
     * @param event 支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paymentCallback(PaymentStatusEvent event) {
        mvpPresenter.loadCarList();
    }

    /**
     * 订阅者
     *
     * @param event 购物车事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitCallback(ShoppingCartEvent event) {
        // A null event or one without the delete flag leaves the cart open.
        if (event != null && event.isDelete()) {
            finish();
        }
    }

    /**
     * 更新全选状态.
     *
     * @param b 是否全选
     */
    @Override
    public void updateCheckAllState(boolean b) {
        // Lets the presenter set the check-all state directly instead of deriving it from the item
        // flags.
        isCheckAll = b;
        updateCheckAllView();
    }


    public void updateCheckAllView() {
        mCbCartCheckAll.setChecked(isCheckAll);

        // Hiding the keyboard on every check-all refresh closes it after the user has typed a
        // quantity.
        hideSoftInput();
    }

    /**
     * 设置底部结算栏的功能（编辑按钮，删除按钮，结算按钮）
     */
    public void updateSubmitBtn() {
        // Must match the branches in updateEditMode; commodityCalculation calls this only when the
        // total is not zero.
        if (isEditMode) {
            mBtnSubmit.setTextColor(getResources().getColor(R.color.color_black));
            mBtnSubmit.setText(R.string.delete);
            mBtnSubmit.setBackgroundResource(R.drawable.delete_goods_bg);
        } else {
            mBtnSubmit.setText(getString(R.string.to_clearing1) + "(" + mCheckGoodsNum + ")");
            mBtnSubmit.setTextColor(getResources().getColor(R.color.color_ffffff));
            mBtnSubmit.setBackgroundResource(R.drawable.go_pay_background);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters after super.onDestroy so the destroyed activity no longer receives bus
        // events.
        super.onDestroy();
        // 注销订阅者
        EventBus.getDefault().unregister(this);
    }

}
