/*
 * Shows a bottom sheet of five cancel-order reasons, one row per reason. A row tap stores the
 * reason number in index and recolors the marker images. The submit button posts the chosen reason
 * text and number on the default EventBus, then closes the sheet. A nonzero index passed to the
 * constructor preselects that reason when the sheet is created.
 */
package com.obvolix.util.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.CancelOrderReasonBean;

import org.greenrobot.eventbus.EventBus;

public class CancelOrderXpopup extends BottomPopupView implements View.OnClickListener {
    /**
     * Reason numbers run from 1 to 5 in the order of the layout rows; an index of 0 means no
     * reason is chosen.
     */
    private final int TYPE1 = 1;
    private final int TYPE2 = 2;
    private final int TYPE3 = 3;
    private final int TYPE4 = 4;
    private final int TYPE5 = 5;
    private ImageView goodsNoImg;
    private LinearLayout goodsNoLayout;
    private ImageView unwantedImg;
    private LinearLayout unwantedLayout;
    private ImageView wrongInformationImg;
    private LinearLayout wrongInformationLayout;
    private ImageView addressWrongImg;
    private LinearLayout addressWrongLayout;
    private ImageView otherImg;
    private LinearLayout otherLayout;
    private ImageView popFinish;
    private TextView submitBtn;
    /**
     * Holds the current reason number; both setImageVisibility and cancelBtn read it.
     */
    private int index;

    public CancelOrderXpopup(@NonNull Context context, int index) {
        super(context);
        this.index = index;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_cancel_order;
    }

    /*
     * 限制弹窗的最大高度
     * */
    @Override
    public int getMaxHeight() {
        // Caps the sheet at 70 percent of the window; for example, a 2000 px window gives a limit
        // of 1400 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .7f);
    }

    /*
     * 控件初始化
     * */
    public void initView() {
        //完成按钮
        popFinish = findViewById(R.id.pop_finish);
        //商品少件
        goodsNoImg = findViewById(R.id.goods_no_img);
        goodsNoLayout = findViewById(R.id.goods_no_layout);
        //不想要了
        unwantedImg = findViewById(R.id.unwanted_img);
        unwantedLayout = findViewById(R.id.unwanted_layout);
        //填写信息错误
        wrongInformationImg = findViewById(R.id.wrong_information_img);
        wrongInformationLayout = findViewById(R.id.wrong_information_layout);
        //地址信息填写错误
        addressWrongImg = findViewById(R.id.address_wrong_img);
        addressWrongLayout = findViewById(R.id.address_wrong_layout);
        //其他
        otherImg = findViewById(R.id.other_img);
        otherLayout = findViewById(R.id.other_layout);
        //提交按钮
        submitBtn = findViewById(R.id.submit_btn);

        popFinish.setOnClickListener(this);
        goodsNoLayout.setOnClickListener(this);
        unwantedLayout.setOnClickListener(this);
        wrongInformationLayout.setOnClickListener(this);
        addressWrongLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initView();
        // With 0, every marker keeps the image set in the layout.
        if (index != 0) {
            setImageVisibility(index);
        }
    }

    /*
     * 设置选中项的图片
     * */
    public void setImageVisibility(int typeIndex) {
        // Each case paints the chosen marker golden and the other four gray; numbers outside 1 to
        // 5 change nothing.
        switch (typeIndex) {
            case TYPE1:
                goodsNoImg.setBackgroundResource(R.mipmap.oval_icon_golden);
                unwantedImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                wrongInformationImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                addressWrongImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                otherImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                break;
            case TYPE2:
                unwantedImg.setBackgroundResource(R.mipmap.oval_icon_golden);
                goodsNoImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                wrongInformationImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                addressWrongImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                otherImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                break;
            case TYPE3:
                wrongInformationImg.setBackgroundResource(R.mipmap.oval_icon_golden);
                goodsNoImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                unwantedImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                addressWrongImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                otherImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                break;
            case TYPE4:
                addressWrongImg.setBackgroundResource(R.mipmap.oval_icon_golden);
                goodsNoImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                unwantedImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                wrongInformationImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                otherImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                break;
            case TYPE5:
                otherImg.setBackgroundResource(R.mipmap.oval_icon_golden);
                goodsNoImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                unwantedImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                wrongInformationImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                addressWrongImg.setBackgroundResource(R.mipmap.cancel_order_gray);
                break;
        }
    }

    /*
     * 点击事件的监听
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_finish:
                dismiss();
                break;
            case R.id.goods_no_layout:
                index = TYPE1;
                break;
            case R.id.unwanted_layout:
                index = TYPE2;
                break;
            case R.id.wrong_information_layout:
                index = TYPE3;
                break;
            case R.id.address_wrong_layout:
                index = TYPE4;
                break;
            case R.id.other_layout:
                index = TYPE5;
                break;
            case R.id.submit_btn:
                cancelBtn();
                break;
        }
        // Runs after every click, including finish and submit, and then just repaints the current
        // choice again.
        setImageVisibility(index);
    }

    /*
     * 取消订单-发送选中的取消原因
     * */
    public void cancelBtn() {
        // When no reason has been chosen (index 0), nothing is posted, but the sheet still closes
        // below.
        switch (index) {
            case TYPE1:
                // The event carries the localized reason text together with its number;
                // subscribers on the default EventBus receive it.
                EventBus.getDefault().post(new CancelOrderReasonBean(getContext().getString(R.string.goods_no),index));
                break;
            case TYPE2:
                EventBus.getDefault().post(new CancelOrderReasonBean(getContext().getString(R.string.unwanted),index));
                break;
            case TYPE3:
                EventBus.getDefault().post(new CancelOrderReasonBean(getContext().getString(R.string.wrong_information),index));
                break;
            case TYPE4:
                EventBus.getDefault().post(new CancelOrderReasonBean(getContext().getString(R.string.addrss_wrong),index));
                break;
            case TYPE5:
                EventBus.getDefault().post(new CancelOrderReasonBean(getContext().getString(R.string.other),index));
                break;
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        // Only delegates to the base class; no result is reported on dismissal.
        super.onDismiss();
    }
}
