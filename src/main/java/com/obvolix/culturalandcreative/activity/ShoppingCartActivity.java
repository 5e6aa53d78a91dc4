/*
 * Shows the user's shopping cart as an expandable list of shop groups and their goods, and drives
 * checkout, deletion, quantity edits and attribute changes. Requests go through the presenter, and
 * results come back through the ShoppingCartView callbacks. Each success updates the shared
 * cartData list, which the adapter also holds, then recomputes the total and the selected-row
 * count. One screen-wide flag switches between checkout selection (status flags, mirrored in
 * ShoppingCartDBHelper) and delete selection (delete flags). Many callbacks act on the row last
 * recorded in groupPosition/childPosition or mEditGroupPosition/mEditChildPosition, so those must
 * be set before the matching request is sent.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.KeyboardUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.adapter.CartExpandAdapter;
import com.obvolix.culturalandcreative.adapter.CustomExpandableListView;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.culturalandcreative.bean.CartNumBean;
import com.obvolix.culturalandcreative.bean.CheckStockBean;
import com.obvolix.culturalandcreative.bean.GoodsInfoBean;
import com.obvolix.culturalandcreative.bean.PopBottomBackShopCartBean;
import com.obvolix.culturalandcreative.presenter.ShoppingCartPresenter;
import com.obvolix.culturalandcreative.view.ShoppingCartView;
import com.obvolix.database.ShoppingCartDBHelper;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.event.ShoppingCartEvent;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.ToastUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.cartcallback.DoubleFormatTool;
import com.obvolix.util.cartcallback.OnChildCheckedListener;
import com.obvolix.util.cartcallback.OnChildTypeClickListener;
import com.obvolix.util.cartcallback.OnGroupCheckedListener;
import com.obvolix.util.cartcallback.OnItemAddAndSubtractListener;
import com.obvolix.util.cartcallback.SoftKeyBoardsShowHideListener;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.popup.BottomTypeXpopup;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with EventBus from onCreate to onDestroy; handles clicks on the checkout/delete
 * button, the edit toggle and the go-shopping button.
 */
