/*
 * Shows one cultural and creative product: initView binds the views and asks the presenter for
 * goods details, the address list and the cart count, and the presenter answers through the view
 * callbacks (getGoodsInfo, getShop_details, addressList, getCartNum, ComputeGoodsFeeBean, addCar,
 * checkStock). A spec choice made in BottomTypeXpopup comes back over EventBus as a
 * PopBottomBackBean into onTypeEvent. That handler stores the choice in event, attrIds, attr_id
 * and goods_num, which then drive add-to-cart, the freight request and buy-now. Buy-now goes
 * through simulate, which sets submit_btn and asks for a stock check; the checkStock callback then
 * opens order creation. EventBus is registered in onStart and unregistered in onDestroy, and also
 * in checkStock before order creation; the "closePage" receiver is registered in onCreate and
 * released in onDestroy.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lxj.xpopup.XPopup;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.chat.db.UserCacheManager;
import com.obvolix.culturalandcreative.adapter.ParameterAdapter;
import com.obvolix.culturalandcreative.bean.AddressCallbackBean;
import com.obvolix.culturalandcreative.bean.AddressListBean;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.culturalandcreative.bean.CartNumBean;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.bean.ComputeGoodsFeeBean;
import com.obvolix.culturalandcreative.bean.GoodsInfoBean;
import com.obvolix.culturalandcreative.bean.PopBottomBackBean;
import com.obvolix.culturalandcreative.presenter.ProductDetailsPresenter;
import com.obvolix.culturalandcreative.view.ProductDetailsView;
import com.obvolix.database.ShoppingCartDBHelper;
import com.obvolix.mine.bean.MyCountBean;
import com.obvolix.util.GlideRoundTransform;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.banner.GlideImageLoader;
import com.obvolix.util.banner.IjkVideoLoader;
import com.obvolix.util.banner.SpreadOutBanner;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.popup.BottomTypeXpopup;
import com.obvolix.util.popup.ReceptionAddressXpopup;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.util.route.StoreRouteUtils;
import com.obvolix.view.imageview.CircleImageView;
import com.zk.banner.listener.OnBannerListener;
import com.zzhoujay.richtext.CacheType;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;
import com.zzhoujay.richtext.RichType;
import com.zzhoujay.richtext.callback.DrawableGetter;
import com.zzhoujay.richtext.ig.DefaultImageDownloader;
import com.zzhoujay.richtext.ig.DefaultImageGetter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:文创商品详情
 */
@Route(path = "/main/GoodDetails")
public class ProductDetailsActivity extends MvpUtilActivity<ProductDetailsPresenter> implements ProductDetailsView, OnBannerListener, View.OnClickListener {
    /**
     * Holds an optional video followed by the product images; its autoplay is started in onResume
     * and stopped in onPause.
     */
    private SpreadOutBanner z_banner;
    private TextView go_pay;
    private LinearLayout toolbar;
    private TextView title_name;
    private TextView goods_old_price;
    private TextView goods_name;
    private TextView goods_desc;
    /**
     * Rebuilt on each successful goods-info response, with the video URL first when there is one.
     */
    private List<String> bannerLists;
    /**
     * Set by a "refresh" event so the next defaultAddress call opens the address popup once;
     * defaultAddress then clears it.
     */
    private boolean isFlag = false;
    private TextView add_car;
    /**
     * Starts as the intent extra "id" (0 when absent) and is replaced by the server id in
     * getGoodsInfo; freight requests send this value.
     */
    private int mGoodsId;
    private GestureDetector mGestureDetector;
    private String goods_id;
    private CircleImageView shops_img;
    private TextView shop_name;
    private TextView shops_person_count;
    private TextView all_goods;
    private TextView rating_bar_star;
    private TextView goods_price;
    private TextView select_attr;
    private TextView goods_start_count;
    private LinearLayout select_type;
    private RelativeLayout goods_address;
    /**
     * Cleared and refilled on every simulate call, then handed to order creation when the stock
     * check succeeds.
     */
    private List<CartListBean.ListBean> selecteds = new ArrayList<>();
    /**
     * Built in getGoodsInfo for the loaded goods; onClick creates one itself only when it is still
     * null.
     */
    private BottomTypeXpopup bottomTypeXpopup;
    private String goods_attr_id;
    private String num;
    private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
    private int location_id;
    /**
     * Chosen quantity: starts at 1, follows the popup's number in onTypeEvent and checkStock, and
     * goes back to 1 when a stock check fails.
     */
    private int goods_num = 1;
    private RelativeLayout ivShoppingCar;
    /**
     * Spec id of the chosen combination; 0 means none, and freight requests add "attrId" only when
     * it is above 0.
     */
    private int attr_id = 0;
    private ReceptionAddressXpopup receptionAddressXpopup;
    private AddressListBean addressListBean;
    private TextView select_address_text;
    /**
     * Latest spec choice from the popup; null until the user confirms one, and most branches fall
     * back to quantity 1 while it is null.
     */
    private PopBottomBackBean event;
    private TextView goods_service;
    private LinearLayout shops_details;
    private TextView shops_btn;
    /**
     * Null until getShop_details succeeds; customer chat and store navigation do nothing while it
     * is null.
     */
    private ClubInfoBean shops_data;
    /**
     * Null until getGoodsInfo succeeds, which is why the click handlers return early on null.
     */
    private GoodsInfoBean data;
    private TextView lin_service;
    private TextView bottom_details_txt;
    private TextView cart_num_text;
    /**
     * Last cart count from the server, used as the fallback when the "cart_count" preference is
     * missing.
     */
    private int cart_count;
    /**
     * Shipping address id as a string, set by defaultAddress or by address events; requests
     * include it as "addressId" only when non-empty.
     */
    private String address_id;
    /**
     * Set by the four-argument checkStock and passed back to the popup with the stock result.
     */
    private int type;
    /**
     * Two fixed decimals, e.g. 12.5 becomes "12.50" and 0.5 becomes "0.50".
     */
    private DecimalFormat decimalFormat;
    private boolean submit_btn = false;
    private TextView freight;
    private ImageView ivOfficial;
    private RecyclerView re_parameter;
    private LinearLayout l_open;//展开/收起
    private TextView tv_open;//展开/收起
    private ImageView im_arrow;//展开/收起箭头
    private LinearLayout l_guige;//商品参数区域
    private ParameterAdapter parameterAdapter;
    /**
     * Both maps come from the popup's event; attrStatus compares the size of attrIds with the
     * number of attribute groups.
     */
    private TreeMap<Integer,String> attrNames=new TreeMap<>();
    private TreeMap<Integer,String> attrIds=new TreeMap<>();//一、二级分类Id
    private int club_id;
    private ImageView title_back;


