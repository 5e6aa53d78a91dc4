/*
 * A RelativeLayout title bar that inflates a layout with left, search and right sections, and
 * exposes fluent setters that return the bar. The constructor runs initView, which finds the child
 * views and builds a search-type popup from three string resources. Tapping the type area turns
 * the arrow up and shows the popup under that area. Choosing an item updates the type label and
 * the field hint, then notifies the listener, and any dismissal turns the arrow back down.
 * mStatusPadding records the height added for the status bar, so setHasStatusPadding can undo or
 * redo that height.
 */
package com.obvolix.view.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.obvolix.R;
import com.obvolix.view.pop.EffortSearchPop;
import com.obvolix.view.textview.MaterialBadgeTextView;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * <p>Description  : TitleBar.</p>
 */
public class CommonMainTitleBar extends RelativeLayout {

	/**
	 * Optional. clickPopItem is only called when this has been set.
	 */
	private CommonMainTitleBarListener mListener;
	/**
	 * Created once in initPopupWindow during construction. setSearchContent and setSearchPop
	 * depend on it already existing.
	 */
	private EffortSearchPop            mEffortSearchPop;
	private RelativeLayout mRlRoot;
	/**
	 * Pixels currently added to the root's height and top padding. Zero when no status padding is
	 * applied.
	 */
	private int mStatusPadding;
	private LinearLayout   mLlLeft;
	private ImageView      mIvLeftIcon;
	private ImageView      mIvLeftLogo;
	private TextView       mTvLeftText;

	private LinearLayout mLlSearch;
	private LinearLayout mLlSearchPop;
	private TextView     mTvSearchTypeText;// 搜索
	private ImageView    mIvSearchTypeIcon;// 搜索
	private ImageView    mIvSearchIcon;

	private LinearLayout mLlRight;
	private View         mVRightPaddingLeft;
	private TextView     mTvRightText;
	private RelativeLayout mRlRightIcon;
	private ImageView      mIvRightIcon;
	private RelativeLayout mRlRightCart;// 购物车
	private MaterialBadgeTextView mMbtvCarCount;// 购物车角标

	private EditText mEtSearchEdit;
	private View     mVSearchStartLine;// 搜索: 线条
	private View     mVSearchLine;

	private TextView mTvTitleText;
	private TextView mBtnSearch;
	private View     mVBottomLine;

	public CommonMainTitleBar(Context context) {
		this(context, null);
	}

