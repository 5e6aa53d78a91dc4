/*
 * Shows the order-completed screen, where the user rates the shop and the goods for one order, and
 * hosts an evaluation fragment in fl_content built from the intent's "order_id" and "flag" extras.
 * Each of the two rating bars stores its value in shops_starNum or goods_starNum, and stars()
 * turns the submit button on or off from both values. Submit sends the order id and both ratings
 * through the presenter, whose callbacks show a toast and, on code 200, leave through
 * finishActivity. The hardware back key also leaves through finishActivity, while the title back
 * arrow only closes the screen.
 */
package com.obvolix.culturalandcreative.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.fragment.OrderProductEvaluateFragment;
import com.obvolix.culturalandcreative.presenter.OrderSuccessPresenter;
import com.obvolix.culturalandcreative.view.OrderSuccessView;
import com.obvolix.event.OrderEvent;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.ratingbar.RatingBar;
import com.obvolix.util.ratingbar.ScaleRatingBar;
import com.obvolix.util.route.ActivitySkipUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * title:订单完成
 */
@Route(path = "/main/orderSuccess")
public class OrderSuccessActivity extends MvpUtilActivity<OrderSuccessPresenter> implements OrderSuccessView, View.OnClickListener {
    private LinearLayout title_layout;
    private ImageView title_back;
    private TextView title_name;
    private ScaleRatingBar shops_rating_bar_star;
    private ScaleRatingBar goods_rating_bar_star;
    private float shops_starNum;
    private float goods_starNum;
    private ImageView order_goods_img;
    private TextView order_goods_title;
    private TextView order_goods_price;
    private TextView order_shop_title;
    private TextView submit_btn;
    private int order_id;
    private String order_sn="";
    private String flag;
    private LinearLayout mLlHead;

    /**
     * Opens the order list on the "all" tab, then posts an OrderEvent so subscribers can refresh
     * their orders, and only then closes this screen. Used both after a successful rating and for
     * the back key.
     */
    public void finishActivity() {
        ActivitySkipUtils.gotoMyOrder(getResources().getString(R.string.all));
        EventBus.getDefault().post(new OrderEvent(getResources().getString(R.string.all), "success", ""));
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up every view by id;
        // onClickView then needs the rating bars that initView has assigned.
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(OrderSuccessActivity.this);
        UltimateBarUtils.statusBarLightMode(OrderSuccessActivity.this);
        setContentView(R.layout.activity_order_success);
        initView();
        onClickView();
    }

    public void initView() {
        title_layout = findViewById(R.id.title_layout);
        // The title bar is padded down by the status bar height, so its content sits below the
        // light status bar that was set above.
        title_layout.setPadding(0, getStatusBarHeight(), 0, 0);
        title_back = findViewById(R.id.title_back);
        title_name = findViewById(R.id.title_name);
        title_name.setText(R.string.order_success);
        shops_rating_bar_star = findViewById(R.id.shops_rating_bar_star);
        goods_rating_bar_star = findViewById(R.id.goods_rating_bar_star);
        order_goods_img = findViewById(R.id.order_goods_img);
        order_goods_title = findViewById(R.id.order_goods_title);
        order_goods_price = findViewById(R.id.order_goods_price);
        order_shop_title = findViewById(R.id.order_shop_title);
        submit_btn = findViewById(R.id.submit_btn);
        mLlHead = findViewById(R.id.ll_order_head);

        title_back.setOnClickListener(this);
        submit_btn.setOnClickListener(this);

        // The extra "order_id" holds the order's id as a string. It is handed to the evaluation
        // fragment, and the rating submit sends it as a number.
        order_sn = getIntent().getStringExtra("order_id");
        flag = getIntent().getStringExtra("flag");

        // newInstance also hands the header to a fragment restored after recreation.
        OrderProductEvaluateFragment fragment = OrderProductEvaluateFragment.newInstance(order_sn, flag, mLlHead);
        // The fragment is added only when fl_content is empty, so a recreated activity does not
        // stack a second evaluation fragment over the restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_content, fragment);
            fragmentTransaction.commit();
        }
    }

    public void onClickView() {
        // Every change on either bar stores the new value and rechecks both values together, so
        // the button state always reflects the latest pair.
        shops_rating_bar_star.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(RatingBar ratingBar, float RatingCount) {
                shops_starNum = RatingCount;
                stars(shops_starNum, goods_starNum);
            }
        });
        goods_rating_bar_star.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(RatingBar ratingBar, float RatingCount) {
                goods_starNum = RatingCount;
                stars(shops_starNum, goods_starNum);
            }
        });
    }

    @Override
    public void OrderInfo(BaseBean<OrderDetialsBean> return_bean) {
        // On code 200 the order's shop name, first goods image, goods name and final price fill
        // the header views; any other code shows the server message instead.
        if (return_bean.getCode() == 200) {
            OrderDetialsBean orderInfo = return_bean.getData();
            order_shop_title.setText(orderInfo.getClub_name());
            // The loading image is passed both as placeholder and as error image, so a failed load
            // still shows it.
            GlideImgManager.glideLoader(this, orderInfo.getGoods_image().get(0), R.mipmap.loading_img, R.mipmap.loading_img, order_goods_img);
            order_goods_title.setText(orderInfo.getGoods_name());
            order_goods_price.setText(orderInfo.getFinal_price());
        } else {
            toastShowCenter(return_bean.getMsg());
        }
    }

    @Override
    public void getMessageFail(String message) {
        toastShowCenter(message);
    }

    @Override
    public void addEvaluate(BaseBean<String> return_bean) {
        // Only code 200 closes the screen; any other code leaves the user here with the ratings
        // intact so they can retry.
        if (return_bean.getCode() == 200) {
            toastShowCenter(getString(R.string.submit_rating));
            finishActivity();
        } else {
            toastShowCenter(return_bean.getMsg());
        }
    }

    @Override
    public OrderSuccessPresenter createPresenter() {
        return new OrderSuccessPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title arrow only closes this screen and does not open the order list, unlike the
            // back key.
            case R.id.title_back:
                finish();
                break;
            case R.id.submit_btn:
                // This path expects order_sn to hold plain integer text. The result comes back
                // through addEvaluate or getMessageFail.
                order_id = Integer.parseInt(order_sn);
                mvpPresenter.addEvaluate(order_id, shops_starNum, goods_starNum);
                break;
        }
    }

    public void stars(float shopStars, float goodsStars) {
        // Submitting needs both ratings: for example, shop 4 with goods 0 greys the button and
        // disables it, while shop 4 with goods 3 enables it.
        if (shopStars == 0 || goodsStars == 0) {
            submit_btn.setBackgroundResource(R.drawable.submit_60alpha);
            submit_btn.setEnabled(false);
        } else {
            submit_btn.setBackgroundResource(R.drawable.go_pay_background);
            submit_btn.setEnabled(true);
        }
    }

    //控制返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so the default finish does not run
                // alongside finishActivity.
                finishActivity();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