    @Override
    public ProductDetailsPresenter createPresenter() {
        // Presenter bound to this activity as its view; every server result comes back through the
        // overridden callbacks below.
        return new ProductDetailsPresenter(this);
    }

    /**
     * 初始化控件及数据
     */
    public void initView() {
        toolbar = (LinearLayout) findViewById(R.id.toolbar);
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        z_banner = (SpreadOutBanner) findViewById(R.id.z_banner);
        title_name = (TextView) findViewById(R.id.title_name);
        goods_service = (TextView) findViewById(R.id.goods_service);
        shops_details = (LinearLayout) findViewById(R.id.shops_details);
        go_pay = (TextView) findViewById(R.id.go_pay);
        add_car = (TextView) findViewById(R.id.add_car);
        lin_service = (TextView) findViewById(R.id.lin_service);
        add_car.setOnClickListener(this);
        lin_service.setOnClickListener(this);
        select_type = (LinearLayout) findViewById(R.id.select_type);
        goods_address = (RelativeLayout) findViewById(R.id.goods_address);
        shops_img = (CircleImageView) findViewById(R.id.shops_img);
        shop_name = (TextView) findViewById(R.id.shop_name);
        shops_person_count = (TextView) findViewById(R.id.shops_person_count);
        all_goods = (TextView) findViewById(R.id.all_goods);
        rating_bar_star = (TextView) findViewById(R.id.rating_bar_star);
        goods_price = (TextView) findViewById(R.id.goods_price);
        select_attr = (TextView) findViewById(R.id.select_attr);
        select_address_text = (TextView) findViewById(R.id.select_address_text);
        goods_old_price = (TextView) findViewById(R.id.goods_old_price);
        goods_name = (TextView) findViewById(R.id.goods_name);
        ivShoppingCar = (RelativeLayout) findViewById(R.id.ivShoppingCar);
        goods_desc = (TextView) findViewById(R.id.goods_desc);
        freight = findViewById(R.id.freight);
        title_back=findViewById(R.id.title_back);
        bottom_details_txt = findViewById(R.id.bottom_details_txt);
        shops_btn = findViewById(R.id.shops_btn);
        cart_num_text = findViewById(R.id.cart_num_text);
        goods_start_count = findViewById(R.id.goods_start_count);
        ivOfficial = findViewById(R.id.iv_store_official);
        re_parameter = findViewById(R.id.re_parameter);
        l_open = findViewById(R.id.l_open);
        tv_open = findViewById(R.id.tv_open);
        im_arrow = findViewById(R.id.im_arrow);
        l_guige = findViewById(R.id.l_guige);


        select_type.setOnClickListener(this);
        title_back.setOnClickListener(this);
        goods_address.setOnClickListener(this);
        goods_service.setOnClickListener(this);//底部客服点击跳转
        shops_details.setOnClickListener(this);
        ivShoppingCar.setOnClickListener(this);
        shops_btn.setOnClickListener(this);
        go_pay.setOnClickListener(this);
        l_open.setOnClickListener(this);
        // The id is read before the request because getGoodsDetails needs it; a missing extra
        // sends "0".
        mGoodsId = getIntent().getIntExtra("id", 0);
        // Reads the "address_id" preference, which onDestroy removes again.
        location_id = sharePrefsHelper.getInt("address_id", 0);
        //商品详情
        mvpPresenter.getGoodsDetails(String.valueOf(mGoodsId));
        // Has to exist before getGoodsInfo runs, which clears and fills it.
        bannerLists = new ArrayList<>();
        //轮播
        z_banner.setBannerStyle(2).setImageLoader(new GlideImageLoader()).isAutoPlay(false).setOnBannerListener(this);
        // Runs alongside the details request, so addressList may build its freight request while
        // mGoodsId still holds the intent id.
        mvpPresenter.getAddressList();
        mvpPresenter.getCartNum();
        parameterAdapter=new ParameterAdapter();
        // Turning off vertical scrolling, together with disabling nested scrolling, lets the
        // parameter list lay out at full height inside the page instead of scrolling on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        re_parameter.setLayoutManager(linearLayoutManager);
        re_parameter.setNestedScrollingEnabled(false);
        re_parameter.setAdapter(parameterAdapter);
        decimalFormat = new DecimalFormat("#0.00");
    }

    /**
     * 底部客服聊天
     */
    private void customerServiceChat() {
        // Needs both loaded shop info and a non-empty chat id; the id and shop name are cached in
        // UserCacheManager before the service chat opens with "1".
        if (shops_data != null && !TextUtils.isEmpty(shops_data.getIm())) {
            UserCacheManager.save(shops_data.getIm(), shops_data.getName(), "");
            ActivitySkipUtils.gotoServiceActivity(shops_data.getIm(), "1");
        }
    }

