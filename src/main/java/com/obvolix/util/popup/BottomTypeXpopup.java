/*
 * Shows a bottom sheet where a shopper picks a product's attribute values and a quantity, then
 * reports the choice when the sheet closes. The isShow flag picks the mode. When true, the sheet
 * shows the confirm row and sends stock checks to the NewShoppingCartActivity that is its context.
 * When false, it shows add-to-cart and buy-now and sends them to the ProductDetailsActivity passed
 * to setProductDetailsActivity, which must be set before those paths run. Picking chips finds the
 * matching combination in attr_str, which updates the price, image, stock, weight and attrId.
 * onDismiss turns the final state into a bean posted on the default EventBus.
 */
package com.obvolix.util.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.obvolix.R;
import com.obvolix.culturalandcreative.activity.ProductDetailsActivity;
import com.obvolix.culturalandcreative.activity.NewShoppingCartActivity;
import com.obvolix.culturalandcreative.adapter.AttrAdapter;
import com.obvolix.culturalandcreative.bean.GoodsInfoBean;
import com.obvolix.culturalandcreative.bean.PopBottomBackBean;
import com.obvolix.culturalandcreative.bean.PopBottomBackShopCartBean;
import com.obvolix.database.ShoppingCartDBHelper;
import com.obvolix.util.DensityUtil;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.SoftKeyBoardListener;
import com.obvolix.util.ToastUtil;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.text.FontSizeUtils;
import com.obvolix.view.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class BottomTypeXpopup extends BottomPopupView implements View.OnClickListener {

    private ImageView popFinish;
    private TextView goodsStockNum;
    private EditText edNumEdit;
    private RecyclerView attrRecycler;//属性rv
    private TextView addCar;
    private TextView popWeight;
    private TextView popNumber;
    private TextView upDataConfirm;//确认
    private TextView goPay;//立即购买
    /**
     * Set by doNumLogic(int) when the typed quantity exceeds goods_num, and cleared again once the
     * keyboard-hide handler finishes; whatever it holds at dismiss goes into the posted bean.
     */
    private boolean isAdd = false;
    /**
     * Mode flag: true for the cart-edit layout with a single confirm button, false for the
     * product-page layout with add-to-cart and buy-now.
     */
    private boolean isShow = false;
    /**
     * Set only by the confirm button; in cart mode onDismiss posts nothing unless this is true.
     */
    private boolean isUpdate = false;
    /**
     * Set by buy-now just before dismiss and reset in onShow, so the posted bean can tell buy-now
     * apart from other ways of closing.
     */
    private boolean isOrder = false;
    private CircleImageView popImg;
    private TextView tvCurrPrice;
    private TextView tvOldPrice;
    private String attrId;
    private ImageButton ivAdd;
    private ImageButton ivReduce;
    /**
     * Initial quantity as text; doNumLogic(int) parses it with Integer.parseInt, so on that path
     * it must hold an integer.
     */
    private String goods_num = "";
    private LinearLayout bottomBtnLayout;
    private LinearLayout bottomAddGoLayout;
    private int num = 1;
    /**
     * Copied from data only when a full combination matches, so it stays 0 until then; in cart
     * mode it chooses between price and oldPrice for the bean.
     */
    private int isDiscount;
    private LinearLayout lNoStock;
    /**
     * Units that can still be bought. It starts as stock minus hasNum and is replaced, clamped at
     * 0, when a combination matches. A value of 0 makes onDismiss post nothing.
     */
    private int mGoodsStock = 0;
    //属性名
    public TreeMap<Integer, String> attrNames= new TreeMap<>();
    public TreeMap<Integer, String> attrIds= new TreeMap<>();
    private GoodsInfoBean data;
    private List<GoodsInfoBean.AttrBeanX> attrBean;
    private List<GoodsInfoBean.AttrStrBean> attrData;
    /**
     * Both prices are filled only when a combination matches and remain null before that.
     */
    private String price;
    private String oldPrice;
    private String popImg_url = "";
    /**
     * Preselected chip positions, passed to the adapter only in isShow mode.
     */
    private List<String> indexs;
    /**
     * Chooses which bean type onDismiss posts in isShow mode; only the shopping-cart bean also
     * carries the stock.
     */
    private boolean isShopCart = false;

    /**
     * Leaves isShow false and the attribute maps empty, so the product-page layout opens with
     * nothing selected.
     */
    public BottomTypeXpopup(@NonNull Context context, GoodsInfoBean data, String goods_num, boolean isShopCart) {
        super(context);
        this.data = data;
        this.goods_num = goods_num;
        this.isShopCart = isShopCart;
    }

    /**
     * Restores an earlier selection: attrIds and attrNames replace the empty maps and seed the
     * adapter when isShow is false.
     */
    public BottomTypeXpopup(@NonNull Context context, GoodsInfoBean data, String attrId ,boolean isShow, TreeMap<Integer, String> attrIds, TreeMap<Integer, String> attrNames, String goods_num, boolean isShopCart) {
        super(context);
        this.data = data;
        this.isShow = isShow;
        this.attrIds = attrIds;
        this.attrNames = attrNames;
        this.goods_num = goods_num;
        this.attrId = attrId;
        this.isShopCart = isShopCart;
    }

    /**
     * Seeds the cart-mode adapter with preselected positions instead of id and name maps.
     */
    public BottomTypeXpopup(@NonNull Context context, GoodsInfoBean data, boolean isShow, List<String> indexs, String goods_num, boolean isShopCart) {
        super(context);
        this.data = data;
        this.isShow = isShow;
        this.goods_num = goods_num;
        this.indexs = indexs;
        this.isShopCart = isShopCart;
    }

    @Override
    public int getMaxHeight() {
        // Caps the sheet at 70% of the window, e.g. a 2000 px window gives 1400 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .7f);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_specification;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        edNumEdit = findViewById(R.id.tv_num_edit);
        lNoStock = findViewById(R.id.l_no_stock);
        popImg = findViewById(R.id.pop_img);
        tvCurrPrice = findViewById(R.id.curr_price);
        tvOldPrice = findViewById(R.id.old_price);
        popFinish = findViewById(R.id.pop_finish);
        popFinish.setOnClickListener(this);
        popWeight = findViewById(R.id.pop_weight);
        popNumber = findViewById(R.id.pop_number);
        addCar = findViewById(R.id.add_car);
        ivAdd = findViewById(R.id.iv_add);
        ivReduce = findViewById(R.id.iv_reduce);
        upDataConfirm = findViewById(R.id.updata_confirm);
        goPay = findViewById(R.id.go_pay);
        attrRecycler = findViewById(R.id.attr_recycler);
        goPay.setOnClickListener(this);
        bottomBtnLayout = findViewById(R.id.bottom_btn_layout);
        bottomAddGoLayout=findViewById(R.id.bottom_add_go_layout);
        goodsStockNum=findViewById(R.id.goods_stock_num);
        upDataConfirm.setOnClickListener(this);
        bottomBtnLayout.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivReduce.setOnClickListener(this);
        addCar.setOnClickListener(this);
        // Only one of the two button rows is visible, chosen by mode.
        if(isShow){
            bottomBtnLayout.setVisibility(View.VISIBLE);
            bottomAddGoLayout.setVisibility(View.GONE);
        }else {
            bottomBtnLayout.setVisibility(View.GONE);
            bottomAddGoLayout.setVisibility(View.VISIBLE);
        }
        //加载数据
        if (!TextUtils.isEmpty(goods_num)) {
            edNumEdit.setText(goods_num);
            edNumEdit.setSelection(goods_num.length());
            if (edNumEdit.getText().toString().equals("1")) {
                ivReduce.setImageResource(R.drawable.subtrac_img);
            } else {
                ivReduce.setImageResource(R.drawable.subtrac_black_img);
            }
        }
        // Needs every view above to be found first, since it writes into them.
        initView();
        // The cast requires the popup to be created with an Activity as its context.
        SoftKeyBoardListener.setListener((Activity) getContext(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                edNumEdit.setCursorVisible(true);
            }

            @Override
            public void keyBoardHide(int height) {
                edNumEdit.setCursorVisible(false);
                try {
                    String trim = edNumEdit.getText().toString().trim();
                    // An empty or "0" field snaps back to 1 before the stock check, so a check is
                    // never sent for zero.
                    if (TextUtils.isEmpty(trim) || trim.equals("0")) {
                        edNumEdit.setText("1");
                        doNumLogic(1);
                    } else {
                        doNumLogic(Integer.parseInt(trim));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isAdd = false;
            }
        });
    }

    public void initView() {
        // With a video URL the second image is used, otherwise the first; the chosen URL is also
        // kept for the bean posted on dismiss.
        if (data.getImgDataList().size() > 0) {
            if (!TextUtils.isEmpty(data.getVideoUrl())) {
                popImg_url = data.getImgDataList().get(1);
                GlideImgManager.glideLoader(getContext(), data.getImgDataList().get(1), popImg);
            } else {
                popImg_url = data.getImgDataList().get(0);
                GlideImgManager.glideLoader(getContext(), data.getImgDataList().get(0), popImg);
            }
        }
        // When discounted, the old price is struck through and the current price shown; otherwise
        // the old price alone is shown as the current price.
        if (data.getIsDiscount() == 1) {//是否折扣  1：活动价
            tvOldPrice.setVisibility(View.VISIBLE);
            tvOldPrice.getPaint().setAntiAlias(true);//抗锯齿 
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOldPrice.setText("¥" + FontSizeUtils.priceDoubleToString(data.getOldPrice()));
            tvCurrPrice.setText(FontSizeUtils.upDataFontSize(("¥" + FontSizeUtils.priceDoubleToString(data.getPrice())), "¥", ".", DensityUtil.dip2px(getContext(), 13)));
        } else {
            tvOldPrice.setVisibility(View.GONE);
            tvCurrPrice.setText(FontSizeUtils.upDataFontSize(("¥" + FontSizeUtils.priceDoubleToString(data.getOldPrice())), "¥", ".", DensityUtil.dip2px(getContext(), 13)));
        }
        // Not clamped here, unlike the per-combination value, so a negative difference shows as a
        // negative count.
        mGoodsStock = (data.getStock() - data.getHasNum());
            goodsStockNum.setText(mGoodsStock + " 件");
            popNumber.setText(data.getGoodsSn());
            popWeight.setText(data.getWeight() + "");
        List<List<GoodsInfoBean.AttrBeanX>> attr = data.getAttr();
        // Only the first list of attribute groups drives the chips; its size is the number of
        // groups to fill.
        if (attr.size() > 0) {
            attrBean = attr.get(0);
            attrData = data.getAttr_str();
            attrRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            AttrAdapter attrAdapter;
            // Cart mode restores chips by position, product mode by the id and name maps.
            if (isShow) {
                attrAdapter = new AttrAdapter(getContext(), attrBean, indexs, isShow);
            } else {
                attrAdapter = new AttrAdapter(getContext(), attrBean, attrIds, attrNames);
            }
            attrRecycler.setAdapter(attrAdapter);
            attrAdapter.setFlagLayoutClick(new AttrAdapter.FlagLayoutClick() {
                @Override
                public void itemClick(TreeMap<Integer, String> attrIds, TreeMap<Integer, String> attrNames, int group, int position) {
                    // Ignores clicks until every group has a value, since a partial selection
                    // cannot match a combination.
                    if (attrBean.size() != attrIds.size()) {
                        return;
                    }
                    String attrId = getAttrId(attrIds);
                    // Drops the trailing comma from getAttrId, e.g. "1,6,9," becomes "1,6,9".
                    String substring = attrId.substring(0, attrId.length() - 1);
                    BottomTypeXpopup.this.attrNames = attrNames;
                    //点击条目获取所有属性值ID值
                    String[] split = substring.split(",");//1,6,9,
                    List<String> strings = new ArrayList<>();
                    for (int i = 0; i < split.length; i++) {
                        strings.add(split[i]);
                    }
                    // A combination matches when every id in its attrValueIdStr is among the
                    // selected ids. With selected 1, 6 and 9, "1,6" counts 2 of 2 and matches,
                    // while "1,7" counts 1 of 2 and does not. The loop does not stop at a match,
                    // so if several match, the last one's values remain.
                    for (int i = 0; i < attrData.size(); i++) {
                        String ValueIdStr = attrData.get(i).getAttrValueIdStr();
                        String[] split1 = ValueIdStr.split(",");//1,6,9,
                        int count = 0;
                        for (int j = 0; j < split1.length; j++) {
                            if (strings.contains(split1[j])) {
                                count++;
                                if (count == split1.length) {//组合属性id全部在当前选中中
                                    com.obvolix.util.logger.Logger.e(ValueIdStr+"istrue="+strings.toString());
                                    isDiscount = data.getIsDiscount();
                                    if (data.getIsDiscount() == 1) {//是否折扣  1：活动价
                                        tvOldPrice.setVisibility(View.VISIBLE);
                                        tvOldPrice.getPaint().setAntiAlias(true);//抗锯齿 
                                        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                        tvOldPrice.setText("¥" + FontSizeUtils.priceDoubleToString(data.getAttr_str().get(i).getOldPrice()));
                                        price = FontSizeUtils.priceDoubleToString(data.getAttr_str().get(i).getPrice());
                                        oldPrice = FontSizeUtils.priceDoubleToString(data.getAttr_str().get(i).getOldPrice());
                                        tvCurrPrice.setText(FontSizeUtils.upDataFontSize(("¥" +price), "¥", ".", DensityUtil.dip2px(getContext(), 13)));
                                    } else {
                                        tvOldPrice.setVisibility(View.GONE);
                                        price = FontSizeUtils.priceDoubleToString(data.getAttr_str().get(i).getPrice());

                                        oldPrice = FontSizeUtils.priceDoubleToString(data.getAttr_str().get(i).getOldPrice());
                                        tvCurrPrice.setText(FontSizeUtils.upDataFontSize(("¥" + oldPrice), "¥", ".", DensityUtil.dip2px(getContext(), 13)));
                                    }
                                    // An empty specification image falls back to the product's
                                    // first image.
                                    if (!TextUtils.isEmpty(data.getAttr_str().get(i).getImage())) {//规格图片为空时显示商品默认图片
                                        popImg_url = data.getAttr_str().get(i).getImage();
                                        GlideImgManager.glideLoader(getContext(), data.getAttr_str().get(i).getImage(), popImg);
                                    } else {
                                        popImg_url = data.getImgDataList().get(0);
                                        GlideImgManager.glideLoader(getContext(), data.getImgDataList().get(0), popImg);
                                    }
                                    Logger.e(ValueIdStr+"currentPrice=" + price + "\nprice=" + oldPrice);

                                    // Remaining stock for this combination, raised to 0 if
                                    // negative.
                                    int stockPrice =data.getAttr_str().get(i).getStock() - data.getAttr_str().get(i).getHasNumber();
                                    if (stockPrice <= 0) {
                                        stockPrice = 0;
                                    }
                                    mGoodsStock = stockPrice;
                                    // With no stock both button rows are hidden and the
                                    // out-of-stock bar shown; otherwise the mode's row comes back.
                                    if (mGoodsStock == 0) {
                                        bottomBtnLayout.setVisibility(View.GONE);
                                        bottomAddGoLayout.setVisibility(View.GONE);
                                        lNoStock.setVisibility(View.VISIBLE);
                                    } else {
                                        lNoStock.setVisibility(View.GONE);
                                        if(isShow){
                                            bottomBtnLayout.setVisibility(View.VISIBLE);
                                            bottomAddGoLayout.setVisibility(View.GONE);
                                        }else{
                                            bottomBtnLayout.setVisibility(View.GONE);
                                            bottomAddGoLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    goodsStockNum.setText(stockPrice+" 件");
                                    popWeight.setText(data.getAttr_str().get(i).getWeight() + "");
                                    // From here attrId is the combination's own id, not a value
                                    // id; checkStock and addCart receive this value.
                                    BottomTypeXpopup.this.attrId = String.valueOf(data.getAttr_str().get(i).getId());
                                }
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Joins the values in ascending key order, each followed by a comma, e.g. {0:"1",1:"6"} gives
     * "1,6,"; an empty map gives an empty string.
     */
    public String getAttrId(TreeMap<Integer, String> attrIds) {
        String attrId = "";
        Iterator iter = attrIds.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object val = entry.getValue();
            attrId += val + ",";
        }
        return attrId;
    }

    //逻辑判断是否加作处理。
    private void doNumLogic(int i) {
        // The quantity is stored and the minus icon updated before the range check, so values
        // below 1 change num but send no request.
        num = i;
        if (num == 1) {
            ivReduce.setImageResource(R.drawable.subtrac_img);
        } else {
            ivReduce.setImageResource(R.drawable.subtrac_black_img);
        }
        if (num < 1) {
            return;
        }
        // Compares against the initial quantity, which must therefore be numeric here.
        isAdd = Integer.parseInt(goods_num) < num;
        if (isShow) {
            // In cart mode the popup's context is the NewShoppingCartActivity that opened it. In the
            // other mode detailsActivity must already be set through setProductDetailsActivity.
            cartActivity = (NewShoppingCartActivity)getContext();
            //请求接口检查库存
            cartActivity.checkStock(num);
        } else {
            // Without a chosen combination, 0 is sent as the attribute id.
            if (TextUtils.isEmpty(attrId)) {
                detailsActivity.checkStock(Integer.valueOf(data.getId()), num, 0, 0);
            } else {
                detailsActivity.checkStock(Integer.valueOf(data.getId()), num, Integer.parseInt(attrId), 0);
            }
        }


    }

    private ProductDetailsActivity detailsActivity;
    private NewShoppingCartActivity cartActivity;
    public void setProductDetailsActivity(ProductDetailsActivity detailsActivity) {
        this.detailsActivity = detailsActivity;
    }
    /**
     * Returns -1 when attribute groups exist but not all are chosen, and 0 otherwise, including
     * products with no attributes.
     */
    public int attrid() {
        if(attrBean!=null){
            if (attrBean.size() != attrIds.size()) {//属性没选申
                return -1;
            } else {
                return 0;
            }
        }else{
            return 0;
        }

    }

    //逻辑判断是否加作处理。
    private void doNumLogic(boolean isAdd) {
        String trim = edNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            ivReduce.setImageResource(R.drawable.subtrac_img);
            edNumEdit.setText("1");
            return;
        }
        num = Integer.valueOf(trim);
        if (isAdd) {
            num += 1;
            if (mGoodsStock < num) {
                ivAdd.setImageResource(R.drawable.addend_img);
            } else {
                edNumEdit.setText(num + "");
                ivAdd.setImageResource(R.drawable.add_img);
            }
        } else {
            // The minus button never goes below 1; at 1 it just rewrites "1".
            if (num <= 1) {
                num = 1;
                edNumEdit.setText("1");
                if(isShow){
                    cartActivity = (NewShoppingCartActivity)getContext();
                }
                ivReduce.setImageResource(R.drawable.subtrac_img);
            } else {
                num -= 1;
                if (mGoodsStock < num) {
                    edNumEdit.setText(num + "");
                    ivAdd.setImageResource(R.drawable.addend_img);
                } else {
                    edNumEdit.setText(num + "");
                    ivAdd.setImageResource(R.drawable.add_img);
                }
            }
        }
        if (num == 1) {
            ivReduce.setImageResource(R.drawable.subtrac_img);
        } else {
            ivReduce.setImageResource(R.drawable.subtrac_black_img);
        }
    }

    /*
     * 库存检查结果回调。
     * */
    public void checkStock( boolean no_stock, int stock, int goods_num) {
        if (!no_stock) {
            ivAdd.setImageResource(R.drawable.addend_img);
            if (stock != 0) {
                edNumEdit.setText(num + "");
            }
           (isShow?cartActivity:detailsActivity).toastShowCenter("商品库存不足");
            num = goods_num;
            goodsStockNum.setText(num+"");//更新库存！
            edNumEdit.setText((num == 0 ? 1 : num)+"");
        } else {
            edNumEdit.setText(num + "");
            ivAdd.setImageResource(R.drawable.add_img);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_car://购物车
                // Both purchase buttons refuse to act until every attribute group has a value.
                if (attrid() == -1) {
                    ToastUtil.showLong(getContext(), "请选择规格");
                    return;
                }else{
                    detailsActivity.addCart(attrId, edNumEdit.getText().toString().trim(), String.valueOf(data.getId()));
                    // Records the item as checked in the local cart database, using 0 when no
                    // combination id exists.
                    ShoppingCartDBHelper.getInstance().addCheckGoods(data.getId(), Integer.valueOf(attrId==null?"0":attrId));
                }

                break;
            case R.id.go_pay://立即购买
                if (attrid() == -1) {
                    ToastUtil.showLong(getContext(), "请选择规格");
                    return;
                }
                // Flags buy-now so the bean posted from onDismiss carries it.
                isOrder = true;
                dismiss();
                break;
            case R.id.pop_finish://x
                dismiss();
                break;
            case R.id.iv_add:
                doNumLogic(true);
                break;
            case R.id.iv_reduce:
                doNumLogic(false);

                break;
            case R.id.updata_confirm://确定。
                // Marks an explicit confirm; without it cart mode posts nothing on close.
                isUpdate = true;
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Clears buy-now from any earlier showing, since the same popup can be shown again.
        isOrder=false;

    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // With no stock, closing reports nothing in either mode.
        if(mGoodsStock==0){//库存为0
            return;
        }
        if (isShow) {
            if(isUpdate){
                if(data.getAttr().size()==0) {
                    return;
                }
                // Posts only when every group has a name, comparing against the group count of the
                // first attribute list.
                if(attrNames.size()!=data.getAttr().get(0).size()){//属性没选申
                    return;
                }
                String attrStr = "";
                Iterator iter = attrNames.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object val = entry.getValue();
                    // Builds a label such as "Red， L， " from names in group order, with a
                    // full-width comma and a space after each.
                    attrStr += val + "， ";
                }
                if(isShopCart){
                    PopBottomBackShopCartBean popBottomBackBean;
                    // The discounted price is sent when isDiscount is 1; otherwise oldPrice is
                    // sent, matching what was displayed.
                    if (isDiscount == 1) {//是否折扣  1：活动价
                        popBottomBackBean = new PopBottomBackShopCartBean(attrStr, attrId, price, edNumEdit.getText().toString(), String.valueOf(data.getId()),isAdd,isOrder);
                    } else {
                        popBottomBackBean = new PopBottomBackShopCartBean(attrStr, attrId, oldPrice, edNumEdit.getText().toString(), String.valueOf(data.getId()),isAdd,isOrder);
                    }
                    popBottomBackBean.setGoods_stock(mGoodsStock);
                    EventBus.getDefault().post(popBottomBackBean);
                }else{
                    PopBottomBackBean popBottomBackBean;
                    if (isDiscount == 1) {//是否折扣  1：活动价
                        popBottomBackBean = new PopBottomBackBean(attrStr, attrId, price, edNumEdit.getText().toString(), String.valueOf(data.getId()),isAdd,isOrder);
                    } else {
                        popBottomBackBean = new PopBottomBackBean(attrStr, attrId, oldPrice, edNumEdit.getText().toString(), String.valueOf(data.getId()),isAdd,isOrder);
                    }
                    EventBus.getDefault().post(popBottomBackBean);
                }

            }
        } else {
            // Products without attributes post the current quantity and the maps, with no label
            // and no price data.
            if (data.getAttr().size() == 0) {
                EventBus.getDefault().post(new PopBottomBackBean(null, attrNames,attrIds, attrId, edNumEdit.getText().toString(), null,isAdd,isOrder));
                return;
            }

            if (attrNames.size() > 0) {
                String attrStr = "";
                Iterator iter = attrNames.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object val = entry.getValue();
                    // This mode separates names with a full-width comma but no space, e.g.
                    // "Red，L，".
                    attrStr += val + "，";
                }
                PopBottomBackBean.CallbackDataBean  callbackDataBean = new PopBottomBackBean.CallbackDataBean();
                callbackDataBean.setOldPrice(oldPrice);
                callbackDataBean.setPrice(price);
                PopBottomBackBean popBottomBackBean = new PopBottomBackBean(attrStr, attrNames,attrIds, attrId, edNumEdit.getText().toString(), callbackDataBean,isAdd,isOrder);
                // Passes the last image shown, the specification's or the fallback, so the
                // receiver can display it.
                popBottomBackBean.setImage_url(popImg_url);
                EventBus.getDefault().post(popBottomBackBean);
            } else {
                EventBus.getDefault().post(new PopBottomBackBean(null, attrNames,attrIds, attrId, edNumEdit.getText().toString(), null,isAdd,isOrder));
            }
        }
    }
}
