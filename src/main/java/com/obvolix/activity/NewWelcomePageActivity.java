/*
 * Shows four guide pages in a ViewPager with a row of dot indicators and records that the guide
 * was seen. onCreate must build the page list before addPoints, which sizes the dot array from it,
 * and addPoints must run before the page listener is added, since the listener walks that array.
 * shipToFrame stores guide_pages as "1", the value both launch screens check, and moves on to the
 * login screen.
 */
package com.obvolix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.login.LoginActivity;
import com.obvolix.util.SharePrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class NewWelcomePageActivity extends BaseActivity {

	private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
	private ViewPager vPager;
	private List<View> vList;
	private ViewGroup pointGroup;
	private ImageView imgViews[];

	// 添加小点导航
	private void addPoints() {
		// One dot per page, kept in an array so onPageSelected can restyle them later.
		imgViews = new ImageView[vList.size()];
		for (int i = 0; i < vList.size(); i++) {
			ImageView imgView = new ImageView(this);
			// Size and padding are raw pixels, not dp.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(38, 18);
			imgView.setLayoutParams(lp);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgView.setPadding(10, 0, 10, 0);
			imgViews[i] = imgView;
			// 初始化第一个点图片被选中
			if (i == 0) {
				imgViews[i].setImageDrawable(getResources().getDrawable(R.mipmap.choose_dot_icon));
			} else {
				imgViews[i].setImageDrawable(getResources().getDrawable(R.mipmap.unchoose_dot_icon));
			}
			pointGroup.addView(imgViews[i]);
		}
	}

	// 初始化view
	private void initView() {
		vPager = findViewById(R.id.navigation_vp);
		pointGroup = findViewById(R.id.viewPoints);
	}

	// 设置监听器
	private void setAdapterForViewPager() {
		vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Every dot is reset first and then only the one at the new position is marked, so
				// exactly one shows as chosen.
				for (int i = 0; i < imgViews.length; i++) {
					imgViews[i].setImageDrawable(getResources().getDrawable(R.mipmap.unchoose_dot_icon));
					if (position == i) {
						imgViews[i].setImageDrawable(getResources().getDrawable(R.mipmap.choose_dot_icon));
					}
				}
				// 最后一页隐藏小点
				pointGroup.setVisibility(position == imgViews.length - 1 ? View.GONE : View.VISIBLE);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_pages);
		initView();
		setViewPager();
		addPoints();
		setAdapterForViewPager();
	}

	private void setViewPager() {
		LayoutInflater inflater = getLayoutInflater();
		vList = new ArrayList<>();

		View view1 = inflater.inflate(R.layout.navigation_page_one, null);
		View view2 = inflater.inflate(R.layout.navigation_page_two, null);
		View view3 = inflater.inflate(R.layout.navigation_page_three, null);
		View view4 = inflater.inflate(R.layout.navigation_page_four, null);

		vList.add(view1);
		vList.add(view2);
		vList.add(view3);
		vList.add(view4);

		PagerAdapter pagerAdapter = new PagerAdapter() {
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The view is removed from the pager but stays in vList, so instantiateItem can
				// add the same instance back when the page returns.
				container.removeView(vList.get(position));
			}

			@Override
			public int getCount() {
				return vList.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(vList.get(position));
				return vList.get(position);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Identity comparison works because instantiateItem returns the page view itself
				// as the key.
				return arg0 == arg1;
			}
		};
		vPager.setAdapter(pagerAdapter);
	}

	/**
	 * Takes a View so it can act as a click handler; writing "1" makes both launch screens skip
	 * the guide next time, and finish keeps the guide off the back stack.
	 */
	public void shipToFrame(View view) {
		sharePrefsHelper.putString("guide_pages", "1");
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

}
