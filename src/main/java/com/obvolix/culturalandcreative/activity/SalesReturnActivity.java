/*
 * Collects an after-sales request for one sub-order. It shows the goods and totals passed in the
 * launching intent and fetches the shop's contact and address through the presenter. It also lets
 * the user attach up to nine pictures and write a reason. Pictures picked in the gallery come back
 * in onActivityResult and are handed to the presenter for upload, and each returned URL is added
 * to images, which feeds the grid adapter. On submit a confirmation dialog sends the order id,
 * flag, image URLs, reason and goods_status to the presenter, and the result arrives in addRefund.
 * The presenter drives the loading and message dialogs through the view callbacks.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.found.request.UploadImageBean;
import com.obvolix.culturalandcreative.adapter.ImageListAdapter;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.bean.SubOrderBean;
import com.obvolix.culturalandcreative.presenter.SalesReturnPresenter;
import com.obvolix.culturalandcreative.view.SalesReturnView;
import com.obvolix.dialog.CommonAlertDialog;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.util.DensityUtil;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.ToastUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.image.GlideEngine;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.util.text.FontSizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后申请(退货 退款)
 */
@Route(path = "/main/returnedGoods")
public class SalesReturnActivity extends MvpUtilActivity<SalesReturnPresenter> implements SalesReturnView, View.OnClickListener {

    private ImageView title_back, goods_img;
    private TextView title_name, buy_num, apply_num, apply_num_edit,
            goods_title, goods_price, user_name, user_phone, address_details, return_submit,
                        total_sum, tvFreightCompensation;
    private EditText text_editext;
    private RecyclerView recycler_view;
    private LinearLayout title_layout;
    private RadioGroup radioGroup;
    private RadioButton radio_btn1, radio_btn2;

    /**
     * Read from the "data" intent extra. When the extra is missing it stays null, and initData
     * then leaves the goods and shop views unfilled.
     */
    private SubOrderBean data;
    /**
     * URLs returned by uploads. The grid adapter displays this list and the submit dialog sends it
     * to addRefund.
     */
    private List<String> images = new ArrayList<>();

    /**
     * Pictures picked locally but not removed by the user. Its size decides whether the gallery
     * can open and how many more pictures may be chosen.
     */
    private ArrayList<UploadImageBean> mUploadImageList;
    /**
     * Every picked picture is appended here as well. The delete handler does not remove entries
     * from this list.
     */
    private ArrayList<UploadImageBean> mUploadImageAllList;
    private ImageListAdapter imageListAdapter;