    /**
     * 刷新购物车数量
     */
    private void refreshShoppingCartCount() {
        try {
            // Reads the count from the local cart database; at 0 the badge is hidden, and on an
            // exception the badge keeps its current text.
            int shoppingCartCount = ShoppingCartDBHelper.getInstance().getShoppingCartCount();
            cart_num_text.setText(shoppingCartCount + "");
            cart_num_text.setVisibility(shoppingCartCount > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验商品库存，不足时提示
     */
    private boolean testProductStock() {
        // With no spec chosen, one unit in stock is enough; otherwise stock must cover the chosen
        // number. For example, stock 3 with num "5" fails and shows the stock message. If num
        // cannot be parsed, the exception message is shown and false is returned.
        int stock = data.getStock();
        String msg = getString(R.string.goods_stock_nothing);
        boolean hasStock = false;
        if (event == null) {
            hasStock = stock >= 1;
        } else {
            try {
                hasStock = stock >= Integer.parseInt(event.getNum());
            } catch (Exception e) {
                e.printStackTrace();
                msg = e.getMessage();
            }
        }
        if (!hasStock) {
            toastShowCenter(msg);
        }
        return hasStock;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen comes back, and EventBus throws when the same
        // subscriber registers twice, so the check guards against that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the address preference that initView reads, so the next product screen starts
        // without it.
        sharePrefsHelper.remove("address_id");
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mBroadcastReceiver);
    }


    @Override
    public void getShop_details(BaseBean<ClubInfoBean> clubInfoBeanBaseBean) {
        // Non-200 results are ignored, and shops_data stays null.
        if (clubInfoBeanBaseBean.getCode() == 200) {
            shops_data = clubInfoBeanBaseBean.getData();
            // Loads the logo with a center crop, then a GlideRoundTransform of 4, using the
            // dialogue icon as placeholder and on error.
            Glide.with(this).load(shops_data.getLogo()).placeholder(R.mipmap.icon_dialogue)
                    .error(R.mipmap.icon_dialogue).transform(new CenterCrop(ProductDetailsActivity.this), new GlideRoundTransform(ProductDetailsActivity.this, 4)).dontAnimate().into(shops_img);
            shop_name.setText(shops_data.getName());
            shops_person_count.setText(shops_data.getClubFollowersNum() + "");
            all_goods.setText(shops_data.getGoodsNum() + "");
            String star = shops_data.getStar();
            // The star text is shown with one decimal, e.g. "4.56" becomes "4.6"; text that fails
            // to parse, or null, is shown as it stands.
            try {
                String fm = new DecimalFormat("0.0").format(Double.parseDouble(star));
                rating_bar_star.setText(fm);
            }catch (Exception e) {
                e.printStackTrace();
                rating_bar_star.setText(star);
            }
        }
    }

    /**
     * 获取商品详情
     */
    @Override
    public void getGoodsInfo(BaseBean<GoodsInfoBean> goodsInfoBean) {
        // A failed lookup shows the server message and closes the screen.
        if (goodsInfoBean.getCode() == 200) {
            bannerLists.clear();
            data = goodsInfoBean.getData();
            mGoodsId = data.getId();
            // Must follow the assignment of data, because getShopDetails reads the club id from
            // it.
            getShopDetails();
            // Built in advance with the current quantity so the first tap on select_type can open
            // it straight away.
            bottomTypeXpopup = new BottomTypeXpopup(ProductDetailsActivity.this, data, String.valueOf(goods_num), false);
            // With a video, image 0 becomes the video cover and is skipped in the loop below. For
            // example, images [a,b,c] give [video,b,c], and with no video they give [a,b,c].
            if (!TextUtils.isEmpty(data.getVideoUrl())){
                bannerLists.add(data.getVideoUrl());
                z_banner.setVideoLoader(new IjkVideoLoader(data.getImgDataList().get(0)));
            }
            for (int i = 0; i < data.getImgDataList().size(); i++) {
                if(TextUtils.isEmpty(data.getVideoUrl()) || i!=0){
                    bannerLists.add(data.getImgDataList().get(i));
                }
            }
            for (int i = 0; i <bannerLists.size() ; i++) {
                Logger.e(bannerLists.get(i));
            }
            z_banner.setImages(bannerLists);
            z_banner.start();
            // Discounted goods show the struck-through old price plus the current price, e.g.
            // "¥100.00" and "80.00"; otherwise only the old price is shown, as the price.
            if (data.getIsDiscount() == 1) {
                // 商品原价一折扣
                goods_old_price.setVisibility(View.VISIBLE);
                goods_old_price.getPaint().setAntiAlias(true);
                goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                goods_old_price.setText("¥" + decimalFormat.format(data.getOldPrice()));
                goods_price.setText(decimalFormat.format(data.getPrice()));
            } else {
                goods_old_price.setVisibility(View.GONE);
                goods_price.setText(decimalFormat.format(data.getOldPrice()));
            }
            goods_name.setText(data.getName());
            goods_desc.setText(data.getDesc());
            if (data.isOfficial()) {
                ivOfficial.setVisibility(View.VISIBLE);
            } else {
                ivOfficial.setVisibility(View.GONE);
            }
            // A rating of 0 or less is shown as 5.
            float star = data.getStar();
            if (star <= 0) {
                star = 5;
            }
            goods_start_count.setText(getResources().getString(R.string.star_rating)+ " " + star);
            goods_start_count.setVisibility(View.VISIBLE);
            // The intro is decoded by translation, rendered as HTML with the default image getter
            // and downloader, and not cached; the loading icon is used both while images load and
            // when they fail.
            RichText.initCacheDir(this);
            RichText.from(translation(data.getIntro()))
                    .type(RichType.html)
                    .autoFix(true)
                    .imageGetter(new DefaultImageGetter())
                    .imageDownloader(new DefaultImageDownloader())
                    .placeHolder(new DrawableGetter() {
                        @Override
                        public Drawable getDrawable(ImageHolder holder, RichTextConfig config, TextView target) {
                            return getResources().getDrawable(R.mipmap.ic_item_loading);
                        }
                    }).errorImage(new DrawableGetter() {
                @Override
                public Drawable getDrawable(ImageHolder holder, RichTextConfig config, TextView target) {
                    return getResources().getDrawable(R.mipmap.ic_item_loading);
                }
            }).cache(CacheType.none).into(bottom_details_txt);
            //商品详情参数
            if(data.getGoodsValueList()!=null&&data.getGoodsValueList().size()>0){
                //大于8行需要展开收起功能
                if(data.getGoodsValueList().size()>8){
                    l_open.setVisibility(View.VISIBLE);
                    parameterAdapter.setNewData(data.getGoodsValueList().subList(0,8));


                }else {
                    l_open.setVisibility(View.GONE);
                    parameterAdapter.setNewData(data.getGoodsValueList());
                }

            }else {
                //为空则 隐藏
                l_guige.setVisibility(View.GONE);
            }
            //商品规格属性全部排序
            List<List<GoodsInfoBean.AttrBeanX>> attrxLists = data.getAttr();
            // Only the first inner list of attribute groups is sorted, which is the same list
            // attrStatus counts.
            if(attrxLists.size()>0){
                List<GoodsInfoBean.AttrBeanX> first=attrxLists.get(0);
                for (GoodsInfoBean.AttrBeanX x:first){
                    // This sorts each attribute's values by name length, shortest first. Names of
                    // equal length keep their order.
                    Collections.sort(x.getValue(), new Comparator<GoodsInfoBean.AttrBeanX.ValueBean>() {
                        @Override
                        public int compare(GoodsInfoBean.AttrBeanX.ValueBean o1, GoodsInfoBean.AttrBeanX.ValueBean o2) {
                            if(o1.getName().length()>o2.getName().length()){
                                return 1;
                            }
                            return o1.getName().length()<o2.getName().length() ? -1 : 0;
                        }
                    });
                }
            }

        } else {
            toastShowCenter(goodsInfoBean.getMsg());
            finish();
        }
    }

    @Override
    public void getCartNum(BaseBean<MyCountBean> myCountBeanBaseBean) {
        // On success the count is cached in "cart_count" and the badge is hidden at 0; on failure
        // the cached count is shown and the visibility is left as it is.
        if (myCountBeanBaseBean.getCode() == 200) {
            cart_count = myCountBeanBaseBean.getData().getCarCount();
            sharePrefsHelper.putInt("cart_count",cart_count);
            cart_num_text.setVisibility(cart_count == 0 ? View.GONE : View.VISIBLE);
            cart_num_text.setText(cart_count + "");
        } else {
            int count = sharePrefsHelper.getInt("cart_count", 0);
            cart_num_text.setText("" + count);

        }
    }

    /**
     * For example, "&lt;p&gt;a&amp;b&lt;/p&gt;" becomes "<html><p>a&b</p></html>". replaceAll
     * takes a regex, but none of these patterns contains a regex metacharacter, so they match
     * literally.
     */
    private String translation(String intro) {
        // The order matters. Because "&amp;" is decoded after "&lt;" and "&gt;", the text
        // "&amp;lt;" becomes the literal "&lt;" rather than "<". Only these six entities are
        // decoded, and the result is wrapped in an html element for RichText.
        intro = intro.replaceAll("&lt;", "<");
        intro = intro.replaceAll("&gt;", ">");
        intro = intro.replaceAll("&amp;", "&");
        intro = intro.replaceAll("&quot;", "\"");
        intro = intro.replaceAll("&copy;", "©");
        intro = intro.replaceAll("&nbsp;", " ");
        return "<html>" + intro + "</html>";
    }

    @Override
    public void onBackPressed() {
        // 优先被消耗掉
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases all Jzvd players and stops the banner so nothing keeps playing in the
        // background.
        Jzvd.releaseAllVideos();
        if (z_banner != null) {
            z_banner.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (z_banner != null) z_banner.startAutoPlay();
        // Reads the local database count, so the badge reflects cart changes made on other
        // screens.
        refreshShoppingCartCount();
    }

    @Override
    public void addressList(BaseBean<AddressListBean> addressListBeanBaseBean) {
        // When the list has entries, a default address is chosen first so that address_id can go
        // into the freight request below.
        if (addressListBeanBaseBean.getCode() == 200) {
            addressListBean = addressListBeanBaseBean.getData();
            if (addressListBean != null && addressListBean.getData() != null && addressListBean.getData().size() > 0) {
                defaultAddress();
            }
        }
        // Runs whatever the result code is. The body has the shape
        // {"goods":[{"id":..,"num":..,"attrId":..}],"addressId":..}, where attrId and addressId
        // are optional.
        Map<String, Object> goodsStringMap = new HashMap<>();
        List<Map<String, Object>> goodsList = new ArrayList<>();
        Map<String, Object> goodsItemMap = new HashMap<>();
        goodsItemMap.put("id", mGoodsId);
        goodsItemMap.put("num", goods_num);
        if (attr_id > 0) {
            goodsItemMap.put("attrId", attr_id);
        }
        goodsList.add(goodsItemMap);
        goodsStringMap.put("goods", goodsList);
        if (!TextUtils.isEmpty(address_id)) {
            goodsStringMap.put("addressId", address_id);
        }
        mvpPresenter.getComputeGoodsFee(goodsStringMap);
    }

    /**
     * 地址列表 是否显示弹框
     *
     * @param isFlag
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NewAddressCallback(String isFlag) {
        // EventBus delivers every posted String to NewAddressCallback, addressCallback and
        // updataNum, so each one filters on its own message; "refresh" reloads the list and
        // arranges for the popup to open.
        if (isFlag.equals("refresh")) {
            this.isFlag = true;
            mvpPresenter.getAddressList();
        }

    }

    public void getShopDetails() {
        // Does nothing before goods info has loaded, because the club id comes from data.
        if (data == null) return;
        mvpPresenter.getShopDetails(String.valueOf(data.getClubId()));
    }

    /**
     * 设置默认地址
     */
    public void defaultAddress() {
        // An address with status "1" counts as a default. With no default, the first entry is
        // used. With defaults, the last entry with status "1" wins, because the loop keeps
        // overwriting. For example, [A:0, B:1, C:1] gives C's text and id.
        boolean label = false;
        String default_address = "";
        for (int i = 0; i < addressListBean.getData().size(); i++) {
            if (addressListBean.getData().get(i).getStatus().equals("1")) {
                label = true;
            }
        }
        if (!label) {
            // The country name is left out when it equals the china string resource, so the text
            // starts with a space followed by the province.
            default_address = (addressListBean.getData().get(0).getCountryS().equals(getResources().getString(R.string.china)) ? "" : addressListBean.getData().get(0).getCountryS()) + " " +
                    addressListBean.getData().get(0).getProvinceS() + " " + addressListBean.getData().get(0).getCityS() + " " +
                    addressListBean.getData().get(0).getReS() + " " + addressListBean.getData().get(0).getAddress();
            address_id = String.valueOf(addressListBean.getData().get(0).getId());
        } else {
            int current = 0;
            for (int i = 0; i < addressListBean.getData().size(); i++) {
                if (addressListBean.getData().get(i).getStatus().equals("1")) {
                    current++;
                    default_address = (addressListBean.getData().get(i).getCountryS().equals(getResources().getString(R.string.china)) ? "" : addressListBean.getData().get(i).getCountryS()) + " " +
                            addressListBean.getData().get(i).getProvinceS() + " " +
                            addressListBean.getData().get(i).getCityS() + " " + addressListBean.getData().get(i).getReS() + " " + addressListBean.getData().get(i).getAddress();
                    address_id = String.valueOf(addressListBean.getData().get(i).getId());
                } else if (current == 0) {
                    address_id = String.valueOf(addressListBean.getData().get(0).getId());
                }
            }
        }
        // Rebuilt on each call so that the goods_address click shows the current list.
        receptionAddressXpopup = new ReceptionAddressXpopup(this, addressListBean.getData());
        if (isFlag) {
            new XPopup.Builder(ProductDetailsActivity.this).moveUpToKeyboard(false).hasShadowBg(true).asCustom(receptionAddressXpopup).show();
            isFlag = !isFlag;
        }
        select_address_text.setText(default_address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_type://请选择
                // getGoodsInfo normally has built the popup already, so it is reused; this branch
                // builds one only when it is missing, passing the previous choice if there is one.
                if (data != null && bottomTypeXpopup == null) {
                    if (event != null) {
                        bottomTypeXpopup = new BottomTypeXpopup(ProductDetailsActivity.this, data, event.getGoods_attr_id(), false, attrIds, attrNames, String.valueOf(event.getNum()), false);
                    } else {
                        bottomTypeXpopup = new BottomTypeXpopup(ProductDetailsActivity.this, data, String.valueOf(goods_num), false);
                    }
                }
                if (bottomTypeXpopup != null) {
                    // Gives the popup a reference to this activity before it is shown.
                    bottomTypeXpopup.setProductDetailsActivity(ProductDetailsActivity.this);
                    new XPopup.Builder(ProductDetailsActivity.this).moveUpToKeyboard(false).hasShadowBg(true).asCustom(bottomTypeXpopup).show();
                }

                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.shops_btn:
            case R.id.shops_details:
                // Returns from onClick before the shop info has loaded.
                if (shops_data == null) return;
                StoreRouteUtils.startStoreAct(shops_data.getId());

                break;

            case R.id.goods_address://地址
                // Nothing happens until the address list has loaded. An empty list opens
                // ShippingAddressActivity; otherwise the popup built in defaultAddress is shown.
                if (addressListBean != null) {
                    if (addressListBean.getData() == null || addressListBean.getData().size() == 0) {
                        ActivitySkipUtils.skipAnotherActivity(ProductDetailsActivity.this, ShippingAddressActivity.class);
                    } else {
                        new XPopup.Builder(ProductDetailsActivity.this).moveUpToKeyboard(false).hasShadowBg(true).asCustom(receptionAddressXpopup).show();
                    }
                }

                break;
            case R.id.goods_service:
            case R.id.lin_service:
                customerServiceChat();
                break;
            case R.id.ivShoppingCar:
                ActivitySkipUtils.startShoppingCartAct(this);
                break;
            case R.id.go_pay://立即购买
                if (data == null) return;
                // simulate checks the spec choice itself and may open the spec popup instead of
                // buying.
                simulate();
                break;
            case R.id.add_car://加入购物车
                {
                    if (data == null) return;
                    // When not every attribute group has a choice yet, the spec popup is opened by
                    // simulating a tap on select_type, and nothing is added.
                    if(attrStatus()==-1){
                        if(select_type!=null){
                            select_type.performClick();
                        }
                        return;
                    }
                    String num = "";
                    String goods_attr_id = "";
                    // With no choice, one unit is marked in the local cart. With a choice, the
                    // chosen spec id is recorded when it has one. In both cases the server request
                    // follows, and its result reaches addCar.
                    if (event == null) {
                        num = "1";
                        //本地加入购物车状态
                        ShoppingCartDBHelper.getInstance().addCheckGoods(data.getId());
                    } else {
                        num = event.getNum();
                        if (event != null && !TextUtils.isEmpty(event.getGoods_attr_id())) {
                            goods_attr_id = String.valueOf(event.getGoods_attr_id());
                            //本地加入购物车状态
                            ShoppingCartDBHelper.getInstance().addCheckGoods(data.getId(), Integer.valueOf(event.getGoods_attr_id() == null ? "0" : event.getGoods_attr_id()));
                        } else {
                            //本地加入购物车状态
                            ShoppingCartDBHelper.getInstance().addCheckGoods(data.getId());
                        }

                    }
                    String goodsId = String.valueOf(data.getId());
                    mvpPresenter.addCar(goodsId, num, goods_attr_id);
                    break;
                }
            case R.id.l_open:
                {
                    if (data == null) return;
                    // Selected state means expanded. subList(0, 8) needs at least 8 rows, which
                    // holds when getGoodsInfo made the toggle visible for more than 8 rows.
                    if(!l_open.isSelected()){
                        tv_open.setText(R.string.tv_pack_up);
                        parameterAdapter.setNewData(data.getGoodsValueList());
                    }else {
                        tv_open.setText(R.string.tv_open);
                        parameterAdapter.setNewData(data.getGoodsValueList().subList(0, 8));
                    }
                    im_arrow.setSelected(!im_arrow.isSelected());
                    l_open.setSelected(!l_open.isSelected());
                    break;
                }


        }
    }


    /**
     * 是否选择属性标识符
     * @return 0：无属性或已选全；-1：属性未选全
     */
    public int attrStatus(){

        // For example, if the first attribute list has two groups (colour and size) and attrIds
        // holds one id, the result is -1; goods with no attributes give 0.
        if (data.getAttr().size()==0){
            return 0;
        }
        if(data.getAttr().get(0).size()!=attrIds.size()){
            return -1;
        }
        return 0;
    }

    /**
     * 点击立即购买
     */
    public void simulate() {
        // Cleared first so that repeated taps never send more than one shop entry to order
        // creation.
        selecteds.clear();

        // An incomplete spec choice opens the spec popup and stops the purchase.
        if(attrStatus()==-1){
            if(select_type!=null){
                select_type.performClick();
            }
            return;
        }

        CartListBean.ListBean listBean = new CartListBean.ListBean();
        List<CartListBean.ListBean.GoodsBean> goodsBeanList = new ArrayList<>();
        // Shop fields are filled only when shop info has loaded; otherwise the entry is sent
        // without them.
        if (shops_data != null) {
            //组装店铺信息
            listBean.setClubId(Integer.parseInt(shops_data.getId()));
            listBean.setClubName(shops_data.getName());
            listBean.setIsSelf(shops_data.getIsSelf());
        }
        //组装商品信息
        CartListBean.ListBean.GoodsBean goodsBean = new CartListBean.ListBean.GoodsBean();
        goodsBean.setGoodsType(1); //商品类型：1文创
        goodsBean.setGoodsId(data.getId());
        Logger.e("商品id" + data.getId());
        goodsBean.setGoodsName(data.getName());
        ArrayList<String> imgList = new ArrayList<>();
        // This mirrors the banner layout. With a video, image 0 is the video cover, so the
        // fallback picture is image 1, or image 0 when it is the only image. A picture
        // chosen in the spec popup takes priority over both.
        String imgURl=event!=null?
                (!TextUtils.isEmpty(event.getImage_url())? event.getImage_url() :(TextUtils.isEmpty(data.getVideoUrl())?data.getImgDataList().get(0):data.getImgDataList().get(data.getImgDataList().size() > 1 ? 1 : 0))):
                (TextUtils.isEmpty(data.getVideoUrl())?data.getImgDataList().get(0):data.getImgDataList().get(data.getImgDataList().size() > 1 ? 1 : 0));
        imgList.add(imgURl);

        goodsBean.setImgDataList(imgList);
        // With a choice, the quantity is goods_num, and the spec id and combination name are added
        // when present; without one, the quantity is 1.
        if (event != null) {
            goodsBean.setNum(goods_num);
            if (!TextUtils.isEmpty(event.getGoods_attr_id())) {
                goodsBean.setGoodsAttrId(Integer.valueOf(event.getGoods_attr_id()));//商品规格id
            }
            if (!TextUtils.isEmpty(event.getName())) {
                goodsBean.setAttrPValue("");
                goodsBean.setGoodsAttrStrName(event.getName());
            }
        } else {
            goodsBean.setNum(1);
        }

        // These prices may already be the chosen spec's prices, because onTypeEvent writes them
        // into data.
        goodsBean.setPrice(String.valueOf(data.getPrice()));
        goodsBean.setOldPrice(String.valueOf(data.getOldPrice()));
        goodsBean.setDesc(data.getDesc());
        goodsBean.setIsSelf(data.getIsSelf());//是否自营产品
        goodsBean.setIsDiscount(data.getIsDiscount());//商品是否打折(0:否；1：是)
        goodsBeanList.add(goodsBean);
        listBean.setGoodsList(goodsBeanList);
        selecteds.add(listBean);
        // This flag routes the next checkStock response to order creation instead of back to the
        // spec popup. checkStock clears it once the order screen has been opened or the check fails.
        submit_btn = true;
        // The result arrives in checkStock(BaseBean), which opens order creation while submit_btn
        // is set.
        if (event == null) {
            mvpPresenter.checkStock(data.getId(), goods_num, attr_id);
        } else {
            mvpPresenter.checkStock(data.getId(), Integer.valueOf(event.getNum()), attr_id);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeEvent(PopBottomBackBean pobb) {
        // Replaces the whole previous choice; a null spec id gives attr_id 0.
        this.event = pobb;
        attrNames=pobb.getAttrNames();
        attrIds=pobb.getAttrIds();
        attr_id = Integer.valueOf(pobb.getGoods_attr_id() == null ? "0" : pobb.getGoods_attr_id());
        // A spec bean updates the prices stored in data and the price labels. The labels show the
        // raw strings, e.g. "¥" + "99.9", without decimalFormat.
        if(pobb.getDataBean()!=null){
            String old_price = pobb.getDataBean().getOldPrice();
            String price = pobb.getDataBean().getPrice();
            // Assumes the price string is numeric; Double.parseDouble throws on null or bad text.
            data.setPrice(Double.parseDouble(price));
            if (old_price != null) data.setOldPrice(Double.parseDouble(old_price));
            if (old_price != null)
                if (data.getIsDiscount() == 1) {
                    goods_old_price.setVisibility(View.VISIBLE);
                    goods_old_price.getPaint().setAntiAlias(true);
                    goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    goods_old_price.setText("¥" + old_price);
                    goods_price.setText("" + price);
                } else {
                    goods_price.setText("" + old_price);
                }
        }




        if (!TextUtils.isEmpty(pobb.getName())) {
            // The label is the combination name, then the number, then the piece string, e.g. name
            // "Red" and num "2" give "Red2" plus the piece text.
            select_attr.setText(pobb.getName() + pobb.getNum() + getResources().getString(R.string.piece));
        } else {
            select_attr.setText(pobb.getNum() + getResources().getString(R.string.piece));
        }
        goods_num = Integer.valueOf(pobb.getNum());
        // Add-to-cart from the popup prefers the next-level spec id over the spec id when
        // recording the item locally and on the server.
        if (pobb.isAdd()) {
            String goods_attr_id = "";
            if (!TextUtils.isEmpty(pobb.getGoods_next_attr_id())) {
                goods_attr_id = String.valueOf(pobb.getGoods_next_attr_id());
                //本地加入购物车状态
                ShoppingCartDBHelper.getInstance().addCheckGoods(data.getId(), Integer.valueOf(pobb.getGoods_next_attr_id()));
            } else if (!TextUtils.isEmpty(pobb.getGoods_attr_id())) {
                goods_attr_id = pobb.getGoods_attr_id();
                //本地加入购物车状态
                ShoppingCartDBHelper.getInstance().addCheckGoods(data.getId(), Integer.valueOf(pobb.getGoods_attr_id()));
            }

            String num = pobb.getNum();
            String goodsId = String.valueOf(data.getId());
            mvpPresenter.addCar(goodsId, num, goods_attr_id);
        }


        // attrId is added below after the item map is already in the list; it is still sent,
        // because the list holds the same map object.
        Map<String, Object> goodsStringMap = new HashMap<>();
        List<Map<String, Object>> goodsList = new ArrayList<>();
        Map<String, Object> goodsItemMap = new HashMap<>();
        goodsItemMap.put("id", mGoodsId);
        goodsItemMap.put("num", goods_num);
        goodsList.add(goodsItemMap);
        goodsStringMap.put("goods", goodsList);
        if (!TextUtils.isEmpty(address_id)) {
            goodsStringMap.put("addressId", address_id);
        }
        if (attr_id > 0) {
            goodsItemMap.put("attrId", attr_id);
        }
        mvpPresenter.getComputeGoodsFee(goodsStringMap);
        // The popup's buy flag goes straight to simulate with the choice just stored.
        if (pobb.isTo_order()) {
            simulate();
        }

    }


    /**
     * 加入购物车
     *
     * @param addCarBeanBaseBean
     */
    @Override
    public void addCar(BaseBean<CartNumBean> addCarBeanBaseBean) {
        // On success the server count is cached and shown, then "delete_num" is posted so that
        // updataNum, here and in any other subscriber, reads the cached count.
        if (addCarBeanBaseBean.getCode() == 200) {
            sharePrefsHelper.putInt("cart_count", addCarBeanBaseBean.getData().getData());
            Logger.e("cart_count" + addCarBeanBaseBean.getData().getData());
            cart_num_text.setText("" + addCarBeanBaseBean.getData().getData());
            cart_num_text.setVisibility(View.VISIBLE);
            toastShowCenter(getString(R.string.addCar_success));
            EventBus.getDefault().post("delete_num");

        } else {
            // When the server message contains the no-stock text, the quantity goes back to 1 and
            // the selection label is refreshed; the message is shown in every failure case.
            if (addCarBeanBaseBean.getMsg().contains(getResources().getString(R.string.no_stock))) {
                goods_num = 1;
                if (event != null) {
                    if (!TextUtils.isEmpty(event.getName())) {
                        select_attr.setText(event.getName() + event.getNum() + getResources().getString(R.string.piece));
                    } else {
                        select_attr.setText(event.getNum() + getResources().getString(R.string.piece));
                    }

                } else {
                    select_attr.setText(goods_num + getResources().getString(R.string.piece));
                }


            }
            toastShowCenter(addCarBeanBaseBean.getMsg());
        }
    }

    /**
     * 加入购物车请求
     */
    public void addCart(String goodsAttrId, String num, String goodsId) {
        // The parameter order differs from the presenter's, which takes goodsId, num, goodsAttrId.
        mvpPresenter.addCar(goodsId, num, goodsAttrId);
    }


    /**
     * 判断商品是否有库存
     *
     * @param goodsId
     * @param num
     * @param attrId
     */

    public void checkStock(int goodsId, int num, int attrId) {
        // The result arrives in checkStock(BaseBean); type keeps whatever value it had last.
        mvpPresenter.checkStock(goodsId, num, attrId);
    }

    public void checkStock(int goodsId, int num, int attrId, int type) {
        // Stores type so the response can hand it back to the popup.
        this.type = type;
        checkStock(goodsId, num, attrId);
    }

    @Override
    public void checkStock(BaseBean<Integer> baseBean) {
        if (baseBean.getCode() == 200) {
            // While not buying, the result and the returned index (null becomes 0) are forwarded
            // to the popup.
            if (bottomTypeXpopup != null && !submit_btn) {
                Integer data1 = baseBean.getData();
                int index = data1 != null ? data1 : 0;
                bottomTypeXpopup.checkStock(true, type, index);
            }
            // Keeps goods_num and the selection label in step with the last choice, or with 1 when
            // there is none.
            if (event != null) {
                goods_num = Integer.valueOf(event.getNum());
                if (TextUtils.isEmpty(event.getName())) {
                    select_attr.setText(goods_num + getResources().getString(R.string.piece));
                } else if (!TextUtils.isEmpty(event.getName())) {
                    select_attr.setText(event.getName() + goods_num + getResources().getString(R.string.piece));
                }

            } else {
                goods_num = 1;
                select_attr.setText(goods_num + getResources().getString(R.string.piece));
            }

            if (submit_btn) {
                // The activity stops receiving events before order creation opens; onStart
                // registers it again when the screen returns.
                EventBus.getDefault().unregister(this);
                int id = -1;
                try {
                    // A missing or non-numeric address gives -1, and then order creation opens
                    // without an address id.
                    id = Integer.parseInt(address_id == null ? "-1" : address_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (id > 0) {
                    ActivitySkipUtils.gotoCreateOrderAct(selecteds, 100, id);
                } else {
                    ActivitySkipUtils.gotoCreateOrderAct(selecteds, 100);
                }
                submit_btn = false;
            }
        } else {
            // A failed check is still reported to the popup when not buying; the buy flag is
            // cleared and the quantity goes back to 1.
            if (bottomTypeXpopup != null && !submit_btn) {
                Integer data1 = baseBean.getData();
                int index = data1 != null ? data1 : 0;
                bottomTypeXpopup.checkStock(false, type, index);
            }
            submit_btn = false;
            goods_num = 1;
            select_attr.setText(goods_num + getResources().getString(R.string.piece));
            toastShowCenter(baseBean.getMsg());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressCallback(String msg) {
        // Shares String events with NewAddressCallback and updataNum, and acts only on the message
        // "address_id".
        if (msg.equals("address_id")) {
            this.address_id = msg;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressCallBack(AddressCallbackBean abb) {
        // An address id of 0 is ignored. Otherwise the label is updated, freight is recomputed for
        // the new address, and stock is checked again.
        if (abb.getAddress_id() != 0) {
            this.address_id = String.valueOf(abb.getAddress_id());
            //用户重新选择地址后，运费重新根据地址计算
            Map<String, Object> goodsStringMap = new HashMap<>();
            List<Map<String, Object>> goodsList = new ArrayList<>();
            Map<String, Object> goodsItemMap = new HashMap<>();
            select_address_text.setText(abb.getAddress_details());
            if (event == null) {
                goodsItemMap.put("id", data.getId());
                goodsItemMap.put("num", 1);
            } else {
                goodsItemMap.put("id", data.getId());
                // With a choice, num is sent as the event's string, and attr_id takes the
                // next-level spec id over the spec id.
                goodsItemMap.put("num", event.getNum());
                if (!TextUtils.isEmpty(event.getGoods_next_attr_id())) {
                    attr_id = Integer.parseInt(event.getGoods_next_attr_id());
                } else if (!TextUtils.isEmpty(event.getGoods_attr_id())) {
                    attr_id = Integer.parseInt(event.getGoods_attr_id());
                }
            }
            if (attr_id > 0) {
                goodsItemMap.put("attrId", attr_id);
            }
            goodsList.add(goodsItemMap);
            goodsStringMap.put("goods", goodsList);
            goodsStringMap.put("addressId", address_id);
            mvpPresenter.getComputeGoodsFee(goodsStringMap);
            if (event == null) {
                // With no purchase pending, the stock result goes to the popup, if there is one,
                // and refreshes the quantity label.
                mvpPresenter.checkStock(data.getId(), 1, attr_id);
            } else {
                mvpPresenter.checkStock(data.getId(), Integer.valueOf(event.getNum()), attr_id);
            }

        }

    }

    /**
     * 获取最新运费
     *
     * @param responseBaseBean
     */
    @Override
    public void ComputeGoodsFeeBean(BaseBean<ComputeGoodsFeeBean> responseBaseBean) {
        if (responseBaseBean.getCode() == 200) {
            // Reads the fee of the first goods entry. Empty, "0", "0.0" or "0.00" shows the
            // free-freight text; anything else, e.g. "12.00", is shown followed by the element
            // string.
            String goodsFee = responseBaseBean.getData().getData().get(0).getGoodsFee();
            freight.setText(TextUtils.isEmpty(goodsFee) ||"0".equals(goodsFee)||"0.0".equals(goodsFee)||"0.00".equals(goodsFee)? getResources().getString(R.string.free_freight) : responseBaseBean.getData().getData().get(0).getGoodsFee() + getResources().getString(R.string.element));
        }
    }

    @Override
    public void getMessageFail(String msg) {
        toastShowCenter(msg);
    }

    @Override
    public void OnBannerClick(int position) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataNum(String str) {
        // Shows the cached cart count, falling back to cart_count, and hides the badge at 0.
        if (str.equals("delete_num")) {
            //读取本地缓存的购物车数量
            int count = sharePrefsHelper.getInt("cart_count", cart_count);
            cart_num_text.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            cart_num_text.setText(count + "");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is styled before setContentView, and initView runs after it because
        // findViewById needs the inflated layout.
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_product_details);
        initView();
        title_name.setText("");
        // 接收关闭页面的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("closePage");
        // Lets another screen close this one by sending a "closePage" broadcast.
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    // 收到关闭页面广播时结束页面
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the single action the filter was built with.
            if (intent.getAction().equals("closePage"))
                finish();
        }
    };

}
