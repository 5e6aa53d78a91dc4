/*
 * Runs the order confirmation screen: it shows the chosen goods grouped by club, the delivery
 * address, the freight and the total, then either submits a new order or pays an existing one. The
 * intent's flag sets the mode. "cart" and "goods_details" load the goods from the serialized
 * "selecteds" extra in onResume, while "order" with an order_id loads the order through the
 * presenter and rebuilds a one-item list from it. Presenter replies arrive through the
 * ReadyOrderView callbacks, which update the shared selecteds list, address_id and the totals.
 * Each change of quantity or address calls fee() to request freight, and that reply feeds
 * showCommodityCalculation. EventBus events, registered in onCreate and dropped in onDestroy,
 * deliver address picks, address edits, invoice choices and payment completion.
 */
package com.obvolix.culturalandcreative.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lxj.xpopup.XPopup;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.adapter.CustomExpandableListView;
import com.obvolix.culturalandcreative.adapter.ReadyOrderExpandAdapter;
import com.obvolix.culturalandcreative.bean.AddressListBean;
import com.obvolix.culturalandcreative.bean.AddressListCallBack;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.culturalandcreative.bean.ComputeGoodsFeeBean;
import com.obvolix.culturalandcreative.bean.CreateOrderBean;
import com.obvolix.culturalandcreative.bean.InvoiceCallBackBean;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.bean.UpdateAddressCallbackBean;
import com.obvolix.culturalandcreative.presenter.ReadyOrderPresent;
import com.obvolix.culturalandcreative.view.ReadyOrderView;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.event.PaymentStatusEvent;
import com.obvolix.util.DensityUtil;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.ToastUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.cartcallback.DoubleFormatTool;
import com.obvolix.util.cartcallback.OnItemAddAndSubtractListener;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.popup.GoodsInvoiceXpopup;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.util.text.FontSizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter opens this screen through the path "/main/ReadyOrder".
 */
@Route(path = "/main/ReadyOrder")
public class ReadyOrderActivity extends MvpUtilActivity<ReadyOrderPresent> implements ReadyOrderView, View.OnClickListener {
    private CustomExpandableListView order_goods_list;
    private ImageView address_img, title_back;
    private ReadyOrderExpandAdapter readyAdapter;
    private LinearLayout address_layout;
    /**
     * One ListBean per group, each holding its GoodsBean children. getData replaces this list and
     * buildData rebuilds it. Totals, freight requests and createMap all read it. The quantity
     * callbacks change counts in place.
     */
    private List<CartListBean.ListBean> selecteds = new ArrayList<>();
    private List<AddressListBean.ListBean> address_list;
    private TextView title_name, goods_price, commit_order_btn, invoice_name,
            default_icon, order_user_address, order_user_address_details, order_user_name, order_user_phone, goods_rental, goods_fee;
    private RelativeLayout goods_invoice;
    /**
     * price is the goods subtotal from showCommodityCalculation. goods_fee_sum is the freight
     * total last stored by ComputeGoodsFeeBean and is added to price to give sum_price.
     */
    private double price, goods_fee_sum;
    /**
     * num, groupPosition, childPosition and index_flag record the item and the action of the last
     * plus or minus tap, so the asynchronous replies know which GoodsBean to change. address_id
     * stays 0 while no address is chosen, and 0 blocks order submission.
     */
    private int num = 1, groupPosition = 0, childPosition = 0, address_id, index_flag;
    /**
     * Counts goods rows, not units: two rows with quantity 3 each give 2.
     */
    public int goods_num = 0;
    /**
     * Mode from the intent. A null extra becomes a single space, so equals calls never meet null.
     */
    private String flag = "", order_id;
    private OrderDetialsBean orderDetialsBean;
    /**
     * True until the first onPause. getData reloads goods from the intent only while it is true.
     */
    private boolean ShowData = true;
    /**
     * Multipart fields sent by creatOrder. Each put overwrites a key, and the map keeps its
     * entries between submissions, including invoice fields from onInvoiceCallBack.
     */
    private Map<String, RequestBody> maps = new HashMap<>();
    /**
     * Filled by createMap: car_id is a comma-joined list of cart row ids with a trailing comma,
     * and goods_id is a single goods id.
     */
    private String car_id = "", goods_id = "";
    private int goods_sum = 0;
    /**
     * attr_id is the attribute sent with the order, and sum_price is the rounded grand total that
     * creatOrder passes to checkout.
     */
    private String attr_id = "", sum_price = "0.00";
    /**
     * The last invoice choice, handed back to the popup so it reopens with that choice.
     */
    private InvoiceCallBackBean mInvoiceCallBackBean;

