/*
 * Launch screen that asks for privacy consent first, then routes to the guide, the login screen or
 * MainActivity, possibly after a cached ad. onCreate shows a consent dialog until privacy_popup is
 * true; agreeing stores the flag and calls startUp, and refusing finishes. startUp opens the guide
 * unless guide_pages is "1", otherwise it posts startUpTask after 500 ms. getRegisterData then
 * either opens login or reads the cached AdvertisingBean, schedules getAdvertisingInformation 3000
 * ms later and calls localAdvertising. The ad display, countdown and clicks follow the same rules
 * as LaunchActivity.
 */
package com.obvolix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.obvolix.dialog.NewCommonDialog;
import com.obvolix.login.LoginActivity;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.StringUtils;
import com.obvolix.util.logger.Logger;

import org.greenrobot.eventbus.EventBus;

// 启动页

public class SplshActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivAdvertising;
	private TextView tvAdver, tvJumpOver;
	private AdvertisingBean advertisingBean;
	/**
	 * Created during construction on the main thread, so both delayed runnables run there and may
	 * touch views.
	 */
	private Handler handler = new Handler();
	/**
	 * Removed at destroy, so it never starts a screen after the user has left. The ad request
	 * posted later stays, so the ad is still fetched for the next launch.
	 */
	private Runnable startUpTask = new Runnable() {
		@Override
		public void run() {
			getRegisterData();
		}
	};
	private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
	private String guidePages;//是否开启了导航页
	private CountDownTimer downTimer;

	private void Countdown() {
		// 4000 ms with one tick per second; whole seconds are shown by integer division, so with
		// 3400 ms left the label starts with 3.
		downTimer = new CountDownTimer(4000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (tvJumpOver != null) {
					if ((millisUntilFinished / 1000) >= 1) {
						tvJumpOver.setText((millisUntilFinished / 1000) + " " + getString(R.string.jump_over));

					}
				}
			}

			@Override
			public void onFinish() {
				Intent intent = new Intent(SplshActivity.this, MainActivity.class);
				intent.putExtra("from", "LoginActivity");
				startActivity(intent);
				finish();
			}
		}.start();
	}

	private void getRegisterData() {
		if (sharePrefsHelper.getBoolean("log_in", false) == true) {
			// The bean is read now, before the delayed call below, so this launch works with the
			// ad that was cached earlier.
			advertisingBean = UserManager.getInstance().getAdvertisingBean();
			handler.postDelayed(new Runnable() {
				public void run() {
					UserManager.getInstance().getAdvertisingInformation(SplshActivity.this);
				}
			}, 3000);
			localAdvertising();
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}

	}

	private void initView() {
		ivAdvertising = findViewById(R.id.ivAdvertising);
		ivAdvertising.setOnClickListener(this);
		tvAdver = findViewById(R.id.tvAdver);
		tvJumpOver = findViewById(R.id.tvJumpOver);
		tvJumpOver.setOnClickListener(this);
	}

	/**
	 * 启动流程：未看过导航页则进入导航页，否则延迟读取登录数据
	 */
	private void startUp() {
		initView();
		// An empty or missing value is set to "0"; any value other than "1" then counts as guide
		// not yet seen.
		guidePages = sharePrefsHelper.getString("guide_pages", "");
		if (TextUtils.isEmpty(guidePages)) {
			guidePages = "0";
		}
		if (!guidePages.equals("1")) {
			//未开启，开启导航页
			startActivity(new Intent(this, NewWelcomePageActivity.class));
			finish();
		} else {
			// 延迟请求
			handler.postDelayed(startUpTask, 500);
		}
	}

	@Override
	public void finish() {
		// Every exit path ends in finish, so cancelling here stops onFinish from starting
		// MainActivity a second time.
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
	public void localAdvertising() {
		LogUtils.d("获取广告数据启动" + new Gson().toJson(advertisingBean));
		if (advertisingBean == null) {
			Intent intent = new Intent(SplshActivity.this, MainActivity.class);
			intent.putExtra("from", "LoginActivity");
			startActivity(intent);
			finish();
		} else {
			boolean is_log_in = sharePrefsHelper.getBoolean("log_in", false);
			if (is_log_in) {
				if (!StringUtils.isEmpty(advertisingBean.getRoute())) {
					// Only a successful image load shows the skip button and ad label and starts
					// the countdown; a failed load goes straight to MainActivity.
					Glide.with(this).load(advertisingBean.getRoute()).listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
							Logger.d("加载失败...");

							Intent intent = new Intent(SplshActivity.this, MainActivity.class);
							intent.putExtra("from", "LoginActivity");
							startActivity(intent);
							finish();
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b2) {
							tvJumpOver.setVisibility(View.VISIBLE);
							tvAdver.setVisibility(View.VISIBLE);
							Countdown();
							// Returning false keeps Glide's default handling, so the drawable is
							// still set into ivAdvertising.
							return false;
						}
					}).into(ivAdvertising);
				} else {
					Intent intent = new Intent(SplshActivity.this, MainActivity.class);
					intent.putExtra("from", "LoginActivity");
					startActivity(intent);
					finish();
				}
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
				// Ad taps are ignored unless a bean exists, its type is not 0 and it has a content
				// URL; a valid tap passes the bean to MainActivity in place of the from extra.
				if (advertisingBean == null) {
					return;
				}
				if (advertisingBean.getType() == 0) {
					return;
				}
				if (StringUtils.isEmpty(advertisingBean.getContentUrl())) {
					return;
				}
				intent = new Intent(this, MainActivity.class);
				intent.putExtra("advertisingBean", advertisingBean);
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
		setContentView(R.layout.activity_splsh);
		// Consent is asked only until a true is stored; until the user agrees nothing else starts,
		// and refusing closes the screen without storing anything.
		if (sharePrefsHelper.getBoolean("privacy_popup", false)) {
			startUp();
		} else {
			new NewCommonDialog(this, "隐私声明", getString(R.string.account_and_security1), "同意", "不同意", new NewCommonDialog.PriorityListener() {
				@Override
				public void refreshPriorityUI() {
					// 同意跳转
					sharePrefsHelper.putBoolean("privacy_popup", true);
					startUp();
				}

				@Override
				public void cancel() {
					finish();
				}
			}).show();
		}

	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(startUpTask);
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
