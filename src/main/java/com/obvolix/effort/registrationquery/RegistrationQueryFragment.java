/*
 * Screen where the user types an admission number and searches for the matching registration
 * record, with a rotating banner above. Once the view is created it asks the presenter for banner
 * data, and it builds the banner from a reply with code 200. The banner is released when the view
 * is destroyed. The search button checks the trimmed input and either shows a prompt or opens the
 * registration information screen.
 */
package com.obvolix.effort.registrationquery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.ImageViewPagerBean;
import com.obvolix.effort.present.RegistrationQueryPresenter;
import com.obvolix.effort.view.RegistrationQueryView;
import com.obvolix.util.banner.BannerHelper;
import com.obvolix.util.banner.BannerImageLoader;
import com.obvolix.util.banner.PaddingBanner;
import com.obvolix.util.route.ActivitySkipUtils;
import com.zk.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class RegistrationQueryFragment extends MvpFragment<RegistrationQueryPresenter> implements View.OnClickListener ,RegistrationQueryView {

    private EditText etId;
    private RelativeLayout rlSearch;
    private String strId;
    private View view;
    private PaddingBanner mBanner;
    /**
     * Replaced as a whole by each successful banner response.
     */
    private List<ImageViewPagerBean.ListBean> list =new ArrayList<>();
    @Override
    public RegistrationQueryPresenter createPresenter() {
        return new RegistrationQueryPresenter(this);
    }

    /**
     * Runs on every successful banner response, so the listener and delay are set again each time
     * before the images restart.
     */
    private void initBanner(List<String> urlList, List<ImageViewPagerBean.ListBean> beans) {
        mBanner = view.findViewById(R.id.effort_banner);
        //设置图片加载器
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    // Ignores a position outside the bean list. Any exception from the jump is
                    // swallowed, so a failing jump does nothing.
                    if (position>=0&&position<beans.size()) {
                        ImageViewPagerBean.ListBean bean =beans.get(position);
                        BannerHelper.getInstance().bannerJump(getActivity(), bean);
                    }
                } catch (Exception ignored) {
                }

            }
        });
        //设置轮播时间
        mBanner.setDelayTime(5000);
        refreshBanner(urlList);
    }

    private void refreshBanner(List<String> urlList) {
        mBanner.setImages(urlList);
        mBanner.start();
    }



    private void initView() {
        rlSearch = view.findViewById(R.id.rlSearch);
        etId = view.findViewById(R.id.etId);
        rlSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlSearch:
                // The input is trimmed, so text made only of spaces counts as empty and shows the
                // prompt instead of navigating.
                strId = etId.getText().toString().trim();
                if (TextUtils.isEmpty(strId)) {
                    toastShow(getString(R.string.enter_the_admission_number));
                } else {
                    ActivitySkipUtils.gotoRegisterInformation(strId, false);
                }
            default:
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_effort_registration_query, container, false);
        // initView looks up its child views through the view field, so the inflated layout must be
        // stored there first.
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner request starts only after the view exists, because the success callback
        // builds the banner from that view.
        mvpPresenter.getGuide();
    }
    /**
     * 初始化条幅
     */
    @Override
    public void getGuidePageSuccess(BaseBean<ImageViewPagerBean> model) {
        if (model.getCode() == 200) {
            // Each bean's route value is the image source given to the banner, in bean order. A
            // tap at position i therefore maps back to bean i.
            list = model.getData().getBannerurl();
            List<String> urlList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                urlList.add(list.get(i).getRoute());
            }
            initBanner(urlList, list);
        }
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the banner only exists once the guide request has succeeded
        if (mBanner != null) {
            mBanner.releaseBanner();
        }
    }

}