public class ShoppingCartActivity extends MvpUtilActivity<ShoppingCartPresenter>implements ShoppingCartView,View.OnClickListener {
    private FrameLayout r_head_layout;
    private TextView title_name, title_right,goods_price,to_shopping_btn,go_pay;
    private LinearLayout cart_null_layout;
    private CustomExpandableListView cart_listview;
    private SmartRefreshLayout smart_refresh;
    private CheckBox shopping_car_checkbox;
    /**
     * Created once in onCreate and handed to the adapter; carListBean refills this same instance
     * rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private List<CartListBean.ListBean> cartData;
    private RelativeLayout bottom_layout;
    private CartExpandAdapter cartExpandAdapter;
    /**
     * num holds the quantity of the row being changed; each edit, button press and keyboard hide
     * overwrites it.
     */
    private int count, num=1;
    /**
     * Counts selected rows, not units: showCommodityCalculation adds one per counted row, whatever
     * that row's quantity.
     */
    public int goods_num=0;
    /**
     * Set by onTypeClick to the row whose attributes are being changed; the go_pay branch also
     * reuses it as a per-group marker that some row was picked, and clears it.
     */
    private CartListBean.ListBean.GoodsBean goodsBean;
    private String goods_attr_id;
    private double price;
    /**
     * Comma-separated cart ids built by the go_pay branch, each followed by a comma, e.g.
     * "12,15,"; delCar trims the last comma after a successful delete.
     */
    private String id="0";
    private String cart_id="0";
    /**
     * Chooses which flag every selection handler reads and writes: delete flags when true, status
     * flags otherwise.
     */
    private boolean isEditMode;
    /**
     * Row last touched by an adapter callback; getGoodsInfo, checkStock, changeGoodsAttr and the
     * soft-keyboard listener all read it.
     */
    private int groupPosition = 0,childPosition = 0;
    private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
    /**
     * Rebuilt on each go_pay click with new group objects that hold only the chosen rows.
     */
    private List<CartListBean.ListBean> selecteds = new ArrayList<>();
    private BottomTypeXpopup bottomTypeXpopup;
    /**
     * type is passed back to the popup in the checkStock response; attr_num is the quantity chosen
     * in the popup, applied in changeGoodsAttr.
     */
    private int type,attr_num=1;
    /**
     * goodsnum is set by the adapter's keyboard-hide callback and cleared at the end of the
     * checkStock response, so only a stock check started there rewrites the row's quantity.
     */
    private String goodsnum,attr_value,attrMoney,attr_id,attr_value1;
    private boolean isFirst = false;
    /**
     * Holds cartId, goodsId and attrId, and later num, for the quantity change sent after a
     * successful stock check.
     */
    private Map<String , String > attrMaps = new ArrayMap<>();
    /**
     * Attribute value ids of the current row, passed to the popup so it opens with them chosen.
     */
    private List<String> indexs = new ArrayList<>();
    /**
     * Replaced by onTypeEvent with the maps carried on the popup event.
     */
    public TreeMap<Integer,String> attrNames = new TreeMap<>();
    public TreeMap<Integer,String> attrIds = new TreeMap<>();
    private int goods_stock;
    /**
     * False when changeGoodsAttr follows a popup attribute choice, true when it only carries a
     * typed quantity; changeGoodsAttr copies the popup values onto the row only in the first case.
     */
    private boolean isNumAttrChange = false;
    //首次键盘收起回调时不处理
    private boolean isFirstLoad = true;
    //键盘收起时是自增还是自减
    private boolean isAdd = true;
    //当前编辑商品的position
    private int  mEditGroupPosition = 0;
    private int  mEditChildPosition = 0;
    /**
     * Quantity written into the row when an increase or decrease response arrives; on a failed
     * response it becomes the stock the server returns, if any.
     */
    private int  mEditNum = 0;
    /**
     * 初始化视图
     */
    public void initView() {
        // Must run after setContentView, since every lookup reads the inflated layout. The header
        // gets top padding equal to the status bar height so its content sits below the status
        // bar.
        r_head_layout = (FrameLayout)findViewById(R.id.r_head_layout);
        r_head_layout.setPadding(0, getStatusBarHeight(), 0, 0);
        title_name =(TextView)findViewById(R.id.title_name);
        title_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        cart_null_layout = (LinearLayout)findViewById(R.id.cart_null_layout);
        cart_listview = (CustomExpandableListView)findViewById(R.id.cart_listview);
        smart_refresh = (SmartRefreshLayout)findViewById(R.id.smart_refresh);
        shopping_car_checkbox = (CheckBox)findViewById(R.id.shopping_car_checkbox);
        title_right = (TextView)findViewById(R.id.title_right);
        goods_price = (TextView)findViewById(R.id.goods_price);
        to_shopping_btn = (TextView)findViewById(R.id.to_shopping_btn);
        bottom_layout = (RelativeLayout)findViewById(R.id.bottom_layout);
        go_pay = (TextView)findViewById(R.id.go_pay);
        go_pay.setOnClickListener(this);
        title_name.setText(R.string.shopping_cart);
        title_right.setText(R.string.edit_all);
        title_right.setVisibility(View.VISIBLE);
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingCartActivity.this.finish();
            }
        });
        title_right.setOnClickListener(this);
        //去购物
        to_shopping_btn.setOnClickListener(this);
        // Only pull-to-refresh is used; each pull reloads the whole cart, and carListBean stops
        // the spinner through finishRefreshView.
        smart_refresh.setEnableLoadMore(false);
        smart_refresh.setOnRefreshListener(refreshLayout -> {
            refreshGoodsList(refreshLayout);
        });
    }
    private void refreshGoodsList(RefreshLayout refreshLayout) {
        //下拉刷新
        getGoodsList();
    }

    /**
     * 获取购物车列表
     */
    public void getGoodsList(){
        // The result arrives in carListBean, which rebuilds the list and the selection state.
        mvpPresenter.getCarList();
    }

    /**
     *
     * @param cart_ids 逗号分隔的购物车id
     */
    private void deleteCartByCartIds(String cart_ids) {
        if (!TextUtils.isEmpty(cart_ids)) {
            String[] cart_id = cart_ids.split(",");
            if (cart_id != null) {
                //刷新购物车数据
                for (int i = 0; i < cart_id.length; i++) {
                    String cartId = cart_id[i];
                    for (Iterator<CartListBean.ListBean> iterator = selecteds.iterator(); iterator.hasNext(); ) {

                        List<CartListBean.ListBean.GoodsBean> cartChildrenBeans = iterator.next().getGoodsList();
                        for (Iterator<CartListBean.ListBean.GoodsBean> iterator1 = cartChildrenBeans.iterator(); iterator1.hasNext(); ) {
                            if (cartId.equals(String.valueOf(iterator1.next().getId()))) {
                                iterator1.remove();
                            }
                        }
                        //商店的商品list集合的大小
                        if (cartChildrenBeans.size() <= 0) {
                            //移除一个商店
                            iterator.remove();
                        }
                    }
                }
                cartExpandAdapter.setData(cartData);
                //清空价格
                price = 0;
                goods_num = 0;
                goods_price.setText("0.00");
                if (null != shopping_car_checkbox) {
                    shopping_car_checkbox.setChecked(false);
                }
            }
        }
    }

    /**
     * Mirrors a checkout selection into ShoppingCartDBHelper, keyed by goods id and attribute id;
     * in edit mode it does nothing, so ticking rows for deletion leaves the saved checkout
     * selection untouched.
     */
    private void handleCheckGoods(boolean isChecked, int goodsId, int attrId) {
        if (isEditMode) {
            return;
        }
        if (isChecked) {
            ShoppingCartDBHelper.getInstance().addCheckGoods(goodsId,attrId);
        }else {
            ShoppingCartDBHelper.getInstance().removeCheckGoods(goodsId,attrId);
        }
    }

    /**
     * 处理购物车选中商品
     */
    private void handleShoppingCartData() {
        // Rebuilds status flags from the ids saved in ShoppingCartDBHelper, so the checkout
        // selection survives each reload.
        if (null == cartData) {
            return;
        }
        List<String> checkGoodsList = ShoppingCartDBHelper.getInstance().getCheckGoodsIds();
        int carGoodsCount = 0;
        int checkGoodsCount = 0;
        for (CartListBean.ListBean cartGroupBean : cartData) {

            List<CartListBean.ListBean.GoodsBean> goodsList = cartGroupBean.getGoodsList();
            carGoodsCount += goodsList.size();
            //统计每组商品中被选中的商品总数
            int checkGroupGoodsCount = 0;
            for (CartListBean.ListBean.GoodsBean goodsBean : goodsList) {
                // Saved ids are strings of the form goodsId:attrId, e.g. goods 12 with attribute 0
                // matches "12:0"; the same goods with another attribute is a separate entry.
                if (checkGoodsList.contains(goodsBean.getGoodsId()+":"+goodsBean.getGoodsAttrId())) {
                    checkGroupGoodsCount++;
                    checkGoodsCount++;
                    goodsBean.setStatus(true);
                } else {
                    goodsBean.setStatus(false);
                }
                goodsBean.getGoodsType();
            }
            //判断某一组商品的商品否是全选
            cartGroupBean.setStatus(checkGroupGoodsCount == goodsList.size());
        }
        if (null != shopping_car_checkbox) {
            // The master box is ticked when every row is checked; an empty cart also ticks it.
            shopping_car_checkbox.setChecked(carGoodsCount == checkGoodsCount);
        }
        // Stores the number of rows, not the number of units.
        ShoppingCartDBHelper.getInstance().setShoppingCartCount(carGoodsCount);
    }

    /**
     * Dispatches the checkout/delete button, the go-shopping button, the back button and the edit
     * toggle; the go_pay branch reads whichever flag isEditMode selects.
     */
    @RequiresApi(api = 23)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //去结算
            case R.id.go_pay:
                if (cartData == null) {
                    return;
                }
                // The collectors are reset, so id and attr_id are rebuilt from scratch on every
                // press and a later delete uses only the rows chosen now.
                selecteds.clear();
                id="";
                attr_id ="";
                goodsBean = null;
                for (int i = 0; i < cartData.size(); i++) {
                    //重新组装数据进行订单结算
                    ArrayList<CartListBean.ListBean.GoodsBean> goodsList = new ArrayList<>();
                    for (int j = 0; j < cartData.get(i).getGoodsList().size(); j++) {
                        // Rows marked as stock info are never sent to checkout or deletion.
                        if(!cartData.get(i).getGoodsList().get(j).isStockInfo()){
                            boolean isStatus = cartData.get(i).getGoodsList().get(j).isStatus();
                            if (isEditMode) {
                                isStatus = cartData.get(i).getGoodsList().get(j).isDelete();
                            }
                            if (isStatus) {
                                // Each chosen row appends its cart id and a comma, e.g. rows 12
                                // and 15 give "12,15,".
                                id = id+ cartData.get(i).getGoodsList().get(j).getId()+",";
                                // attr_id gets an entry only for rows with a nonzero attribute id
                                // or a non-null parent attribute id; delCar later passes it to
                                // removeCheckGoodsList alongside id.
                                if(cartData.get(i).getGoodsList().get(j).getGoodsAttrId()!=0){
                                    attr_id = attr_id+ cartData.get(i).getGoodsList().get(j).getGoodsAttrId()+",";
                                }else if(cartData.get(i).getGoodsList().get(j).getGoodsAttrPid()!=null){
                                    attr_id = attr_id+ cartData.get(i).getGoodsList().get(j).getGoodsAttrId()+",";
                                }
                                goodsBean = cartData.get(i).getGoodsList().get(j);
                                goodsList.add(goodsBean);
                            }
                        }
                    }
                    // goodsBean is non-null only if this group gave a row, so groups with nothing
                    // chosen are left out; it is cleared so the next group starts unmarked.
                    if (goodsBean != null) {
                        // The new group carries only the chosen rows plus the shop's id, name,
                        // type and self flag; cartData itself is left unchanged.
                        CartListBean.ListBean cartGroupBean = new CartListBean.ListBean();
                        cartGroupBean.setGoodsList(goodsList);
                        goodsBean = null;
                        if (cartData.get(i) != null) {
                            cartGroupBean.setClubId(cartData.get(i).getClubId());
                            cartGroupBean.setClubName(cartData.get(i).getClubName());
                            cartGroupBean.setType(cartData.get(i).getType());
                            cartGroupBean.setIsSelf(cartData.get(i).getIsSelf());
                        }
                        selecteds.add(cartGroupBean);
                    }
                }
                // The button label tells the mode: outside edit mode it contains the checkout
                // text, and in edit mode it reads the delete text.
                if(go_pay.getText().toString().contains(getString(R.string.to_clearing1))){
                    if (selecteds.size() > 0) {
                        if(selecteds.get(0).getGoodsList().size()==0){
                            ToastUtil.show(this, R.string.please_select_goods, Toast.LENGTH_LONG);
                            return;
                        }
                        // Passes the rebuilt groups and request code 103 to the order screen.
                        ActivitySkipUtils.gotoCreateOrderAct(selecteds, 103);
                    } else {
                        ToastUtil.show(this, R.string.please_select_goods, Toast.LENGTH_LONG);
                    }
                }else{
                    // Deleting asks for confirmation first; on confirm the presenter deletes the
                    // ids collected above, and the result arrives in delCar.
                    new CommonDialog(this, getResources().getString(R.string.delete_goods),
                            getResources().getString(R.string.determine),
                            getResources().getString(R.string.str_cancle),
                            new CommonDialog.PriorityListener() {
                                @Override
                                public void refreshPriorityUI() {
                                    mvpPresenter.delCar(id);
                                }
                            }).show();
                }
                break;
            //去购物
            case R.id.to_shopping_btn:
                // Opens MainActivity with a from extra; with no break, execution continues into
                // the title_back case, so this screen also finishes.
                Intent intent_2 = new Intent(ShoppingCartActivity.this, MainActivity.class);
                intent_2.putExtra("from", "Cultural_and_Creative");
                startActivity(intent_2);
            case R.id.title_back:
                this.finish();
                break;
            case R.id.title_right:
                if (cartData == null) {
                    return;
                }
                // On entering edit mode, rows with stock 0 get Integer.MAX_VALUE so that
                // showCommodityCalculation counts them while they are ticked for deletion; that
                // method skips rows with no stock unless their goods type is 2. Leaving edit mode
                // turns MAX_VALUE back into 0. Both loops test the title before it is switched
                // below, and pull-to-refresh stays off while editing.
                if(title_right.getText().toString().equals(getResources().getString(R.string.edit_all))){
                    for (int i = 0; i < cartData.size(); i++) {
                        for (int j = 0; j < cartData.get(i).getGoodsList().size(); j++) {
                            if(cartData.get(i).getGoodsList().get(j).getStock()==0){
                                cartData.get(i).getGoodsList().get(j).setStock(Integer.MAX_VALUE);
                            }
                        }
                    }
                    cartExpandAdapter.notifyDataSetChanged();
                    smart_refresh.setEnableRefresh(false);
                }else{
                    for (int i = 0; i < cartData.size(); i++) {
                        for (int j = 0; j < cartData.get(i).getGoodsList().size(); j++) {
                            if(cartData.get(i).getGoodsList().get(j).getStock()==Integer.MAX_VALUE){
                                cartData.get(i).getGoodsList().get(j).setStock(0);
                            }
                        }
                    }
                    cartExpandAdapter.notifyDataSetChanged();
                    smart_refresh.setEnableRefresh(true);
                }
                //更新UI
                if (title_right.getText().toString().equals(getString(R.string.edit_all))) {
                    // Entering edit mode gives the button the delete style and tells the adapter;
                    // leaving it restores the checkout label with the current selected-row count.
                    title_right.setText(R.string.edit_success);
                    //进入编辑模式
                    go_pay.setTextColor(getResources().getColor(R.color.color_black));
                    go_pay.setText(R.string.delete);
                    go_pay.setBackground(getResources().getDrawable(R.drawable.delete_goods_bg));
                    isEditMode = true;
                    cartExpandAdapter.switchEditMode(true);
                } else {
                    title_right.setText(R.string.edit_all);
                    go_pay.setText(getString(R.string.to_clearing1)+"("+goods_num+")");
                    go_pay.setTextColor(getResources().getColor(R.color.color_ffffff));
                    go_pay.setBackground(getResources().getDrawable(R.drawable.go_pay_background));
                    isEditMode = false;
                    cartExpandAdapter.switchEditMode(false);
                }
                // Recomputes with the newly active flag set, so the total shows delete-ticked rows
                // in edit mode and checkout rows otherwise.
                showCommodityCalculation();
                //是否全部被选中
                boolean isGroupChecked = true;
                for (int i = 0; i < cartData.size(); i++) {
                    for (int j = 0; j < cartData .get(i).getGoodsList().size(); j++) {
                        boolean isStatus = cartData.get(i).getGoodsList().get(j).isStatus();
                        if (isEditMode) {
                            isStatus = cartData.get(i).getGoodsList().get(j).isDelete();
                        }
                        if (!isStatus) {
                            isGroupChecked= false;
                            break;
                        }
                    }
                }
                if (isGroupChecked) {
                    shopping_car_checkbox.setChecked(true);
                } else {
                    shopping_car_checkbox.setChecked(false);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set before initView looks up views, and cartData exists and
        // is given to the adapter before the first load, whose result fills that same list.
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        // Registered here and unregistered in onDestroy; the handlers take popup choices, the
        // "yes" string and ShoppingCartEvent.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_shopping_cart);
        initView();
        cartData = new ArrayList<>();
        cartExpandAdapter = new CartExpandAdapter(this);
        cartExpandAdapter.setData(cartData);
        cart_listview.setAdapter(cartExpandAdapter);
        getGoodsList();
        // A later keyboard hide submits a typed quantity; see registerSoftInputChangedListener.
        registerSoftInputChangedListener();
    }

    /**
     * Runs after each successful load: expands every group, stops groups from collapsing, and
     * installs the adapter callbacks that keep selection, quantities and attributes in step with
     * the server.
     */
    private void showExpandData() {
        int count = cartData.size();
        for (int position = 0; position < count; position++) {
            cart_listview.expandGroup(position);
        }

        // Removes the default arrow; because the group click below is consumed, groups stay
        // expanded.
        cart_listview.setGroupIndicator(null);
        /**
         * 点击Group时不会展开或收缩
         */
        cart_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the list never collapses or expands a
                // group.
                return true;
            }
        });
        //实现商店中全选接口
        cartExpandAdapter.setOnGroupCheckedListener(new OnGroupCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked, int groupPosition) {

                //实现组checkbox点击全选和不全选以及自动显示checkbox
                if (isEditMode) {
                    // A group tick sets the group's flag and every row's flag in the active set;
                    // unlike the master box, it also changes rows marked as stock info.
                    cartData.get(groupPosition).setDelete(isChecked);
                }else {
                    cartData.get(groupPosition).setStatus(isChecked);
                }
                //组的店铺全选
                int childrenCount = cartData.get(groupPosition).getGoodsList().size();
                //改变某一组的子checkbox
                for (int i = 0; i < childrenCount; i++) {
                    if (isEditMode) {
                        cartData.get(groupPosition).getGoodsList().get(i).setDelete(isChecked);
                    }else {
                        cartData.get(groupPosition).getGoodsList().get(i).setStatus(isChecked);
                    }
                    CartListBean.ListBean.GoodsBean bean = cartData.get(groupPosition).getGoodsList().get(i);
                    int goodsId = bean.getGoodsId();
                    int cartId = bean.getGoodsAttrId();
                    // Saves each row's checkout choice; this does nothing in edit mode.
                    handleCheckGoods(isChecked,goodsId,cartId);
                }
                // Scans every row of every group, so the master box is ticked only when all rows
                // carry the active flag; one unticked row anywhere clears it.
                boolean isChildCount = true;
                for (int j = 0; j <cartData.size(); j++) {
                    for (int i = 0; i < cartData.get(j).getGoodsList().size(); i++) {

                        boolean isStatus = cartData.get(j).getGoodsList().get(i).isStatus();
                        if (isEditMode) {
                            isStatus = cartData.get(j).getGoodsList().get(i).isDelete();
                        }
                        if (!isStatus) {
                            isChildCount = false;
                        }
                    }
                }
                if (!isChildCount) {
                    shopping_car_checkbox.setChecked(false);
                }else {
                    shopping_car_checkbox.setChecked(true);
                }
                cartExpandAdapter.notifyDataSetChanged();
                showCommodityCalculation();
            }
        });

        //点击全选时，调用该方法计算商品总价和数量
        shopping_car_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //实现全选和不全选监听
                for (int j = 0; j < cartData.size(); j++) {
                    // The master box's state is read after Android has toggled it, so each group
                    // and row takes that new value; rows marked as stock info are skipped.
                    if (isEditMode) {
                        cartData.get(j).setDelete(shopping_car_checkbox.isChecked());
                    } else {
                        if (cartData.get(j) != null) {
                            cartData.get(j).setStatus(shopping_car_checkbox.isChecked());
                        }
                    }
                    for (int z = 0; z < cartData.get(j).getGoodsList().size(); z++) {
                        if(!cartData.get(j).getGoodsList().get(z).isStockInfo()){
                            if (isEditMode) {
                                cartData.get(j).getGoodsList().get(z).setDelete(shopping_car_checkbox.isChecked());
                            } else {
                                cartData.get(j).getGoodsList().get(z).setStatus(shopping_car_checkbox.isChecked());
                            }
                            boolean isChecked = shopping_car_checkbox.isChecked();
                            CartListBean.ListBean.GoodsBean bean = cartData.get(j).getGoodsList().get(z);
                            int goodsId = bean.getGoodsId();
                            int cartId = bean.getGoodsAttrId();
                            handleCheckGoods(isChecked,goodsId,cartId);
                        }
                    }
                }
                cartExpandAdapter.notifyDataSetChanged();
                showCommodityCalculation();
            }
        });

        //实现会员下商品全选接口
        cartExpandAdapter.setOnChildCheckedListener(new OnChildCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked, int groupPosition, int childPosition) {
                //实现会员店铺下商品checkbox点击全选和不全选以及自动显示checkbox
                if (isEditMode) {
                    // A row tick updates that row and saves it to the database when not editing.
                    // It then derives the group flag from all of that group's rows, and the master
                    // box from all rows in the cart.
                    cartData.get(groupPosition).getGoodsList().get(childPosition).setDelete(isChecked);
                }else{
                    cartData.get(groupPosition).getGoodsList().get(childPosition).setStatus(isChecked);
                }
                CartListBean.ListBean.GoodsBean bean = cartData.get(groupPosition).getGoodsList().get(childPosition);
                int goodsId = bean.getGoodsId();
                int cartId = bean.getGoodsAttrId();
                handleCheckGoods(isChecked,goodsId,cartId);
                boolean isGroupCount = true;
                int childCount = 0;
                // The group flag stays true only if no row in the group lacks the active flag; the
                // loop stops at the first row that does.
                for (int j = 0; j < cartData.get(groupPosition).getGoodsList().size(); j++) {
                    boolean isStatus = cartData.get(groupPosition).getGoodsList().get(j).isStatus();
                    if (isEditMode) {
                        isStatus = cartData.get(groupPosition).getGoodsList().get(j).isDelete();
                    }
                    if (!isStatus) {
                        isGroupCount = false;
                        break;
                    }else{
                        childCount = cartData.get(groupPosition).getGoodsList().size()-1;
                    }
                }
                boolean isChildCount = true;
                for (int j = 0; j <cartData.size(); j++) {
                    for (int i = 0; i < cartData.get(j).getGoodsList().size(); i++) {

                        boolean isStatus = cartData.get(j).getGoodsList().get(i).isStatus();
                        if (isEditMode) {
                            isStatus = cartData.get(j).getGoodsList().get(i).isDelete();
                        }
                        if (!isStatus) {
                            isChildCount = false;
                        }
                    }
                }

                // Example: in a group of three rows with two ticked, ticking the third makes
                // isGroupCount true and ticks the group.
                if (isGroupCount) {
                    if (isEditMode) {
                        if (cartData.get(groupPosition) != null) {
                            cartData.get(groupPosition).setDelete(true);
                        }
                    } else {
                        if (cartData.get(groupPosition) != null) {
                            cartData.get(groupPosition).setStatus(true);
                        }
                    }
                } else {
                    if (isEditMode) {
                        if (cartData.get(groupPosition) != null) {
                            cartData.get(groupPosition).setDelete(false);
                        }
                    } else {
                        if (cartData.get(groupPosition) != null) {
                            cartData.get(groupPosition).setStatus(false);
                        }
                    }
                }
                if (isChildCount) {
                    shopping_car_checkbox.setChecked(true);
                }else {
                    shopping_car_checkbox.setChecked(false);
                }
                cartExpandAdapter.notifyDataSetChanged();
                showCommodityCalculation();
            }
        });

        //实现会员下监听加减和编辑商品数量接口
        cartExpandAdapter.setOnItemAddAndSubtractListener(new OnItemAddAndSubtractListener() {
            @Override
            public void omEditCallBack(int delete, int groupPosition, int childPosition,EditText editText) {
                // Called while a quantity is typed: it records the row, and puts the typed number
                // in mEditNum, which the keyboard-hide listener later compares with the row's
                // quantity.
                ShoppingCartActivity.this.groupPosition=groupPosition;
                ShoppingCartActivity.this.childPosition=childPosition;

                mEditGroupPosition = groupPosition;
                mEditChildPosition = childPosition;
                if(editText!=null){
                    String strNum = editText.getText().toString().trim();
                    // When parsing fails, num keeps its earlier value and mEditNum falls back to
                    // the row's current quantity.
                    try {
                        num = Integer.parseInt(strNum);
                        mEditNum = num;
                    }catch (Exception e){
                        e.printStackTrace();
                        mEditNum = cartData.get(groupPosition).getGoodsList().get(childPosition).getNum();
                    }
                }
            }

            @Override
            public void onAddAndSubtractCallback(int type, int groupPosition, int childPosition,int position) {
                // Button presses send the new quantity at once. mEditNum and the mEdit positions
                // are set before the request, so the decrCarNum or incrCarNum response writes the
                // right row. Example: quantity 3 and a plus press send 4 and set mEditNum to 4.
                CartListBean.ListBean.GoodsBean goodsBean = cartData.get(groupPosition).getGoodsList().get(childPosition);
                int cartId = cartData.get(groupPosition).getGoodsList().get(childPosition).getId();
                ShoppingCartActivity.this.groupPosition=groupPosition;
                ShoppingCartActivity.this.childPosition=childPosition;
                //判断商品数量
                num = cartData.get(groupPosition).getGoodsList().get(childPosition).getNum();

                mEditGroupPosition = groupPosition;
                mEditChildPosition = childPosition;
                // 1：减少，2：增加
                if (type == 1) {
                    // The minus button never takes a row below 1: at quantity 1 only a toast is
                    // shown and nothing is sent.
                    if (num > 1) {
                        num = cartData.get(groupPosition).getGoodsList().get(childPosition).getNum();
                        Logger.e("num-1   = " + (num - 1)+",id ="+cartId);
                        mEditNum = (num-1);
                        mvpPresenter.decrCarNum((num-1),cartId,goodsBean);
                    } else {
                        ToastUtil.show(ShoppingCartActivity.this, getResources().getString(R.string.quantitative_restrictions), Toast.LENGTH_LONG);
                    }
                } else if (type == 2) {
                    num = cartData.get(groupPosition).getGoodsList().get(childPosition).getNum();
                    Logger.e("num+1   = " + (num+1)+",id ="+cartId);
                    mEditNum = (num+1);
                    mvpPresenter.incrCarNum((num+1),cartId,goodsBean);
                }
            }
        });

        //商品类型弹窗点击事件
        cartExpandAdapter.setOnChildTypeClickListener(new OnChildTypeClickListener() {
            @Override
            public void onTypeClick(CartListBean.ListBean.GoodsBean cartChildrenBean, int groupPosition, int childPosition) {
                // cart_id and goodsBean are kept for onTypeEvent and getGoodsInfo; the details
                // response opens the attribute popup.
                cart_id = String.valueOf(cartChildrenBean.getId());
                goodsBean= cartChildrenBean;
                //加载响应商品
                ShoppingCartActivity.this.groupPosition=groupPosition;
                ShoppingCartActivity.this.childPosition=childPosition;
                mvpPresenter.getGoodsDetails(String.valueOf(cartChildrenBean.getGoodsId()));
            }
        });

        //键盘收起时校验库存并更新购物车数据
        cartExpandAdapter.setShowHideListener(new SoftKeyBoardsShowHideListener() {
            @Override
            public void keyBoardShow() {
            }

            @Override
            public void keyBoardHide(int groupPosition, int childPosition,String num) {
                // Starts a stock check for the typed quantity; goodsnum marks that the checkStock
                // response should apply it, and attrMaps holds the ids for the changeGoodsAttr
                // request that follows.
                ShoppingCartActivity.this.groupPosition = groupPosition;
                ShoppingCartActivity.this.childPosition = childPosition;
                ShoppingCartActivity.this.goodsnum = num;
                int goods_id = cartData.get(groupPosition).getGoodsList().get(childPosition).getGoodsId();
                int attr_id = 0;
                if(cartData.get(groupPosition).getGoodsList().get(childPosition).getGoodsAttrId()!=0){
                    attr_id = cartData.get(groupPosition).getGoodsList().get(childPosition).getGoodsAttrId();
                }
                int pid = 0;
                if(cartData.get(groupPosition).getGoodsList().get(childPosition).getGoodsAttrPid()!=null){
                    pid = Integer.valueOf(cartData.get(groupPosition).getGoodsList().get(childPosition).getGoodsAttrPid());
                }
                Logger.e("cartId"+cartData.get(groupPosition).getGoodsList().get(childPosition).getGoodsAttrId());
                attrMaps.put("cartId" ,String.valueOf(cartData.get(groupPosition).getGoodsList().get(childPosition).getId()));
                attrMaps.put("goodsId" ,String.valueOf(cartData.get(groupPosition).getGoodsList().get(childPosition).getGoodsId()));
                // The attribute sent is the row's attribute id when both it and the parent id are
                // nonzero, 0 when there is no parent id, and the parent id otherwise. Example:
                // attribute 0 with parent "3" checks stock against 3 and stores attrId "3".
                if(pid!=0&&attr_id!=0){
                    checkStock(goods_id,Integer.valueOf(num), attr_id);
                    attrMaps.put("attrId" ,String.valueOf(attr_id));
                }else{
                    if(pid==0){
                        checkStock(goods_id,Integer.valueOf(num), 0);
                        attrMaps.put("attrId" ,"0");
                    }else{
                        checkStock(goods_id,Integer.valueOf(num), pid);
                        attrMaps.put("attrId" ,String.valueOf(pid));
                    }
                }
            }
        });
        // Shows the total for the freshly loaded rows.
        showCommodityCalculation();
    }

    /**
     * Recomputes the total and the selected-row count from the active flag set, refreshes the
     * button label through upDataBtn, and shows the total rounded half up. A row counts only when
     * its goods type is 2 or its stock is above 0. Example: three ticked rows, one of type 1 with
     * stock 0, give goods_num 2 and a price from the other two rows.
     */
    private void showCommodityCalculation() {
        price = 0;
        goods_num = 0;
        for (int i = 0; i < cartData.size(); i++) {
            for (int j = 0; j < cartData.get(i).getGoodsList().size(); j++) {
                CartListBean.ListBean.GoodsBean cartChildrenBeans = cartData.get(i).getGoodsList().get(j);
                boolean isStatus = cartChildrenBeans.isStatus();
                if (isEditMode) {
                    isStatus = cartChildrenBeans.isDelete();
                }
                if (isStatus) {
                    Log.i("XXX",cartChildrenBeans.getGoodsType()+"--"+cartChildrenBeans.getStock());
                    if (cartChildrenBeans.getGoodsType() == 2||cartChildrenBeans.getStock()>0) {
                        // Each counted row passes its quantity and old price, both as strings, to
                        // DoubleFormatTool.multiplyStr and adds the result.
                        price = price +  DoubleFormatTool.multiplyStr(String.valueOf(cartChildrenBeans.getNum()),cartChildrenBeans.getOldPrice());
                        goods_num++;
                    }

                }
            }
        }
        upDataBtn();
        goods_price.setText(DoubleFormatTool.getRoundHalfUpDoubleStr(String.valueOf(price)));
    }

    /**
     * Receives the popup's attribute choice on the main thread. The values are stored in fields
     * and applied to the row in changeGoodsAttr once the server accepts the change;
     * isNumAttrChange is cleared so that response copies them. The event's num is sent as the last
     * request argument and is also parsed as the new quantity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeEvent(PopBottomBackShopCartBean event) {
        //修改商品规格
        String goods_id = event.getGoods_id();
        goods_attr_id = event.getGoods_attr_id();
        attrMoney =event.getMoney();
        attrNames = event.getAttrNames();
        attrIds = event.getAttrIds();
        goods_stock = event.getGoods_stock();
        String shoppingCartIds = event.getNum();
        isNumAttrChange = false;
        mvpPresenter.changeGoodsAttr(cart_id,goods_id,goods_attr_id,shoppingCartIds);
        attr_value = event.getName();
        attr_num = Integer.valueOf(event.getNum());
    }

    /*
  接口数据接口事件
   */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitCallback(String event) {
        // On "yes" the cart reloads and the stored cart_count drops by the selected-row count,
        // e.g. 10 with goods_num 3 becomes 7. The "delete_num" post also reaches this handler as a
        // String event, but it is ignored because it is not "yes".
        if(event.equals("yes")){
            mvpPresenter.getCarList();
            int count = sharePrefsHelper.getInt("cart_count",0);
            sharePrefsHelper.putInt("cart_count",count-goods_num);
            EventBus.getDefault().post("delete_num");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitCallback(ShoppingCartEvent event) {
        // A ShoppingCartEvent with its delete flag set closes the screen.
        if(event!=null&&event.isDelete()){
            finish();
        }

    }

    /**
     * Handles the cart list response. On code 200 it refills cartData in place, shows either the
     * empty view or the bottom bar, returns to checkout mode, restores saved selections,
     * recomputes totals and expands the groups; otherwise it shows the message. The refresh
     * spinner stops in both cases.
     */
    @Override
    public void carListBean(BaseBean<CartListBean> cartListBean) {
        int code = cartListBean.getCode();
        if (code == 200) {
            List<CartListBean.ListBean> data = cartListBean.getData().getData();
            // A null list keeps the previous rows.
            if(data!=null){
                cartData.clear();
                cartData.addAll(data);
            }
            if (cartData.size()==0||cartData==null) {
                cart_null_layout.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.GONE);
            } else {
                cart_null_layout.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.VISIBLE);
            }
            // This label uses the old goods_num; showCommodityCalculation below rewrites it with
            // the new count.
            go_pay.setText(getString(R.string.to_clearing1)+"("+goods_num+")");
            go_pay.setTextColor(getResources().getColor(R.color.color_ffffff));
            go_pay.setBackground(getResources().getDrawable(R.drawable.go_pay_background));
            isEditMode=false;
            cartExpandAdapter.switchEditMode(false);
            // Must come before showCommodityCalculation, which reads the status flags restored
            // here.
            handleShoppingCartData();

            cartExpandAdapter.notifyDataSetChanged();
            showCommodityCalculation();
            if (cartExpandAdapter != null) {
                showExpandData();
            }
        } else {
            toastShowCenter(cartListBean.getMsg());
        }
        finishRefreshView();
    }

    /**
     * Handles the goods details requested by onTypeClick. It finds the attribute entry that
     * matches the row's current attribute id, turns that entry's comma-separated value ids into
     * indexs, sorts the values and opens the attribute popup. On a code other than 200 no popup
     * opens and the message is shown.
     */
    @Override
    public void getGoodsInfo(BaseBean<GoodsInfoBean> baseBean) {
        int code = baseBean.getCode();
        if(code == 200){
            String attrStr = "";
            if (goodsBean != null) {
                 goodsBean.getAttrValue();
                 // The row's current quantity goes to the popup as a string.
                 attrStr = String.valueOf(goodsBean.getNum());
            }
            List<GoodsInfoBean.AttrStrBean> attr_str = baseBean.getData().getAttr_str();
            String attr_value_id_str;
            int id = cartData.get(groupPosition).getGoodsList().get(childPosition).getGoodsAttrId();
            attr_value_id_str = null;
            for (int i = 0; i < attr_str.size(); i++) {
                // If several entries share the id, the last one wins; if none match, indexs stays
                // empty and the popup gets no preselected values.
                if(attr_str.get(i).getId()==id){
                    attr_value_id_str = attr_str.get(i).getAttrValueIdStr();
                }
            }
            indexs.clear();
            if (attr_value_id_str!= null) {
                String[] split = attr_value_id_str.split(",");
                for (int i = 0; i < split.length; i++) {
                    indexs.add(split[i]);
                }
            }
            GoodsInfoBean data1 = baseBean.getData();
            List<List<GoodsInfoBean.AttrBeanX>> attr = data1.getAttr();
            // Only the value lists in the first attribute group are sorted, shortest name first;
            // Collections.sort is stable, so names of equal length keep their order. Example:
            // "XL", "S", "M" become "S", "M", "XL".
            if (attr.size() > 0) {
                for (GoodsInfoBean.AttrBeanX attrBeanX : attr.get(0)) {
                    Collections.sort(attrBeanX.getValue(), new Comparator<GoodsInfoBean.AttrBeanX.ValueBean>() {
                        @Override
                        public int compare(GoodsInfoBean.AttrBeanX.ValueBean o1, GoodsInfoBean.AttrBeanX.ValueBean o2) {
                            if (o1.getName().length() > o2.getName().length()) {
                                return 1;
                            }
                            return o1.getName().length() < o2.getName().length() ? -1 : 0;
                        }
                    });
                }
            }
            // Kept in a field so the keyboard listener can tell when the popup is showing, and so
            // checkStock can report back to it.
            bottomTypeXpopup = new BottomTypeXpopup(this,data1,true,indexs,attrStr,true);
            new XPopup.Builder(this)
                    .moveUpToKeyboard(false)//弹出时吧弹窗顶到键盘的高度（不适用于有输入框的弹窗）
                    .hasShadowBg(true).asCustom(bottomTypeXpopup).show();
        }else{
            ToastUtil.show(this,baseBean.getMsg(), Toast.LENGTH_LONG);
        }
    }

    //监听软键盘收起，提交编辑后的商品数量
    private void registerSoftInputChangedListener() {
        // A height of 0 or less means the keyboard closed. The first such callback only clears
        // isFirstLoad, and later ones are ignored while the attribute popup is showing. Otherwise
        // the quantity typed into the last edited row (mEditNum) is compared with the row's stored
        // quantity and sent as an increase or a decrease.
        KeyboardUtils.registerSoftInputChangedListener(getWindow(), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height <= 0) {
                    //键盘收起
                    //不是第一次
                    if (!isFirstLoad) {
                        if (bottomTypeXpopup != null && bottomTypeXpopup.isShow()) {
                            return;
                        }
                        if (cartData == null) {
                            return;
                        }
                        CartListBean.ListBean cartGroupBean = cartData.get(groupPosition);
                        if (cartGroupBean != null) {
                            CartListBean.ListBean.GoodsBean cartChildrenBean = cartGroupBean.getGoodsList().get(childPosition);
                            if (cartChildrenBean != null) {
                                int cartId = cartChildrenBean.getId();
                                int goodsId = cartChildrenBean.getGoodsId();
                                int nowNum = cartChildrenBean.getNum();
                                int mNewNum = mEditNum;
                                if (nowNum == mNewNum) {
                                    return;
                                }
                                // The row shows the new value before the server answers, and the
                                // response handler writes mEditNum again afterwards. Example:
                                // stored 3 and typed 5 sends incrCarNum(5); typed 0 is set back to
                                // 3 below.
                                cartChildrenBean.setNum(mNewNum);
                                //自增为true,自减为false
                                isAdd = nowNum < mNewNum ? true : false;
                                num = mEditNum;
                                if (!isAdd) {
                                    // A typed value below 1 sends no request; the row goes back
                                    // to its quantity and a toast is shown.
                                    if (mEditNum >= 1) {
                                        mvpPresenter.decrCarNum(mNewNum,cartId,cartChildrenBean);
                                    } else {
                                        cartChildrenBean.setNum(nowNum);
                                        mEditNum = nowNum;
                                        cartExpandAdapter.notifyDataSetChanged();
                                        ToastUtil.show(ShoppingCartActivity.this, getResources().getString(R.string.quantitative_restrictions), Toast.LENGTH_LONG);
                                    }
                                } else {
                                    //需要自增
                                    mvpPresenter.incrCarNum(mEditNum,cartId,cartChildrenBean);
                                }
                            }
                        }
                    }
                    // Set after the first hide, so only later hides submit quantities.
                    isFirstLoad = false;
                }
            }
        });
    }


    @Override
    public void getMessageFail(String message) {
        toastShowCenter(message);
    }

    @Override
    public void checkStock(BaseBean<Integer> baseBean) {
        // On success the popup, if there is one, learns the stock together with the stored type.
        // If the check came from keyBoardHide (goodsnum is set), the typed quantity is written to
        // the row and sent with the ids in attrMaps. isNumAttrChange is set so changeGoodsAttr
        // only refreshes the list. goodsnum is cleared at the end in both cases.
        if (baseBean.getCode() == 200) {
            if (bottomTypeXpopup != null) {
                // A null payload is reported to the popup as stock 0.
                bottomTypeXpopup.checkStock(true,type,baseBean.getData()!=null?baseBean.getData().intValue():0);
            }
            if(goodsnum!=null){
                cartData.get(groupPosition).getGoodsList().get(childPosition).setNum(Integer.valueOf(goodsnum));
                attrMaps.put("num",goodsnum);
                String cartId = this.attrMaps.get("cartId");
                String goodsId = this.attrMaps.get("goodsId");
                String attrId = this.attrMaps.get("attrId");
                String num = this.attrMaps.get("num");
                isNumAttrChange = true;
                mvpPresenter.changeGoodsAttr(cartId,goodsId,attrId,num);
                cartExpandAdapter.notifyDataSetChanged();
            }
        } else {
            if (bottomTypeXpopup != null) {
                bottomTypeXpopup.checkStock(false,type,baseBean.getData()!=null?baseBean.getData():0);
            }
            if(goodsnum!=null){
                cartData.get(groupPosition).getGoodsList().get(childPosition).setNum(cartData.get(groupPosition).getGoodsList().get(childPosition).getNum());
                cartExpandAdapter.notifyDataSetChanged();
            }
        }
        goodsnum = null;
        showCommodityCalculation();
    }

    @Override
    public ShoppingCartPresenter createPresenter() {
        return new ShoppingCartPresenter(this);
    }

    @Override
    public void decrCarNum(BaseBean<CheckStockBean> baseBean) {
        // In both cases the row ends at mEditNum: the requested quantity on success, or the
        // server's stock on failure when data comes back. Example: asking for 4 and failing with
        // stock 2 leaves the row at 2.
        if (baseBean.getCode() == 200) {
            cartExpandAdapter.isStatus(true, groupPosition,childPosition);
        } else {
            CheckStockBean data = baseBean.getData();
            if (data != null) {
                mEditNum = data.getStock();
            }
            ToastUtil.show(this,baseBean.getMsg(), Toast.LENGTH_LONG);
        }
        // Writes through the mEdit positions recorded with the request.
        cartData.get(mEditGroupPosition).getGoodsList().get(mEditChildPosition).setNum(mEditNum);
        cartExpandAdapter.notifyDataSetChanged();
        showCommodityCalculation();
    }

    @Override
    public void incrCarNum(BaseBean<CheckStockBean> baseBean) {
        // On success the row takes the requested quantity. On failure it takes the server's stock
        // if one is returned, and otherwise keeps the requested one; the adapter's isStatus then
        // receives false and the message is shown.
        if (baseBean.getCode() == 200) {
            cartData.get(mEditGroupPosition).getGoodsList().get(mEditChildPosition).setNum(mEditNum);
            cartExpandAdapter.isStatus(true, groupPosition,childPosition);
        } else {
            CheckStockBean data = baseBean.getData();
            if (data != null) {
                mEditNum = data.getStock();
            }
            cartData.get(mEditGroupPosition).getGoodsList().get(mEditChildPosition).setNum(mEditNum);
            cartExpandAdapter.isStatus(false, groupPosition,childPosition);
            ToastUtil.show(this,baseBean.getMsg(), Toast.LENGTH_LONG);
        }
        showCommodityCalculation();
    }


    @Override
    public void changeGoodsAttr(BaseBean<String> baseBean) {
        // Only a popup-driven change (isNumAttrChange false) copies the stored name, quantity,
        // price, stock and attribute id onto the row; for a quantity-only change, checkStock has
        // already written the quantity.
        if (baseBean.getCode() == 200) {
            if (!isNumAttrChange) {
                cartData.get(groupPosition).getGoodsList().get(childPosition).setGoodsAttrStrName(attr_value);
                cartData.get(groupPosition).getGoodsList().get(childPosition).setNum(attr_num);
                cartData.get(groupPosition).getGoodsList().get(childPosition).setOldPrice(attrMoney);
                cartData.get(groupPosition).getGoodsList().get(childPosition).setStock(goods_stock);
                // A null attribute id leaves the row's attribute id unchanged.
                if(goods_attr_id!=null){
                    cartData.get(groupPosition).getGoodsList().get(childPosition).setGoodsAttrId(Integer.valueOf(goods_attr_id));
                }
            }
            cartExpandAdapter.notifyDataSetChanged();
            showCommodityCalculation();
        } else {
            ToastUtil.show(this,baseBean.getMsg(), Toast.LENGTH_LONG);
        }
        showCommodityCalculation();
    }

    @Override
    public void delCar(BaseBean<CartNumBean> baseBean) {
        // On success the cart reloads and the trailing commas are cut from id and attr_id. The
        // deleted rows' saved checkout choices are removed, the cart count from the response is
        // stored, and "delete_num" is posted.
        if (baseBean.getCode() == 200) {
            getGoodsList();
            // Example: "12,15," becomes "12,15"; an empty attr_id stays empty.
            id = id.substring(0,id.length()-1);
            attr_id = attr_id.isEmpty() ? attr_id : attr_id.substring(0,attr_id.length()-1);

            Logger.e("id==="+id);
            ShoppingCartDBHelper.getInstance().removeCheckGoodsList(id,attr_id);
            //购物车总数
            Logger.e("cart_count",baseBean.getData().getData());
            sharePrefsHelper.putInt("cart_count",baseBean.getData().getData());
            EventBus.getDefault().post("delete_num");
        } else {
            ToastUtil.show(this,baseBean.getMsg(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Sends a stock check for a goods id, a quantity and an attribute id; the result comes back in
     * the checkStock(BaseBean) callback.
     */
    public void checkStock(int goodId,int num,int type) {
        mvpPresenter.checkStock(goodId,num,type);
    }

    /**
     * Stores data in type first, so the response passes it back to the popup, then sends the same
     * check.
     */
    public void checkStock(int goodId,int num,int type, int data) {
        this.type = data;
        Logger.e("goods_num"+num);
        checkStock(goodId,num,type);
    }

    /**
     * Rewrites the button from its current label: in checkout mode it shows the selected-row
     * count, e.g. the checkout text followed by "(2)"; otherwise it shows the delete text.
     */
    public void upDataBtn() {
        if(go_pay.getText().toString().contains(getString(R.string.to_clearing1))){
            go_pay.setText(getString(R.string.to_clearing1)+"("+goods_num+")");
            go_pay.setBackground(getDrawable(R.drawable.go_pay_background));
        }else{
            go_pay.setText(getString(R.string.delete));
            go_pay.setBackground(getDrawable(R.drawable.delete_goods_bg));
        }
    }

    @Override
    public void finishRefreshView() {
        // Stops both indicators; load-more is turned off, so only the refresh indicator can be
        // running.
        if (smart_refresh != null) {
            smart_refresh.finishRefresh();
            smart_refresh.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        unregisterSoftInputChangedListener();
        super.onDestroy();
        // Balances the registration in onCreate; the keyboard listener was removed earlier in this
        // method, and any exception from that removal is only printed.
        EventBus.getDefault().unregister(this);
    }

    private void unregisterSoftInputChangedListener() {
        try {
            //取消注册
            KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