    /**
     * Passed to addRefund as the last argument and checked again in the addRefund result to choose
     * the success toast. It stays null when the flag extra is neither 1 nor 2.
     */
    private String goods_status = null;
    private int flag; //1为已付款申请退款 2为已收货的退货退款申请

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_sales_return);
        // The order matters. initView finds the views and creates the adapter that initListener
        // attaches handlers to, and initData writes into those same views.
        initView();
        initListener();
        initData();
    }


    public void initView() {
        title_layout = findViewById(R.id.title_layout);
        // Pads the title bar by the status bar height so its content sits below the status bar.
        title_layout.setPadding(0,getStatusBarHeight(),0,0);

        title_back = findViewById(R.id.title_back);
        title_name = findViewById(R.id.title_name);
        radioGroup = findViewById(R.id.radio_group);
        radio_btn1 = findViewById(R.id.radio_btn1);
        radio_btn2 = findViewById(R.id.radio_btn2);
        recycler_view = findViewById(R.id.recycler_view);
        goods_img = findViewById(R.id.goods_img);
        goods_title = findViewById(R.id.goods_title);
        goods_price = findViewById(R.id.goods_price);
        buy_num = findViewById(R.id.buy_num);
        apply_num = findViewById(R.id.apply_num);
        apply_num_edit = findViewById(R.id.apply_num_edit);
        user_name = findViewById(R.id.user_name);
        user_phone = findViewById(R.id.user_phone);
        address_details = findViewById(R.id.address_details);
        return_submit = findViewById(R.id.return_submit);
        total_sum = findViewById(R.id.total_sum);
        text_editext = findViewById(R.id.text_editext);
        tvFreightCompensation = findViewById(R.id.tvFreightCompensation);

        imageListAdapter = new ImageListAdapter();
        // Three-column grid, so the nine allowed pictures fill three rows.
        recycler_view.setLayoutManager(new GridLayoutManager(SalesReturnActivity.this, 3));
        recycler_view.setAdapter(imageListAdapter);

        // With flag 1 the first option is hidden and the second is checked; flag 2 does the
        // reverse, so only one option is visible. Any other value returns early, leaving both
        // buttons visible, none checked and goods_status null.
        int flag = getIntent().getIntExtra("flag", 0);
        this.flag =  flag;
        if (flag == 1) {
            radio_btn1.setVisibility(View.GONE);
            radio_btn2.setChecked(true);
            goods_status = "0";
        } else if (flag == 2) {
            radio_btn1.setChecked(true);
            radio_btn2.setVisibility(View.GONE);
            goods_status = "1";
        } else
            return;

    }


    public void initListener() {
        title_back.setOnClickListener(this);
        return_submit.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // The group's current checked id is read instead of checkId; after a check change
                // both hold the same button.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio_btn1:
                        goods_status = "0";
                        break;
                    case R.id.radio_btn2:
                        goods_status = "1";
                        break;
                }

            }

        });

        imageListAdapter.setOnItemClick(new ImageListAdapter.OnItemClick() {
            @Override
            public void onClickListener() {
                clickImg();
            }
        });
        //删除
        imageListAdapter.setOnItemDeleteClick(new ImageListAdapter.OnItemDeleteClick() {
            @Override
            public void onDeleteClickListener(int position) {
                // The same position is removed from both lists, so the displayed URLs and the
                // local picks shrink together and clickImg's nine-picture count drops by one.
                images.remove(position);
                mUploadImageList.remove(position);
                imageListAdapter.notifyDataSetChanged();
            }
        });
    }


    public void initData() {
        // Cast from a Serializable extra, so the caller must put a SubOrderBean under "data".
        data = (SubOrderBean) getIntent().getSerializableExtra("data");

        title_name.setText(R.string.sales_return);//标题名称

        mUploadImageList = new ArrayList<>();
        mUploadImageAllList =new ArrayList<>();
        if (data != null) {

            // Requests the shop's contact details; the answer is delivered to getShop_details.
            mvpPresenter.getShopDetails(data.getClubId());

            SubOrderBean.GoodsBean goodsBean = data.getGoods();

            // Only the first goods image is shown, and get(0) needs the list to be non-empty.
            GlideImgManager.glideLoader(this, goodsBean.getGoodsImages().get(0),
                    R.mipmap.loading_img, R.mipmap.loading_img, goods_img);
            //商品名称
            goods_title.setText(goodsBean.getGoodsName());
            //商品价格
            goods_price.setText(goodsBean.getFinalPrice());
            //购买数量
            buy_num.setText(data.getNum() + "");
            //申请数量
            apply_num.setText(data.getNum() + "");
            //申请数量(输入框)
            apply_num_edit.setText(data.getNum() + "");

            //运费补偿
            tvFreightCompensation.setText("\uffe5"+data.getShippingFee());
            //合计
            String totalMoney = String.valueOf(data.getMoney());
            // The yen sign and the decimal point are passed to FontSizeUtils as markers, together
            // with a 13dp size converted to pixels for this screen.
            total_sum.setText(FontSizeUtils.upDataFontSize("\u00a5" + totalMoney, "\u00a5", ".",
                    DensityUtil.dip2px(this, 13.0F)));

        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back: //返回上一级
                this.finish();
                break;
            case R.id.return_submit: //提交
                // The text is trimmed, so a reason made only of spaces counts as empty and just
                // shows the prompt toast.
                final String content = text_editext.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.serviceToast(this, getResources().getString(R.string.fill_application_reason));
                } else {
                    Logger.d("退出上传图片"+images.toString());
                    String dialogMessage;
                    // Flag 1 asks for confirmation of a refund-only request; every other flag uses
                    // the return-and-refund message.
                    if (flag ==1){
                         dialogMessage =getResources().getString(R.string.submit_refund_application);
                    }else {
                         dialogMessage =getResources().getString(R.string.return_or_refund);
                    }
                    new CommonDialog(SalesReturnActivity.this, "", dialogMessage, getResources().getString(R.string.determine),
                            getResources().getString(R.string.str_cancle), new CommonDialog.PriorityListener() {
                        // Runs when the user confirms. The reason is captured as a final local,
                        // but images is read at this moment, so only uploads that finished before
                        // confirming are sent.
                        @Override
                        public void refreshPriorityUI() {
                            //订单id, flag, 图片, 内容, goods_status
                            mvpPresenter.addRefund(data.getId()+"",flag, images, content, goods_status);
                        }
                    }).show();
                }

                break;
        }
    }


    @Override
    public void getShop_details(BaseBean<ClubInfoBean> response) {
        // Code 200 is treated as success; any other code shows the server message as a toast.
        if (response.getCode() == 200) {
                ClubInfoBean clubInfoBean = response.getData();
                //联系人
                user_name.setText(clubInfoBean.getName());
                //手机号
                user_phone.setText(clubInfoBean.getPhone());
                //国内去掉国籍通用
                if (clubInfoBean.getAddress().contains(getResources().getString(R.string.china))) {
                    // When the address contains the localized country name, its first two
                    // characters are dropped. For example, a 12-character address shows its last
                    // 10.
                    address_details.setText(clubInfoBean.getAddress().substring(2));
                } else {
                    address_details.setText(clubInfoBean.getAddress());
                }
            } else {
                toastShowCenter(response.getMsg());
            }

    }


    // 提交售后申请的结果
    @Override
    public void addRefund(BaseBean<List> response) {
        Logger.e("售后2" + response.getMsg());
        if (response.getCode() == 200) {
            // A goods_status of "1" or "0" shows its own success toast and then goes to the order
            // list; any other non-null value returns without navigating.
            if (goods_status.equals("1")) {
                toastShowCenter(getString(R.string.submit_successfully));
            } else {

                if (goods_status.equals("0")) {
                    toastShowCenter(getString(R.string.submit_successfully2));
                } else {
                    return;
                }

            }
            // Opens the order list, passing the localized sales-return title.
            ActivitySkipUtils.gotoMyOrder(getResources().getString(R.string.sales_return));
        } else {
            Logger.e("售后" + response.getMsg());
            toastShowCenter(response.getMsg());
        }
    }



    // 打开相册
    public void openGallery() {
        // The request code must match the check in onActivityResult. The selection limit is the
        // number of slots still free.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(selectNum())
                .compress(true)//是否压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    // 点击图片图标
    private void clickImg() {
        // With nine or more pictures picked, a limit toast is shown instead of the gallery.
        int size = mUploadImageList.size();
        if (size >= 9) {
            toastShowCenter(getResources().getString(R.string.quantity_limit));
        } else {
            openGallery();
        }
    }

    // 还能上传几张
    private int selectNum() {
        // Remaining slots, e.g. 9 - 4 = 5 when four pictures are already picked.
        return 9 - mUploadImageList.size();
    }

    @Override
    public SalesReturnPresenter createPresenter() {
        return new SalesReturnPresenter(this);
    }

    // 上传图片成功
    public void showImageList(String imgUrl) {
        // Appends the uploaded URL and gives the adapter the whole list again.
        images.add(imgUrl);
        imageListAdapter.setData(images);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the gallery opened with CHOOSE_REQUEST is handled.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            for (LocalMedia localMedia : PictureSelector.obtainMultipleResult(data)) {
                UploadImageBean bean = new UploadImageBean();
                bean.setId(localMedia.getId());
                bean.setImageName(localMedia.getFileName());
                bean.setImagePath(localMedia.getPath());
                bean.setOriginal(localMedia.isOriginal());
                bean.setImageOriginalPath(localMedia.getOriginalPath());
                bean.setCompress(localMedia.isCompressed());
                bean.setImageCompressPath(localMedia.getCompressPath());
                // This replaces the path set a few lines above: when getPath is empty, the Android
                // Q path is stored instead.
                if (TextUtils.isEmpty(localMedia.getPath())) {
                    bean.setImagePath(localMedia.getAndroidQToPath());
                } else {
                    bean.setImagePath(localMedia.getPath());
                }
                // Each new bean goes into both lists. The whole mUploadImageList, including
                // pictures from earlier picks, is then passed to pushImage.
                mUploadImageList.add(bean);
                mUploadImageAllList.add(bean);
            }

            //上传图片到服务器
            mvpPresenter.pushImage(this,mUploadImageList);

        }
    }


    /**
     * Created on first use and reused for both loading and message states.
     */
    private CommonAlertDialog mAlertDialog;

    /**
     * When isLoading is true, the dialog shows a loading state with msg as its title. Otherwise it
     * shows msg as an auto-dismissing, non-cancelable message, and for type 1 its dismissal sets
     * RESULT_OK and finishes the activity. Either way the dialog is shown.
     */
    private void showAlertDialog(boolean isLoading, int type, String msg) {
        if (null == mAlertDialog) {
            mAlertDialog = new CommonAlertDialog(this);
        }

        if (isLoading) {
            mAlertDialog.showLoading().setTitle(msg);
        } else {
            mAlertDialog.setTitle(msg)
                    .setImg(-1, 0)
                    .setAutoDismiss(true)
                    .setCancelableState(false)
                    .setListener(new CommonAlertDialog.AlertDialogListener() {
                        @Override
                        public void onDismiss() {
                            if (type == 1) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
        }
        mAlertDialog.show();
    }

    @Override
    public void showLoadingView(String string) {
        // Type -1 means the dismiss listener would not finish the activity.
        showAlertDialog(true, -1, string);
    }


    @Override
    public void hideLoadingView() {
        // The null check covers a hide that arrives before any loading dialog was created.
        if (null != mAlertDialog) {
            mAlertDialog.dismiss();
        }
    }


    @Override
    public void refreshLoadingTitle(String title) {
        if (null != mAlertDialog) {
            // Does nothing until a dialog has been created by showLoadingView.
            mAlertDialog.setTitle(title);
        }
    }

    @Override
    public void getMessageFail(String msg) {
        // Failures reported by the presenter appear as a centered toast.
        toastShowCenter(msg);
    }
}