	public CommonMainTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonMainTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Every constructor ends here, so each view field is assigned before any public method can
		// run.
		initView();
	}

	private void initPopupWindow(List<String> typeList) {

		// The popup is reused if it already exists. Its list and listeners are set again on each
		// call.
		if (mEffortSearchPop == null) {
			mEffortSearchPop = new EffortSearchPop(getContext());
		}

		mEffortSearchPop.setEffortSearchPopList(typeList);
		mEffortSearchPop.setEffortSearchPopListener(new EffortSearchPop.EffortSearchPopListener() {
			@Override
			public void clickItem(int postion, String itemName) {

				mTvSearchTypeText.setText(itemName);
				// The hint becomes the fixed prefix followed by the chosen item name. For example,
				// the third entry gives the prefix plus the mechanism string.
				mEtSearchEdit.setHint("搜索" + itemName);

				if (mListener != null) {
					mListener.clickPopItem(postion, itemName);
				}
			}
		});

		mEffortSearchPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The arrow turns back down on every dismissal, including the one that follows
				// choosing an item.
				setTypeIcon(false);
			}
		});

		mEffortSearchPop.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
		mEffortSearchPop.setAlignBackground(false);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// The layout is inflated into this view itself. mRlRoot must be found before
		// setHasStatusPadding, because that method reads and writes mRlRoot's layout params.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_common_main_title_bar, this);

		mRlRoot = (RelativeLayout) findViewById(R.id.rl_title_bar_root);

		setHasStatusPadding(true);

		mLlLeft = (LinearLayout) findViewById(R.id.ll_title_bar_left);
		mIvLeftIcon = (ImageView) findViewById(R.id.iv_title_bar_left_icon);
		mIvLeftLogo = (ImageView) findViewById(R.id.iv_title_bar_left_logo);
		mTvLeftText = (TextView) findViewById(R.id.tv_title_bar_left_text);
		mTvTitleText = (TextView) findViewById(R.id.tv_title_bar_title);

		mLlSearch = (LinearLayout) findViewById(R.id.ll_title_bar_search);
		mLlSearchPop = (LinearLayout) findViewById(R.id.ll_search_bar_pop);
		ArrayList<String> typeList = new ArrayList<>();
		typeList.add(getContext().getString(R.string.effort_search_course));
		typeList.add(getContext().getString(R.string.tab_activity));
		typeList.add(getContext().getString(R.string.mechanism));

		// Runs before mTvSearchTypeText and mEtSearchEdit are looked up. This works because they
		// are only read inside the click callback, after construction has finished.
		initPopupWindow(typeList);

		mLlSearchPop.setOnClickListener((view) -> onSearchPopClick(view));// 左侧type弹框
		mTvSearchTypeText = (TextView) findViewById(R.id.tv_search_bar_type);
		mIvSearchTypeIcon = (ImageView) findViewById(R.id.iv_search_bar_type);
		mIvSearchIcon = (ImageView) findViewById(R.id.iv_title_bar_search_icon);
		mEtSearchEdit = (EditText) findViewById(R.id.et_title_bar_search_edit);
		mVSearchStartLine = findViewById(R.id.v_title_bar_search_start_line);
		mVSearchLine = findViewById(R.id.v_title_bar_search_line);
		mBtnSearch = (TextView) findViewById(R.id.btn_title_bar_search_search);

		mLlRight = (LinearLayout) findViewById(R.id.ll_title_bar_right);
		mVRightPaddingLeft = findViewById(R.id.v_title_bar_right_padding_left);
		mTvRightText = (TextView) findViewById(R.id.tv_title_bar_right_text);
		mRlRightIcon = (RelativeLayout) findViewById(R.id.rl_title_bar_right_icon);
		mIvRightIcon = (ImageView) findViewById(R.id.iv_title_bar_right_icon);
		mRlRightCart = (RelativeLayout) findViewById(R.id.rl_title_bar_right_car);
		mMbtvCarCount = (MaterialBadgeTextView) findViewById(R.id.mbtv_title_bar_right_car_count);

		mVBottomLine = findViewById(R.id.v_title_bar_line);
		// The arrow starts pointing down, matching the closed popup.
		mIvSearchTypeIcon.setImageResource(R.mipmap.pointing_bottom);
	}

	private void onSearchPopClick(View v) {
		showPopupWindow();
	}

	private void setTypeIcon(boolean isUp) {
		if (isUp) {
			mIvSearchTypeIcon.setImageResource(R.mipmap.pointing_top);
		} else {
			mIvSearchTypeIcon.setImageResource(R.mipmap.pointing_bottom);
		}
	}

	private void showPopupWindow() {
		setTypeIcon(true);
		// A negative offset of 10dp, converted to pixels, raises the popup toward its anchor.
		mEffortSearchPop.setOffsetY(SizeUtils.dp2px(-10));
		mEffortSearchPop.showPopupWindow(mLlSearchPop);
	}

	/**
	 * 居中搜索
	 */
	public CommonMainTitleBar centerSearch() {
		// Hides the type selector and its divider and centers the search content. pullDownSearch
		// shows them again.
		mLlSearch.setGravity(Gravity.CENTER);
		mLlSearchPop.setVisibility(GONE);
		mVSearchStartLine.setVisibility(GONE);
		return this;
	}

	public LinearLayout getLlRightLayout() {
		return mLlRight;
	}

	/**
	 * 获取搜索框右边的图标
	 *
	 * @return ImageView
	 */
	public ImageView getRightIcon() {
		return mIvRightIcon;
	}

	/**
	 * 获取搜索框右边的文本
	 *
	 * @return TextView
	 */
	public TextView getRightText() {
		return mTvRightText;
	}

	/**
	 * 获取搜索按钮
	 *
	 * @return TextView
	 */
	public TextView getSearchBtn() {
		return mBtnSearch;
	}

	/**
	 * 获取搜索框
	 *
	 * @return EditText
	 */
	public EditText getSearchEditText() {
		return mEtSearchEdit;
	}

	/**
	 * 获取手机状态栏高度
	 *
	 * @return 状态栏高度
	 */
	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		// Looks up the platform's status bar dimension by name. An id of 0 means it was not found,
		// and the method then returns 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

	/**
	 * 下拉搜索
	 */
	public CommonMainTitleBar pullDownSearch() {
		mLlSearch.setGravity(Gravity.CENTER_VERTICAL);
		mLlSearchPop.setVisibility(VISIBLE);
		mVSearchStartLine.setVisibility(VISIBLE);
		return this;
	}

	/**
	 * 设置背景颜色
	 *
	 * @param color 颜色
	 */
	public CommonMainTitleBar setBarBackgroundColor(int color) {
		mRlRoot.setBackgroundColor(color);
		return this;
	}

	/**
	 * 设置背景drawable
	 *
	 * @param drawable drawable
	 */
	public CommonMainTitleBar setBarBackgroundDrawable(Drawable drawable) {
		mRlRoot.setBackgroundDrawable(drawable);
		return this;
	}

	/**
	 * 设置背景
	 *
	 * @param bgRes 背景
	 */
	public CommonMainTitleBar setBarBackgroundResource(int bgRes) {
		mRlRoot.setBackgroundResource(bgRes);
		return this;
	}

	/**
	 * 设置底部分割线可见性
	 *
	 * @param visibility visibility
	 */
	public CommonMainTitleBar setBottomLineVisibility(int visibility) {
		mVBottomLine.setVisibility(visibility);
		return this;
	}

	/**
	 * 设置状态栏是否占位置
	 *
	 * @param hasPadding b
	 */
	public void setHasStatusPadding(boolean hasPadding) {
		// Padding is added only above KITKAT and only when requested; otherwise top padding is
		// cleared along with the height it added.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && hasPadding) {
			ViewGroup.LayoutParams params = mRlRoot.getLayoutParams();
			// Removes any height added by an earlier call before adding the new amount. The
			// arithmetic needs the root's layout height to be an exact pixel value.
			int orgHeight = params.height - mStatusPadding;
			// The 19dp value is used only if getStatusBarHeight throws. If the lookup succeeds but
			// returns 0, the padding becomes 0.
			int statusHeight = SizeUtils.dp2px(19);
			try {
				statusHeight = getStatusBarHeight();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mRlRoot.setPadding(0, statusHeight, 0, 0);
			// For example, a 48px bar with a 24px status bar gets 24px top padding and a height of
			// 72, so the content keeps 48px. Further calls with true keep it at 72.
			params.height = orgHeight + statusHeight;
			mRlRoot.setLayoutParams(params);
			mStatusPadding = statusHeight;
		} else {
			mRlRoot.setPadding(0, 0, 0, 0);
			ViewGroup.LayoutParams params = mRlRoot.getLayoutParams();
			// Subtracts only the height this bar added. Because mStatusPadding is then reset to 0,
			// a second call that removes padding changes nothing.
			params.height -= mStatusPadding;
			mRlRoot.setLayoutParams(params);
			mStatusPadding = 0;
		}
	}

	/**
	 * 设置左边点击事件
	 *
	 * @param listener l
	 */
	public CommonMainTitleBar setLeftClick(OnClickListener listener) {
		mLlLeft.setOnClickListener(listener);
		return this;
	}

	/**
	 * 设置左边按钮图标
	 *
	 * @param icon icon
	 */
	public CommonMainTitleBar setLeftIcon(int icon) {
		mIvLeftIcon.setImageResource(icon);
		return this;
	}

	/**
	 * 设置左边按钮图标是否可见
	 *
	 * @param visibility visibility
	 */
	public CommonMainTitleBar setLeftIconVisibility(int visibility) {
		mIvLeftIcon.setVisibility(visibility);
		return this;
	}

	/**
	 * 设置左边Logo图标
	 *
	 * @param icon icon
	 */
	public CommonMainTitleBar setLeftLogo(int icon) {
		mIvLeftLogo.setImageResource(icon);
		return this;
	}

	/**
	 * 设置左边Logo图标是否可见
	 *
	 * @param visibility visibility
	 */
	public CommonMainTitleBar setLeftLogoVisibility(int visibility) {
		mIvLeftLogo.setVisibility(visibility);
		return this;
	}

	/**
	 * 设置左边文本
	 *
	 * @param text text
	 */
	public CommonMainTitleBar setLeftText(CharSequence text) {
		mTvLeftText.setText(text);
		return this;
	}

	/**
	 * 设置左边是否可见
	 *
	 * @param visibility visibility
	 */
	public CommonMainTitleBar setLeftVisibility(int visibility) {
		mLlLeft.setVisibility(visibility);
		return this;
	}


	/**
	 * 设置点击搜索栏事件
	 *
	 * @param listener l
	 */
	public CommonMainTitleBar setLlSearchClick(OnClickListener listener) {
		// The listener is also set on the EditText, because the text field takes its own clicks
		// and would otherwise not reach the container's listener.
		mLlSearch.setOnClickListener(listener);
		mEtSearchEdit.setOnClickListener(listener);
		return this;
	}

	/**
	 * 设置右边角标数量
	 *
	 * @param count count
	 */
	public CommonMainTitleBar setRightCarCount(int count) {
		mMbtvCarCount.setBadgeCount(count);
		return this;
	}

	/**
	 * 设置右边角标高亮模式
	 */
	public CommonMainTitleBar setRightCarCountHighLightMode() {
		mMbtvCarCount.setHighLightMode();
		return this;
	}

	/**
	 * 设置右边购物车按钮是否可见
	 *
	 * @param visibility visibility
	 */
	public CommonMainTitleBar setRightCarVisibility(int visibility) {
		mRlRightCart.setVisibility(visibility);
		return this;
	}

	/**
	 * 设置右边点击按钮事件
	 *
	 * @param listener l
	 */
	public CommonMainTitleBar setRightClick(OnClickListener listener) {
		mLlRight.setOnClickListener(listener);
		return this;
	}

	/**
	 * 设置右边按钮图标
	 *
	 * @param icon icon
	 */
	public CommonMainTitleBar setRightIcon(int icon) {
		mIvRightIcon.setImageResource(icon);
		return this;
	}

	/**
	 * 设置右边图标是否可见
	 *
	 * @param visibility visibility
	 */
	public CommonMainTitleBar setRightIconVisibility(int visibility) {
		// Targets the RelativeLayout that wraps the right icon, not the ImageView itself.
		mRlRightIcon.setVisibility(visibility);
		return this;
	}

	/**
	 * 设置右边文本是否可见
	 *
	 * @param visibility visibility
	 */
	public CommonMainTitleBar setRightTextVisibility(int visibility) {
		mTvRightText.setVisibility(visibility);
		return this;
	}

	/**
	 * 设置右边按钮文本
	 *
	 * @param title title
	 */
	public CommonMainTitleBar setRightTitle(CharSequence title) {
		mTvRightText.setText(title);
		return this;
	}

	/**
	 * 设置右边按钮文本颜色
	 *
	 * @param color color
	 */
	public CommonMainTitleBar setRightTitleColor(@ColorRes int color) {
		// Takes a color resource id and resolves it through ColorUtils. setTitleTextColor, by
		// contrast, takes a color value directly.
		mTvRightText.setTextColor(ColorUtils.getColor(color));
		return this;
	}

	/**
	 * 设置右边按钮文本大小
	 *
	 * @param size size
	 */
	public CommonMainTitleBar setRightTitleSize(int size) {
		// TextView reads this value in scaled pixels (sp).
		mTvRightText.setTextSize(size);
		return this;
	}

	/**
	 * 设置右边按钮是否可见
	 *
	 * @param visibility visibility
	 */
	public CommonMainTitleBar setRightVisibility(int visibility) {
		mLlRight.setVisibility(visibility);
		return this;
	}

	public void setSearchContent(int type, String searchHint) {
		// The label comes from the popup's own mapping from type to name. The popup is then told
		// which type is selected.
		mTvSearchTypeText.setText(mEffortSearchPop.getEffortSearchType(type));
		// An empty or null hint leaves the current hint as it is.
		if (!TextUtils.isEmpty(searchHint)){
			mEtSearchEdit.setHint(searchHint);
		}
		mEffortSearchPop.setEffortSearchType(type);
	}

	public void setSearchEditText(String searchStr) {
		mEtSearchEdit.setText(searchStr);
	}

	public void setSearchEditTextHint(String hint) {
		mEtSearchEdit.setHint(hint);
	}

	public CommonMainTitleBar setSearchPop(List<String> searchList) {
		// Replaces only the popup's entries. The type label and hint shown on the bar are left
		// unchanged.
		mEffortSearchPop.setEffortSearchPopList(searchList);
		return this;
	}

	public CommonMainTitleBar setTitleBarListener(CommonMainTitleBarListener listener) {
		mListener = listener;
		return this;
	}

	/**
	 * 设置标题
	 *
	 * @param title title
	 */
	public CommonMainTitleBar setTitleText(CharSequence title) {
		mTvTitleText.setText(title);
		return this;
	}

	/**
	 * 设置标题颜色
	 *
	 * @param color color
	 */
	public CommonMainTitleBar setTitleTextColor(@ColorInt int color) {
		mTvTitleText.setTextColor(color);
		return this;
	}

	/**
	 * 设置标题颜色
	 *
	 * @param color color
	 */
	public CommonMainTitleBar setTitleTextColorRes(@ColorRes int color) {
		mTvTitleText.setTextColor(ColorUtils.getColor(color));
		return this;
	}

	/**
	 * 设置标题是否可见
	 *
	 * @param visibility visibility
	 */
	public CommonMainTitleBar setTitleVisibility(int visibility) {
		mTvTitleText.setVisibility(visibility);
		return this;
	}

	public interface CommonMainTitleBarListener {

		/**
		 * Called after the bar has already updated its own label and hint for the chosen item.
		 */
		void clickPopItem(int postion, String itemName);
	}
}
