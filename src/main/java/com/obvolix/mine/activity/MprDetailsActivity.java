/*
 * Shows the details of one registration, fetched by the order code passed in the launching intent.
 * onCreate binds every view first and only then asks the presenter for the details, and the
 * presenter answers through getMprDetails or getMessageFail. A successful answer is kept in the
 * data field and fills the page, revealing each optional row only when its value is non-empty.
 * onClick later reads that same data and the phone text views to dial a number, open a details
 * screen or open the tablet picture.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.MprDetailsBean;
import com.obvolix.mine.presenter.MprDetailsPresenter;
import com.obvolix.mine.view.MprDetailsView;
import com.obvolix.util.CallUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.web.H5Manager;

/**
 * Reached through the router path shown; the screen reads its order code from the "orderCode"
 * string extra of the launching intent.
 */
@Route(path = "/main/MyPuja")
public class MprDetailsActivity extends MvpUtilActivity<MprDetailsPresenter> implements View.OnClickListener, MprDetailsView {
    /**
     * Row containers, each made visible when its matching value arrives; the tv fields below hold
     * the text shown inside them.
     */
    private LinearLayout llDate, llEliminate, llExceedName, llExceedLiving, llSun, llPhone, llCanteen, llSeeDetails, llPrice, llName, llPhones, llAddress, llSeeTabletDetails;
    private LinearLayout llChaoduName, llChaoduAddress, llBlessing, llLordNeeds;
    private TextView tvTitle, tvDate, tvPrice, tvEliminate, tvExceedName, tvExceedLiving, tvSun, tvName, tvPhone, tvAddress, tvMage, tvTelephone, tvMagePhone, tvSeeDetails, tvLordNeeds, tvContactInformation, tvSeeTabletDetails;
    private TextView tvType, tvChaoduName, tvChaoduAddress, tvBlessing, tvTitleName;
    /**
     * Last successfully loaded details; stays null until a response with code 200 arrives, and
     * onClick reads it for the type, code and tablet picture.
     */
    private MprDetailsBean data;
    private String orderCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏黑色字体
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_mpr_details);

        // Read before initView so it is ready for the request; a missing extra gives null, which
        // is passed to the presenter as is.
        orderCode = getIntent().getStringExtra("orderCode");

        Log.i("XXX", "--" + orderCode);
        initView();
        // Issued after initView because the result callback writes straight into the views bound
        // there.
        mvpPresenter.getMprDetails(orderCode);
    }

    private void initView() {
        FrameLayout headLayout = findViewById(R.id.r_head_layout);
        // Pads the header by the status bar height so its content sits below the status bar rather
        // than under it.
        headLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        tvTitleName = findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.registration_details));
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindViews();

    }

    /**
     * Looks up every row and text view once; click listeners go only on the two phone rows and the
     * two detail links, so all other rows are display only.
     */
    private void bindViews() {
        tvTitle = findViewById(R.id.tv_title);
        tvType = findViewById(R.id.tv_type);

        llDate = findViewById(R.id.l_date);
        tvDate = findViewById(R.id.tv_date);

        tvPrice = findViewById(R.id.tv_price);

        llEliminate = findViewById(R.id.l_eliminate);
        tvEliminate = findViewById(R.id.tv_eliminate);

        llExceedName = findViewById(R.id.l_exceed_name);
        tvExceedName = findViewById(R.id.tv_exceed_name);

        llExceedLiving = findViewById(R.id.l_exceed_living);
        tvExceedLiving = findViewById(R.id.tv_exceed_living);

        llSun = findViewById(R.id.l_sun);
        tvSun = findViewById(R.id.tv_sun);

        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);

        llPhone = findViewById(R.id.llPhone);
        llPhone.setOnClickListener(this);

        tvContactInformation = findViewById(R.id.tvContactInformation);
        tvMage = findViewById(R.id.tvMage);
        tvMagePhone = findViewById(R.id.tvMagePhone);

        llCanteen = findViewById(R.id.llCanteen);
        llCanteen.setOnClickListener(this);

        tvTelephone = findViewById(R.id.tvTelephone);

        llSeeDetails = findViewById(R.id.lSeeDetails);
        tvSeeDetails = findViewById(R.id.tvSeeDetails);
        tvLordNeeds = findViewById(R.id.tv_LordNeeds);
        llLordNeeds = findViewById(R.id.ll_LordNeeds);

        tvSeeDetails.setOnClickListener(this);

        llPrice = findViewById(R.id.llPrice);

        llName = findViewById(R.id.llName);

        llPhones = findViewById(R.id.llPhones);

        llAddress = findViewById(R.id.llAddress);

        llSeeTabletDetails = findViewById(R.id.llSeeTabletDetails);

        llChaoduName = findViewById(R.id.l_chaodu_name);
        tvChaoduName = findViewById(R.id.tv_chaodu_name);

        llChaoduAddress = findViewById(R.id.l_chaodu_address);
        tvChaoduAddress = findViewById(R.id.tv_chaodu_address);

        llBlessing = findViewById(R.id.l_blessing);
        tvBlessing = findViewById(R.id.tv_blessing);

        tvSeeTabletDetails = findViewById(R.id.tvSeeTabletDetails);
        tvSeeTabletDetails.setOnClickListener(this);
    }

    @Override
    public MprDetailsPresenter createPresenter() {
        return new MprDetailsPresenter(this);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }

    @Override
    public void getMprDetails(BaseBean<MprDetailsBean> data) {

        // Only code 200 counts as success; any other code shows the server's message and leaves
        // the page as it was.
        if (data.getCode() == 200) {
            this.data = data.getData();
            tvTitle.setText(this.data.getPujaName());
            // Each block below follows one pattern: an empty or null value leaves its row as it
            // is, a non-empty one makes it visible and sets the text. Rows are never set back to
            // gone, so a second load cannot hide a row shown before.
            if (!TextUtils.isEmpty(this.data.getTimeSingUp())) {
                llDate.setVisibility(View.VISIBLE);
                tvDate.setText(this.data.getTimeSingUp());
            }

            if (!TextUtils.isEmpty(this.data.getActuallyPaidMoney())) {
                llPrice.setVisibility(View.VISIBLE);
                // The unit is appended to the raw string, so a value of 88 shows as 88元.
                tvPrice.setText(this.data.getActuallyPaidMoney() + "元");
            }

            if (!TextUtils.isEmpty(this.data.getDisasterName())) {
                llEliminate.setVisibility(View.VISIBLE);
                tvEliminate.setText(this.data.getDisasterName());
            }

            if (!TextUtils.isEmpty(this.data.getSuperName())) {
                llChaoduName.setVisibility(View.VISIBLE);
                tvChaoduName.setText(this.data.getSuperName());
            }

            if (!TextUtils.isEmpty(this.data.getOverpassAddress())) {
                llChaoduAddress.setVisibility(View.VISIBLE);
                tvChaoduAddress.setText(this.data.getOverpassAddress());
            }

            // By the IDs used here, the birth date goes into the exceed-name row and the date of
            // death into the exceed-living row.
            if (!TextUtils.isEmpty(this.data.getBirthDate())) {
                llExceedName.setVisibility(View.VISIBLE);
                tvExceedName.setText(this.data.getBirthDate());
            }

            if (!TextUtils.isEmpty(this.data.getDateOfDeath())) {
                llExceedLiving.setVisibility(View.VISIBLE);
                tvExceedLiving.setText(this.data.getDateOfDeath());
            }

            if (!TextUtils.isEmpty(this.data.getLiveName())) {
                llSun.setVisibility(View.VISIBLE);
                tvSun.setText(this.data.getLiveName());
            }

            if (!TextUtils.isEmpty(this.data.getGreetings())) {
                llBlessing.setVisibility(View.VISIBLE);
                tvBlessing.setText(this.data.getGreetings());
            }

            if (!TextUtils.isEmpty(this.data.getZhaizhuName())) {
                llName.setVisibility(View.VISIBLE);
                tvName.setText(this.data.getZhaizhuName());
            }

            if (!TextUtils.isEmpty(this.data.getContactNumber())) {
                llPhones.setVisibility(View.VISIBLE);
                tvPhone.setText(this.data.getContactNumber());
            }

            if (!TextUtils.isEmpty(this.data.getContactAddress())) {
                llAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(this.data.getContactAddress());
            }

            // Contact person and phone are written on every success; a missing person leaves the
            // label empty. The llPhone button later dials whatever text tvMagePhone holds.
            tvMage.setText(TextUtils.isEmpty(this.data.getPuJaContactPerson()) ? "" : this.data.getPuJaContactPerson() + ":");
            tvMagePhone.setText(this.data.getPuJaContactPhone());

            if (!TextUtils.isEmpty(this.data.getLordNeeds())) {
                llLordNeeds.setVisibility(View.VISIBLE);
                tvLordNeeds.setText(this.data.getLordNeeds());
            }

            // The details link shows for every type except 3; for example type 2 shows it and a
            // tap opens the native screen, while type 3 leaves the row in its layout state even
            // though onClick has a web route for 3.
            if (this.data.getPujaType() != 3) {
                llSeeDetails.setVisibility(View.VISIBLE);
            }

            // The tablet link appears only when a picture is present, matching the click handler
            // that opens that picture.
            if (!TextUtils.isEmpty(this.data.getTabletPicture())) {
                llSeeTabletDetails.setVisibility(View.VISIBLE);
            }

        } else {
            toastShow(data.getMsg());
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID for the four views registered in bindViews.
        switch (v.getId()) {
            case R.id.llPhone:
                //拨打电话
                CallUtil.getInstance().callPhones(tvMagePhone.getText().toString().trim(), this);
                break;
            case R.id.llCanteen:
                //拨打电话
                CallUtil.getInstance().callPhones(tvTelephone.getText().toString().trim(), this);
                break;
            case R.id.tvSeeDetails:
                // Types 1 and 2 open a native screen with the type and puja code; types 3 and 4
                // open a web page, passing the type as a string such as "4" plus the category ID;
                // any other type does nothing.
                switch (data.getPujaType()) {
                    case 1:
                    case 2:
                        ActivitySkipUtils.jumpBuddhismActivity(this, data.getPujaType(), data.getPujaCode());
                        break;
                    case 3:
                    case 4:
                        H5Manager.getInstance().openClassifyDetailsH5(this, data.getPujaCode(), data.getPujaType() + "", data.getBuddhismTypeId());
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tvSeeTabletDetails:
                // Opens the tablet picture; the two extra arguments are passed empty.
                ActivitySkipUtils.gotoLicence(data.getTabletPicture(),"","");
                break;
            default:
                break;
        }

    }
}