    @Override
    public ReadyOrderPresent createPresenter() {
        // The presenter gets this activity as its view, so its replies land in the callbacks
        // below.
        return new ReadyOrderPresent(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        // Registered before any request, so address and invoice events posted later still reach
        // this screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_order);
        // Views must be bound before the mode branch below touches commit_order_btn and
        // goods_invoice.
        initView();
        flag = getIntent().getStringExtra("flag");
        // A space is not empty and matches no mode. With it, a commit passes the address check and
        // then sends nothing.
        if (flag == null) {
            flag = " ";
        }
        order_id = getIntent().getStringExtra("order_id");
        address_id = getIntent().getIntExtra("address_id", 0);
        SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
        // Stores the intent's address id under "address_id", or 0 when the extra is absent.
        sharePrefsHelper.putInt("address_id", address_id);
        // In order mode the existing order is loaded, the button switches to pay, and the invoice
        // row is disabled. Otherwise the invoice row is enabled and only the address list is
        // fetched here, because the goods come from onResume.
        if (isCreatData()) {
            mvpPresenter.OrderInfo(order_id);
            commit_order_btn.setText(R.string.to_pay);
            goods_invoice.setEnabled(false);
        } else {
            goods_invoice.setEnabled(true);
            mvpPresenter.getAddressList();
        }
    }

    /**
     * 计算商品总价
     */
    private void showCommodityCalculation() {
        // Reset so each call recomputes from the current selecteds instead of adding to the last
        // result.
        price = 0;
        goods_num = 0;
        double total = 0;
        for (int h = 0; h < selecteds.size(); h++) {
            for (int c = 0; c < selecteds.get(h).getGoodsList().size(); c++) {
                // Cart rows are priced with getOldPrice and other modes with getPrice. multiplyStr
                // multiplies the quantity string by the price string. Example: rows 2 x "3.5" and
                // 1 x "10" give price 17.0 and goods_num 2.
                if (flag.equals("cart")) {
                    total = price;
                    total = total + DoubleFormatTool.multiplyStr(String.valueOf(selecteds.get(h).getGoodsList().get(c).getNum()), selecteds.get(h).getGoodsList().get(c).getOldPrice());
                    price = total;
                } else {
                    total = price;
                    total = total + DoubleFormatTool.multiplyStr(String.valueOf(selecteds.get(h).getGoodsList().get(c).getNum()), selecteds.get(h).getGoodsList().get(c).getPrice());
                    price = total;
                }
                goods_num += 1;
            }
        }

        goods_rental.setText("¥" + DoubleFormatTool.getRoundHalfUpDoubleStr(String.valueOf(price)));
        // The grand total is subtotal plus freight, rounded half up. With freight 6, the example
        // above gives 23, and creatOrder forwards this string.
        sum_price = String.valueOf(DoubleFormatTool.getRoundHalfUpDoubleStr(String.valueOf(price + goods_fee_sum)));
        Logger.e("sum_price" + sum_price);
        goods_price.setText(FontSizeUtils.upDataFontSize("¥" + sum_price, "¥", ".", DensityUtil.dip2px(this, 13)));

    }

    private void showExpandData() {
        // Expands every group. Because group clicks are consumed by returning true below, the
        // groups can never be collapsed.
        int groupCount = order_goods_list.getCount();
        for (int i = 0; i < groupCount; i++) {
            order_goods_list.expandGroup(i);
        }
        //设置不可隐藏
        order_goods_list.setGroupIndicator(null);
        order_goods_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {//设置不收起
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });

        // The adapter calls this on a plus or minus tap. op 1 is minus and op 2 is plus, and g and
        // c are the group and child indices into selecteds.
        readyAdapter.setOnItemAddAndSubtractListener(new OnItemAddAndSubtractListener() {
            @Override
            public void onAddAndSubtractCallback(int op, int g, int c, int p) {
                // The row id (getId), sent to the cart quantity calls, not the goods id.
                int goods_id = selecteds.get(g).getGoodsList().get(c).getId();
                groupPosition = g;
                childPosition = c;
                num = selecteds.get(g).getGoodsList().get(c).getNum();
                // Stored before the request so the reply can find the item. A second tap before
                // the reply overwrites them, so the reply applies to the item tapped last.
                index_flag = op;
                switch (op) {
                    case 1:
                        //减
                        if (num <= 1) {
                            ToastUtil.show(ReadyOrderActivity.this, "数量不能小于1", Toast.LENGTH_LONG);
                            return;
                        }
                        num = selecteds.get(g).getGoodsList().get(c).getNum();
                        Logger.e("num-1   = " + (num - 1) + ",id =" + goods_id);

                        // Every mode except goods_details, including "order" and the blank flag,
                        // changes the server cart by row id. goods_details has no cart row, so it
                        // only checks stock for the new quantity.
                        if (TextUtils.isEmpty(flag) || !flag.equals("goods_details")) {
                            mvpPresenter.decrCarNum(num - 1, goods_id);
                        } else {
                            CartListBean.ListBean.GoodsBean goodsList = selecteds.get(g).getGoodsList().get(c);
                            int goodsInfoId = goodsList.getGoodsId();
                            int attr = 0;
                            // The attribute is goodsAttrId when nonzero, else the parsed
                            // goodsAttrPid, else 0.
                            if (goodsList.getGoodsAttrId() != 0) {
                                attr = goodsList.getGoodsAttrId();
                            } else {
                                if (!TextUtils.isEmpty(goodsList.getGoodsAttrPid())) {
                                    attr = Integer.valueOf(goodsList.getGoodsAttrPid());
                                }
                            }
                            // Asks for stock at the reduced quantity. checkStock applies num - 1
                            // only if the reply is 200.
                            mvpPresenter.checkStock(goodsInfoId, num - 1, attr);
                        }
                        break;
                    case 2:
                        //加
                        num = selecteds.get(g).getGoodsList().get(c).getNum();
                        Logger.e("num+1   = " + (num + 1) + ",id =" + goods_id);
                        if (TextUtils.isEmpty(flag) || !flag.equals("goods_details")) {
                            mvpPresenter.incrCarNum(num + 1, goods_id);
                        } else {
                            CartListBean.ListBean.GoodsBean goodsList = selecteds.get(g).getGoodsList().get(c);
                            int goodsInfoId = goodsList.getGoodsId();
                            int attr = 0;
                            if (goodsList.getGoodsAttrId() != 0) {
                                attr = goodsList.getGoodsAttrId();
                            } else {
                                if (!TextUtils.isEmpty(goodsList.getGoodsAttrPid())) {
                                    attr = Integer.valueOf(goodsList.getGoodsAttrPid());
                                }
                            }
                            // Same stock check for num + 1.
                            mvpPresenter.checkStock(goodsInfoId, num + 1, attr);
                        }

                        break;
                }
            }

            @Override
            public void omEditCallBack(int ommun, int position, int cPosition, EditText editText) {

            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate. EventBus keeps a reference to a registered
        // subscriber until it is unregistered.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WhetherToCloseThePage(PaymentStatusEvent callback) {
        // Closes only when the event reports a successful payment.
        if (callback.isPaymentStatus())
            this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.goods_invoice:
                //发票
                GoodsInvoiceXpopup goodsInvoiceXpopup = new GoodsInvoiceXpopup(this);
                goodsInvoiceXpopup.setInvoiceCallBackBean(mInvoiceCallBackBean);
                new XPopup.Builder(this)
                        .moveUpToKeyboard(false)
                        .hasShadowBg(true)
                        .asCustom(goodsInvoiceXpopup)
                        .show();
                break;
            case R.id.commit_order_btn:
                // Without an address, a centered toast is shown and nothing is sent.
                if (address_id == 0) {
                    toastShowCenter(getString(R.string.no_select_address));
                    return;
                }

                // Order mode pays the existing order, using the pay money and order number stored
                // by OrderInfo; no new order is created.
                if (flag.equals("order")) {
                    ActivitySkipUtils.gotoPayActivity(orderDetialsBean.getPay_money(), orderDetialsBean.getOrder_no());
                } else if (flag.equals("goods_details") || flag.equals("cart")) {

                    // Recomputes car_id, goods_id, goods_sum and attr_id from the current
                    // selecteds before they are put.
                    createMap();
                    maps.put("address_id", convertToRequestBody(String.valueOf(address_id)));
                    if (flag.equals("goods_details")) {
                        maps.put("goods_id", convertToRequestBody(goods_id));
                        maps.put("num", convertToRequestBody(String.valueOf(goods_sum)));
                    } else if (flag.equals("cart")) {
                        // Drops the trailing comma: "12,15," becomes "12,15".
                        maps.put("car_id", convertToRequestBody(car_id.substring(0, car_id.lastIndexOf(","))));
                    }

                    // attr_id is sent only when createMap found an item with an attribute.
                    if (!TextUtils.isEmpty(attr_id)) {
                        maps.put("attr_id", convertToRequestBody(attr_id));
                    }
                    // maps also carries any invoice fields put earlier by onInvoiceCallBack.
                    mvpPresenter.creatOrder(maps);
                }
                break;
            case R.id.address_layout:
                // In order mode the order's address is edited on the update screen, and nothing
                // happens when it has none. Otherwise the user picks from the list if an address
                // exists, or creates a new one.
                if (isCreatData()) {
                    if (address_id == 0) {
                        return;
                    }
                    ActivitySkipUtils.gotoUpdateAddressActivity(address_id, "update");
                } else {
                    if (address_id != 0) {
                        ActivitySkipUtils.startAddressList(this, ShippingAddressActivity.class);
                    } else {
                        ActivitySkipUtils.skipAnotherActivity(this, NewAddressActivity.class);
                    }
                }
                break;
        }
    }

    @Override
    public void addressList(BaseBean<AddressListBean> bean) {
        // Non-200 replies are ignored without a message.
        if (bean.getCode() == 200) {
            address_list = bean.getData().getData();
            // A non-empty list goes to order_address, which picks the address to show and requests
            // freight.
            if (address_list.size() != 0) {
                order_address(address_list);
            } else {
                // With no addresses, address_id is reset so commit is blocked, the address views
                // are cleared, and a dialog offers to create one.
                address_id = 0;
                default_icon.setVisibility(View.GONE);
                address_img.setVisibility(View.GONE);
                order_user_address.setPadding(DensityUtil.dip2px(ReadyOrderActivity.this, 0), 0, 0, 0);
                order_user_address.setText("");
                order_user_address_details.setText("");
                order_user_name.setText("");
                order_user_phone.setText("");

                // Confirming opens NewAddressActivity. A later "refresh" String event reloads the
                // list through NewAddressCallback.
                new CommonDialog(ReadyOrderActivity.this, getString(R.string.no_address), "去设置", "取消",

                        new CommonDialog.PriorityListener() {
                            @Override
                            public void refreshPriorityUI() {
                                ActivitySkipUtils.skipAnotherActivity(ReadyOrderActivity.this, NewAddressActivity.class);
                            }
                        }).show();

            }
        }
    }

    @Override
    public void OrderInfo(BaseBean<OrderDetialsBean> bean) {
        if (bean.getCode() == 200) {
            orderDetialsBean = bean.getData();
            // Taken from the order before the address list is fetched, so order_address can match
            // that entry.
            address_id = orderDetialsBean.getAddress_id();
            mvpPresenter.getAddressList();
            // buildData calls fee() with this address_id. When the address list arrives,
            // order_address calls fee() again.
            buildData(orderDetialsBean);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCallback(UpdateAddressCallbackBean bean) {
        default_icon.setVisibility(View.VISIBLE);
        address_img.setVisibility(View.GONE);
        order_user_address.setText(bean.getAddress());
        order_user_address_details.setText(bean.getAddress_details());
        order_user_name.setText(bean.getUserName());
        order_user_phone.setText(bean.getUserPhone() + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressListCallback(AddressListCallBack callBack) {
        List<AddressListBean.ListBean> list = callBack.getList();
        int position = callBack.getPosition();
        // The country is left out when it is "中国" and prefixed otherwise. It is followed by
        // province, city and region joined without separators.
        String address = list.get(position).getCountryS().equals("中国") ? "" : list.get(position).getCountryS();
        String address1 = list.get(position).getProvinceS() + list.get(position).getCityS() + list.get(position).getReS();
        // The picked entry becomes the address used for freight and for submission.
        address_id = list.get(position).getId();
        if (list.get(position).getStatus().equals("1")) {//状态已经默认
            default_icon.setVisibility(View.VISIBLE);
            address_img.setVisibility(View.GONE);
        } else {
            default_icon.setVisibility(View.GONE);
            address_img.setVisibility(View.VISIBLE);
        }
        order_user_address.setText(address + address1);
        order_user_address_details.setText(list.get(position).getAddress());
        order_user_name.setText(list.get(position).getRealname());
        order_user_phone.setText(list.get(position).getPhone() + "");

        // Freight depends on the address, so it is requested again for the new one.
        fee();
    }


    /**
     * Chooses which address from the list to show and sets address_id to it.
     */
    public void order_address(List<AddressListBean.ListBean> list) {
        if (list != null && list.size() > 0) {
            int id = 0;
            // Finds the entry whose id equals address_id. id stays 0 when none matches.
            for (int k = 0; k < list.size(); k++) {
                if (list.get(k).getId() == address_id) {
                    id = k;
                    break;
                }

            }

            // Cart mode ignores address_id and uses the last entry with status "1", or entry 0
            // when none has that status.
            if (flag.equals("cart")) {
                String address = "";
                int select = 0;
                // 选中默认地址
                for (int p = 0; p < list.size(); p++) {
                    if (list.get(p).getStatus().equals("1")) {
                        select = p;
                    }
                }
                address = list.get(select).getCountryS().equals("中国") ? "" : list.get(select).getCountryS();
                String address1 = "";
                address1 = list.get(select).getProvinceS() + list.get(select).getCityS() + list.get(select).getReS();
                address_id = list.get(select).getId();
                default_icon.setVisibility(list.get(select).getStatus().equals("1") ? View.VISIBLE : View.GONE);
                address_img.setVisibility(list.get(select).getStatus().equals("1") ? View.GONE : View.VISIBLE);
                order_user_address.setText(address + address1);
                order_user_address_details.setText(list.get(select).getAddress());
                order_user_name.setText(list.get(select).getRealname());
                order_user_phone.setText(list.get(select).getPhone() + "");
            } else {
                // Other modes show the matched entry. The check fails only when no entry matched;
                // the first entry is then shown and its id replaces address_id.
                if (list.get(id).getId() == address_id) {
                    String address = "";
                    address = list.get(id).getCountryS().equals("中国") ? "" : list.get(id).getCountryS();
                    String address1 = list.get(id).getProvinceS() + list.get(id).getCityS() + list.get(id).getReS();
                    address_id = list.get(id).getId();
                    default_icon.setVisibility(list.get(id).getStatus().equals("1") ? View.VISIBLE : View.GONE);
                    address_img.setVisibility(list.get(id).getStatus().equals("1") ? View.GONE : View.VISIBLE);
                    order_user_address.setText(address + address1);
                    order_user_address_details.setText(list.get(id).getAddress());
                    order_user_name.setText(list.get(id).getRealname());
                    order_user_phone.setText(list.get(id).getPhone() + "");
                } else {
                    String address = "";
                    address = list.get(0).getCountryS().equals("中国") ? "" : list.get(0).getCountryS();
                    String address1 = list.get(0).getProvinceS() + list.get(0).getCityS() + list.get(0).getReS();
                    address_id = list.get(0).getId();
                    default_icon.setVisibility(list.get(0).getStatus().equals("1") ? View.VISIBLE : View.GONE);
                    address_img.setVisibility(list.get(0).getStatus().equals("1") ? View.GONE : View.VISIBLE);
                    order_user_address.setText(address + address1);
                    order_user_address_details.setText(list.get(0).getAddress());
                    order_user_name.setText(list.get(0).getRealname());
                    order_user_phone.setText(list.get(0).getPhone() + "");
                }
            }
            // Requests freight for whichever address was chosen.
            fee();


        }
    }

    public void getData() {
        // Only the first resume reloads from the intent.
        if (!ShowData) {
            return;
        }
        //选中的商品的集合
        selecteds.clear();
        // Replaces the list with the intent extra, which can be null. setShow and fee both return
        // early on null.
        selecteds = (List<CartListBean.ListBean>) getIntent().getSerializableExtra("selecteds");
        setShow(selecteds);
    }

    public void initView() {
        title_name = findViewById(R.id.title_name);
        title_back = findViewById(R.id.title_back);
        default_icon = findViewById(R.id.default_icon);
        order_user_address = findViewById(R.id.order_user_address);
        order_user_address_details = findViewById(R.id.order_user_address_details);
        order_user_name = findViewById(R.id.order_user_name);
        goods_fee = findViewById(R.id.goods_fee);
        order_user_phone = findViewById(R.id.order_user_phone);
        order_goods_list = findViewById(R.id.order_goods_list);
        goods_price = findViewById(R.id.goods_price);
        commit_order_btn = findViewById(R.id.commit_order_btn);
        goods_rental = findViewById(R.id.goods_rental);
        invoice_name = findViewById(R.id.invoice_name);
        goods_invoice = findViewById(R.id.goods_invoice);
        address_layout = findViewById(R.id.address_layout);
        address_img = findViewById(R.id.address_img);
        title_back.setOnClickListener(this);
        goods_invoice.setOnClickListener(this);
        commit_order_btn.setOnClickListener(this);
        address_layout.setOnClickListener(this);
        title_name.setText(R.string.ready_order);
    }

    /**
     * Turns the order details into one group with one goods item, so the adapter, totals and fee
     * request work as in the other modes.
     */
    public void buildData(OrderDetialsBean orderDetialsBean) {
        selecteds.clear();
        CartListBean.ListBean listBean = new CartListBean.ListBean();
        List<CartListBean.ListBean.GoodsBean> GoodsList = new ArrayList<>();
        listBean.setClubId(Integer.parseInt(orderDetialsBean.getClub_id()));
        listBean.setClubName(orderDetialsBean.getClub_name());
        CartListBean.ListBean.GoodsBean goodsBean = new CartListBean.ListBean.GoodsBean();
        goodsBean.setGoodsId(orderDetialsBean.getGoods_id());
        goodsBean.setGoodsName(orderDetialsBean.getGoods_name());
        ArrayList<String> strings = new ArrayList<>();
        // Only the first image of the order is kept.
        strings.add(orderDetialsBean.getGoods_image().get(0));
        goodsBean.setImgDataList(strings);
        goodsBean.setNum(Integer.valueOf(orderDetialsBean.getNum()));
        goodsBean.setAttrValue("");
        goodsBean.setAttrPValue("");
        // An empty final price is shown as "0.00".
        goodsBean.setPrice(TextUtils.isEmpty(orderDetialsBean.getFinal_price()) ? "0.00" : orderDetialsBean.getFinal_price());
        goodsBean.setShow(true);
        GoodsList.add(goodsBean);
        listBean.setGoodsList(GoodsList);
        selecteds.add(listBean);
        setShow(selecteds);
        // setShow has already computed the subtotal. This asks for freight.
        fee();
    }

    @Override
    public void getMessageFail(String message) {
        toastShowCenter(message);
    }

    /**
     * 减
     *
     * @param bean
     */
    @Override
    public void decrCarNum(BaseBean<String> bean) {
        if (bean.getCode() == 200) {
            // num is the count before the tap, so num - 1 is the new count, and goods_sum follows
            // it.
            selecteds.get(groupPosition).getGoodsList().get(childPosition).setNum(num - 1);
            Logger.e("activity-" + selecteds.get(groupPosition).getGoodsList().get(childPosition).getNum());
            goods_sum = selecteds.get(groupPosition).getGoodsList().get(childPosition).getNum();
            // The adapter is told the call succeeded and redrawn. The subtotal is then recomputed,
            // and the freight request recomputes the total again on its reply.
            readyAdapter.isStatus(true);
            readyAdapter.notifyDataSetChanged();
            showCommodityCalculation();
            fee();
        } else {
            // On failure the count is unchanged and the server message is shown.
            ToastUtil.show(this, bean.getMsg(), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void ComputeGoodsFeeBean(BaseBean<ComputeGoodsFeeBean> bean) {
        // Total freight across all groups.
        double fee = 0;
        if (bean.getCode() == 200) {
            ComputeGoodsFeeBean computeGoodsFeeBean = bean.getData();
            if (computeGoodsFeeBean != null) {
                List<ComputeGoodsFeeBean.ListBean> list = computeGoodsFeeBean.getData();
                // For each goods item, every fee entry with the same goodsId and attrId is added
                // to the group's running freight.
                if (selecteds.size() > 0) {
                    for (int i = 0; i < selecteds.size(); i++) {
                        // This local double shadows the goods_fee TextView field inside the loop. The
                        // setText below runs outside the loop, so it reaches the field.
                        double goods_fee = 0;
                        List<CartListBean.ListBean.GoodsBean> li = selecteds.get(i).getGoodsList();
                        for (int a = 0; a < li.size(); a++) {
                            CartListBean.ListBean.GoodsBean goodsBean = li.get(a);
                            String goods_id = String.valueOf(goodsBean.getGoodsId());
                            String goods_attr = String.valueOf(goodsBean.getGoodsAttrId());
                            if (list != null) {
                                for (ComputeGoodsFeeBean.ListBean listBean : list) {
                                    //和商品id 属性进行匹配并且叠加
                                    String goodsIdBean = listBean.getGoodsId();
                                    String goodsAttrId = listBean.getAttrId();
                                    // An entry with an empty goodsId ends the scan of the
                                    // remaining entries for this item.
                                    if (TextUtils.isEmpty(goodsIdBean)) {
                                        break;
                                    }
                                    // A missing attrId becomes "0", so it matches items whose
                                    // goodsAttrId is 0, since String.valueOf(0) is "0".
                                    if (TextUtils.isEmpty(goodsAttrId)) {
                                        goodsAttrId = "0";
                                    }
                                    double goodsFeePrice = 0.0;
                                    try {
                                        // An unparsable fee counts as 0.
                                        goodsFeePrice = Double.parseDouble(listBean.getGoodsFee());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (goods_id.equals(goodsIdBean) && goods_attr.equals(goodsAttrId)) {
                                        goodsBean.setFreight(goodsFeePrice);
                                        // The sum keeps fractions: fees 3.5 and 2.5 give 6.
                                        goods_fee = goods_fee + goodsFeePrice;
                                    }
                                }
                            }
                            // The last item of a group receives the group's summed freight,
                            // replacing its own matched value. With fees 3.5 and 2.5, the first
                            // item keeps 3.5 and the second gets 6.
                            if (a == li.size() - 1) {
                                goodsBean.setFreight(goods_fee);
                            }
                        }
                        // Adds the group's freight to the total.
                        fee += goods_fee;
                    }
                }
                readyAdapter.notifyDataSetChanged();

                // Stored so showCommodityCalculation adds it to the subtotal.
                goods_fee_sum = fee;
                goods_fee.setText("+  ¥" + DoubleFormatTool.getRoundHalfUpDoubleStr(String.valueOf(fee)));
            }
            // Runs on every 200 reply, even when data is null; the previous goods_fee_sum is then
            // used.
            showCommodityCalculation();
        }
    }

    /**
     * Builds the freight request from every goods item and the current address;
     * ComputeGoodsFeeBean receives the reply.
     */
    public void fee() {
        // Null when the "selecteds" extra was missing.
        if (selecteds == null) {
            return;
        }
        Map<String, Object> fee = new HashMap<>();
        String goods = "";
        for (int i = 0; i < selecteds.size(); i++) {
            for (int a = 0; a < selecteds.get(i).getGoodsList().size(); a++) {
                CartListBean.ListBean.GoodsBean goodsBean = selecteds.get(i).getGoodsList().get(a);
                // Example: items (id 5, num 2, attr 7) and (id 8, num 1, no attr) build
                // "id=5,num=2,attr_id=7;id=8,num=1;". Each item ends with ";", and the last one is
                // removed below.
                goods = goods + "id=" + goodsBean.getGoodsId() + ",num=" + goodsBean.getNum();
                if (goodsBean.getGoodsAttrId() != 0) {
                    goods = goods + ",attr_id=" + goodsBean.getGoodsAttrId() + ";";
                } else {
                    goods = goods + ";";
                }
            }
        }

        if (!TextUtils.isEmpty(goods) && goods.endsWith(";")) {
            goods = goods.substring(0, goods.length() - 1);
        }
        fee.put("goods", goods);
        // Sent as "0" when no address is chosen.
        fee.put("address_id", String.valueOf(address_id));
        mvpPresenter.getComputeGoodsFee(fee);
    }

    /**
     * 商品详情 购物车 增加的方法
     */
    @Override
    public void incrCarNum(BaseBean<String> bean) {
        if (bean.getCode() == 200) {
            // Same pattern as decrCarNum: num is the count before the tap.
            selecteds.get(groupPosition).getGoodsList().get(childPosition).setNum(num + 1);
            goods_sum = selecteds.get(groupPosition).getGoodsList().get(childPosition).getNum();
            readyAdapter.isStatus(true);
            readyAdapter.notifyDataSetChanged();
            Logger.e("activity+" + selecteds.get(groupPosition).getGoodsList().get(childPosition).getNum());
            showCommodityCalculation();
            fee();
        } else {
            // On failure the adapter is told the call did not succeed and the count stays.
            readyAdapter.isStatus(false);
            ToastUtil.show(this, bean.getMsg(), Toast.LENGTH_LONG);
        }
    }

    /**
     * 检查商品库存
     */
    @Override
    public void checkStock(BaseBean<Integer> bean) {
        if (bean.getCode() == 200) {
            // index_flag gives the direction of the tap, and a 200 stock reply applies it.
            if (index_flag == 1) {
                selecteds.get(groupPosition).getGoodsList().get(childPosition).setNum(num - 1);
            } else if (index_flag == 2) {
                selecteds.get(groupPosition).getGoodsList().get(childPosition).setNum(num + 1);
            }
            // goods_sum is what goods_details mode later sends as "num".
            goods_sum = selecteds.get(groupPosition).getGoodsList().get(childPosition).getNum();
            readyAdapter.isStatus(true);
            readyAdapter.notifyDataSetChanged();
            showCommodityCalculation();
            fee();
        } else {
            readyAdapter.isStatus(false);
            ToastUtil.show(this, bean.getMsg(), Toast.LENGTH_LONG);
        }
    }

    /**
     * 创建订单
     *
     * @param data
     */
    @Override
    public void creatOrder(BaseBean<CreateOrderBean> data) {
        // On success the order number and the current sum_price go to CheckoutActivity.
        if (data.getCode() == 200) {
            CreateOrderBean createOrderBean = data.getData();
            Map<String, String> map = new HashMap<>();
            map.put("order_no", createOrderBean.getOrder_no());
            map.put("sum_price", sum_price);
            ActivitySkipUtils.skipAnotherActivity(ReadyOrderActivity.this, CheckoutActivity.class, map);
        } else {
            toastShowCenter(data.getMsg());
        }
    }

    /**
     * 追加购物车id 与商品id
     */
    public void createMap() {
        // Reset on each call so values from an earlier submission do not carry over.
        car_id = "";
        goods_id = "";
        goods_sum = 0;
        this.attr_id = "";
        if (selecteds.size() > 0) {
            for (int h = 0; h < selecteds.size(); h++) {
                for (int c = 0; c < selecteds.get(h).getGoodsList().size(); c++) {
                    // Cart mode collects every nonzero row id followed by a comma. goods_details
                    // keeps the last nonzero goods id.
                    if (flag.equals("cart")) {
                        if (selecteds.get(h).getGoodsList().get(c).getId() != 0) {
                            car_id = car_id + selecteds.get(h).getGoodsList().get(c).getId() + ",";
                        }
                    } else if (flag.equals("goods_details")) {
                        if (selecteds.get(h).getGoodsList().get(c).getGoodsId() != 0) {
                            goods_id = String.valueOf(selecteds.get(h).getGoodsList().get(c).getGoodsId());
                        }

                    }
                    // Ends as the quantity of the last item visited.
                    goods_sum = selecteds.get(h).getGoodsList().get(c).getNum();
                    String goods_attr_id = "";
                    if (selecteds.get(h).getGoodsList().get(c).getGoodsAttrId() != 0) {
                        goods_attr_id = String.valueOf(selecteds.get(h).getGoodsList().get(c).getGoodsAttrId());
                    } else {
                        if (!TextUtils.isEmpty(selecteds.get(h).getGoodsList().get(c).getGoodsAttrPid())) {
                            goods_attr_id = selecteds.get(h).getGoodsList().get(c).getGoodsAttrPid();
                        } else {
                            // Skips the assignment below, so attr_id ends as the attribute of the
                            // last item that has one. goods_sum is already set before this skip.
                            continue;
                        }
                    }

                    this.attr_id = goods_attr_id;
                }
            }
        }


    }

    public boolean isCreatData() {
        // True only when an order_id was passed and the flag is "order".
        if (order_id != null && !TextUtils.isEmpty(flag) && flag.equals("order")) {
            return true;
        }
        return false;
    }

    public void setShow(List<CartListBean.ListBean> listBeans) {
        if (listBeans == null) {
            return;
        }
        if (listBeans.size() > 0) {
            // A new adapter is made on each call, then groups are expanded, the quantity listener
            // is attached and the subtotal is computed.
            readyAdapter = new ReadyOrderExpandAdapter(this);
            order_goods_list.setAdapter(readyAdapter);
            readyAdapter.setData(listBeans);
            showExpandData();
            showCommodityCalculation();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order mode gets its goods from buildData, so the intent list is skipped.
        if (!isCreatData()) {
            getData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After the first pause, later resumes keep the edited quantities instead of reloading the
        // intent list.
        ShowData = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NewAddressCallback(String string) {
        // Every String posted on the default bus arrives here; only "refresh" reloads the address
        // list.
        if (string.equals("refresh")) {
            mvpPresenter.getAddressList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvoiceCallBack(InvoiceCallBackBean bean) {
        // Kept so the invoice popup reopens with this choice.
        mInvoiceCallBackBean = bean;
        if (bean.isInvoice()) {
            // With a buyer name, the label is updated and is_invoice "1", buy_name and type are
            // put.
            if (!TextUtils.isEmpty(bean.getName())) {
                invoice_name.setText("普票(商品明细-" + bean.getName() + ")");
                maps.put("is_invoice", convertToRequestBody("1"));
                maps.put("buy_name", convertToRequestBody(bean.getName()));
                maps.put("type", convertToRequestBody(String.valueOf(bean.getInvoice_type())));

            }
            // A tax number adds duty_num along with is_invoice "1" and type.
            if (!TextUtils.isEmpty(bean.getNumber())) {
                maps.put("duty_num", convertToRequestBody(bean.getNumber()));
                maps.put("is_invoice", convertToRequestBody("1"));
                maps.put("type", convertToRequestBody(String.valueOf(bean.getInvoice_type())));
            }
            // Without a name, is_invoice ends as "0" even when a number was given. Example: empty
            // name with number "X" sets it to "1" above and then "0" here.
            if (TextUtils.isEmpty(bean.getName())) {
                maps.put("is_invoice", convertToRequestBody("0"));
            }
        } else {
            // Turning the invoice off sets the label and is_invoice "0". buy_name, duty_num and
            // type put earlier stay in maps.
            invoice_name.setText("不开发票");
            maps.put("is_invoice", convertToRequestBody("0"));

        }
    }
}
