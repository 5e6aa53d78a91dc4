/*
 * Routes the app at launch, showing a cached ad first when there is one. onCreate opens the guide
 * while guide_pages is "0"; otherwise getRegisterData sends logged-out users to login and passes
 * the cached AdvertisingBean to localAdvertising. The four-second countdown starts only once the
 * ad image has loaded. Tapping the ad, tapping skip, the countdown ending or a missing ad each
 * open MainActivity and call finish, which stops the countdown.
 */
package com.obvolix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.bean.AdvertisingBean;
import com.obvolix.database.UserManager;
import com.obvolix.login.LoginActivity;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.StringUtils;
import com.obvolix.util.logger.Logger;

/**
 * 启动页
 *
 */
public class LaunchActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivAdvertising;
	private TextView tvAdvert, tvJumpOver;
	private AdvertisingBean advertisingBean;
	private SharePrefsHelper sharePrefsHelper;
	/**
	 * Set only once the ad image has loaded; finish cancels it so its onFinish cannot open
	 * MainActivity again after another path has already left this screen.
	 */
	private CountDownTimer downTimer;

	private void Countdown() {
		// Counts 4000 ms in 1000 ms steps, and each tick shows whole seconds left by integer
		// division, so with 2600 ms left the label starts with 2.
		downTimer = new CountDownTimer(4000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (tvJumpOver != null) {
					// A tick with under a second left is skipped, so the label never reads 0.
					if ((millisUntilFinished / 1000) >= 1) {
						tvJumpOver.setText((millisUntilFinished / 1000) + " " + getString(R.string.jump_over));

					}
				}
			}

			@Override
			public void onFinish() {
				Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
				intent.putExtra("from", "LoginActivity");
				startActivity(intent);
				finish();
			}
		}.start();
	}

	private void getRegisterData() {
		// Only a stored log_in of true reaches the ad; a missing flag counts as false and sends
		// the user to the login screen.
		if (sharePrefsHelper.getBoolean("log_in", false) == true) {
			advertisingBean = UserManager.getInstance().getAdvertisingBean();
			localAdvertising(advertisingBean);
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}

	}

	private void initView() {
		ivAdvertising = findViewById(R.id.ivAdvertising);
		tvAdvert = findViewById(R.id.tvAdvert);
		tvJumpOver = findViewById(R.id.tvJumpOver);
		ivAdvertising.setOnClickListener(this);
		tvJumpOver.setOnClickListener(this);
	}

	@Override
	public void finish() {
		try {
			if (downTimer != null) {
				downTimer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	// 本地广告
	public void localAdvertising(AdvertisingBean advertisingBean) {
		LogUtils.d("获取广告数据启动" + new Gson().toJson(advertisingBean));
		if (advertisingBean == null) {
			Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
			intent.putExtra("from", "LoginActivity");
			startActivity(intent);
			finish();
		} else {
			// An ad without an image route is treated the same as no ad at all.
			if (!TextUtils.isEmpty(advertisingBean.getRoute())) {
				Glide.with(this).load(advertisingBean.getRoute()).listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
						Logger.d("加载失败...");

						// A failed image load must not leave the user on an empty splash, so it
						// goes on to MainActivity.
						Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
						intent.putExtra("from", "LoginActivity");
						startActivity(intent);
						finish();
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b2) {
						// The skip button and ad label appear, and the countdown starts, only
						// after the image is ready.
						tvJumpOver.setVisibility(View.VISIBLE);
						tvAdvert.setVisibility(View.VISIBLE);
						Countdown();
						// Returning false lets Glide still put the drawable into ivAdvertising.
						return false;
					}
				}).into(ivAdvertising);
			} else {
				Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
				intent.putExtra("from", "LoginActivity");
				startActivity(intent);
				finish();
			}
		}

	}

	/**
	 * 控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.ivAdvertising:
				// A tap on the ad does nothing unless a bean exists, its type is not 0 and it has
				// a content URL; only then does MainActivity receive the bean instead of the from
				// extra.
				if (advertisingBean == null) {
					return;
				} else if (advertisingBean.getType() == 0) {
					return;
				} else if (StringUtils.isEmpty(advertisingBean.getContentUrl())) {
					return;
				} else {
					intent = new Intent(this, MainActivity.class);
					intent.putExtra("advertisingBean", advertisingBean);
				}
				startActivity(intent);
				finish();
				break;
			case R.id.tvJumpOver:
				intent = new Intent(this, MainActivity.class);
				intent.putExtra("from", "LoginActivity");
				startActivity(intent);
				finish();
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
		initView();
		sharePrefsHelper = new SharePrefsHelper();
		// A missing guide_pages reads as "0", so the first launch shows the guide.
		String guidePages = sharePrefsHelper.getString("guide_pages", "0");

		if (guidePages.equals("0")) {
			//未开启，开启导航页
			startActivity(new Intent(this, NewWelcomePageActivity.class));
			finish();
		} else {
			getRegisterData();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
