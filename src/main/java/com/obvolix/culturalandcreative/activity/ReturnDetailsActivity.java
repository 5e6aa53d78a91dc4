/*
 * Shows a return request together with the shop that handles it. Two presenter requests start
 * together: shop details by "club_id" and refund details by "order_id". Each result fills its own
 * views in its callback, so the order in which they arrive does not matter. The refund callback
 * stores the bean in data, which the logistics-number button hands on. The cancel button asks for
 * confirmation before the presenter cancels the refund; on success the order list opens, an
 * OrderEvent is posted and the screen closes.
 */
package com.obvolix.culturalandcreative.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.bean.ReturnDetailsBean;
import com.obvolix.culturalandcreative.presenter.ReturnDetailsPresenter;
import com.obvolix.culturalandcreative.view.ReturnDetailsView;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.event.OrderEvent;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.util.text.FontSizeUtils;
import com.obvolix.view.imageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/main/ReturnDetails")
public class ReturnDetailsActivity extends MvpUtilActivity<ReturnDetailsPresenter> implements ReturnDetailsView,View.OnClickListener {
    private LinearLayout title_layout;
    private ImageView  title_back;
    private TextView title_name;
    private TextView   cancel_btn;
    private LinearLayout write_number_layout_btn;
    private TextView address_details;
    private TextView  club_name;
    private TextView club_phone;
    private CircleImageView  goods_img;
    private TextView  goods_title;
    private TextView  goods_price;
    private TextView   buy_num;
    private TextView  apply_num;
    private TextView refund_cause;
    private TextView refund_price;
    private TextView  time_applicion;
    private TextView refund_number;
    private TextView  tvFreightCompensation;

    /**
     * Set only when getRefundInfo receives code 200; the logistics-number button passes it on as
     * it is.
     */
    private ReturnDetailsBean  data;
    private String order_id;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_return_details);

        // initView has to come first, because initData and initListener both use the views it
        // looks up.
        initView();
        initData();
        initListener();

    }

    @Override
    public ReturnDetailsPresenter createPresenter() {
        return new ReturnDetailsPresenter(this);
    }

    public void initView() {
        int statusHeight = getStatusBarHeight();
        title_layout = findViewById(R.id.title_layout);
        title_layout.setPadding(0, statusHeight, 0, 0);
        title_back = findViewById(R.id.title_back);
        title_name = findViewById(R.id.title_name);
        cancel_btn = findViewById(R.id.cancel_btn);
        write_number_layout_btn = findViewById(R.id.write_number_layout_btn);
        address_details = findViewById(R.id.address_details);
        club_name  =  findViewById(R.id.club_name);
        club_phone = findViewById(R.id.club_phone);
        goods_img =findViewById(R.id.goods_img);
        goods_title = findViewById(R.id.goods_title);
        goods_price  =findViewById(R.id.goods_price);
        buy_num = findViewById(R.id.buy_num);
        apply_num =findViewById(R.id.apply_num);

        refund_cause  = findViewById(R.id.refund_cause);
        tvFreightCompensation = findViewById(R.id.tvFreightCompensation);
        refund_price  = findViewById(R.id.refund_price);
        time_applicion = findViewById(R.id.time_applicion);
        refund_number  = findViewById(R.id.refund_number);

    }

    public void initData() {
        title_name.setText(R.string.return_details);
       String club_id = getIntent().getStringExtra("club_id");
       order_id = getIntent().getStringExtra("order_id");
        // Both requests are started back to back without waiting; each response fills a separate
        // set of views.
        mvpPresenter.getShopDetails(club_id);


            mvpPresenter.getRefundInfo(order_id);

    }
    public void initListener() {
        title_back.setOnClickListener(this);
        write_number_layout_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
    }

    @Override
    public void getMessageFail(String msg) {
     toastShowCenter(msg);
    }

    @Override
    public void getRefundInfo(BaseBean<ReturnDetailsBean> returnDetailsBeanBaseBean) {
        // Responses with any code other than 200 leave the views unchanged and show no message.
        if (returnDetailsBeanBaseBean.getCode()==200){
            data = returnDetailsBeanBaseBean.getData();
            // Only the first image is shown, and only when the image list has one.
            if (!data.getGoodsImage().isEmpty()) {
                GlideImgManager.glideLoader(ReturnDetailsActivity.this, data.getGoodsImage().get(0),
                        R.mipmap.loading_img, R.mipmap.loading_img, goods_img);
            }
            goods_title.setText(data.getGoodsName());
            // Each price is formatted with FontSizeUtils.priceDoubleToString and prefixed with the
            // yuan sign.
            goods_price.setText("¥"+ FontSizeUtils.priceDoubleToString(data.getFinalPrice()));
            buy_num.setText(data.getGoodsNum()+"");
            // The purchased count and the applied count both show getGoodsNum.
            apply_num.setText(data.getGoodsNum()+"");
            // The refund reason is rendered as HTML, so tags in it become formatting.
            refund_cause.setText(Html.fromHtml(data.getContent()));
            refund_price.setText("¥"+FontSizeUtils.priceDoubleToString(data.getMoney()));
            time_applicion.setText(data.getCreateTime());
            tvFreightCompensation.setText("¥" + FontSizeUtils.priceDoubleToString(data.getShippingFee()));
            refund_number.setText(data.getOrderNo());
            // Status 5 disables the logistics button and gives it a plain background; status 2
            // enables it with a red background; any other status leaves the button as the layout
            // defines it.
            if (data.getStatus()==5) {
                write_number_layout_btn.setEnabled(false);
                write_number_layout_btn.setBackgroundResource(R.drawable.shap_square_bg);
            } else if (data.getStatus() == 2) {
                write_number_layout_btn.setEnabled(true);
                write_number_layout_btn.setBackgroundResource(R.drawable.shap_square_red_bg);
            }
        }

    }

    @Override
    public void getShop_details(BaseBean<ClubInfoBean> clubInfoBeanBaseBean) {
        if (clubInfoBeanBaseBean.getCode() == 200) {
            ClubInfoBean clubInfoBean = clubInfoBeanBaseBean.getData();
            address_details.setText(clubInfoBean.getAddress());
            club_name.setText(clubInfoBean.getName());
            club_phone.setText(clubInfoBean.getPhone());

        }
    }

    @Override
    public void cannelRefund(BaseBean<String> msg) {
        // On success, the order list opens on the sales-return tab and an OrderEvent with the same
        // tab label and "success" is posted before closing; otherwise the server's message is
        // shown.
        if (msg.getCode() == 200) {
            toastShowCenter(getResources().getString(R.string.undo_successful));
            ActivitySkipUtils.gotoMyOrder(getResources().getString(R.string.sales_return));
            EventBus.getDefault().post(new OrderEvent(getResources().getString(R.string.sales_return), "success",
                    null));
            finish();
        } else {
            toastShowCenter(msg.getMsg());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.cancel_btn:
                new CommonDialog(ReturnDetailsActivity.this, "",
                        getResources().getString(R.string.cancel_return_application),
                        getResources().getString(R.string.determine), getResources().getString(R.string.str_cancle),
                        new CommonDialog.PriorityListener() {
                            @Override
                            public void refreshPriorityUI() {
                                // Runs only when the user confirms the dialog; the result comes
                                // back through cannelRefund.
                                mvpPresenter.cannelRefund(String.valueOf(order_id));
                            }
                        }).show();
                break;
            case R.id.write_number_layout_btn:
                // Hands over the bean from the last successful refund response.
                ActivitySkipUtils.gotoLogisticsNumber(data);
                break;
        }
    }
}
