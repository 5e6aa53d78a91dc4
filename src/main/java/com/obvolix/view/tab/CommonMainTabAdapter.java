/*
 * Binds each tab entry to one row. The title's text color depends on whether the entry is checked.
 * The icon comes either from a local drawable or from a URL loaded through GlideImgManager, and
 * the checked state picks which icon is used.
 */
package com.obvolix.view.tab;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.CommonMainTabBean;
import com.obvolix.util.GlideImgManager;

import java.util.List;

/**
 * <p>Description  : MainTabAdapter.</p>
 */
public class CommonMainTabAdapter extends BaseQuickAdapter<CommonMainTabBean, BaseViewHolder> {

	private Context mContext;

	public CommonMainTabAdapter(Context context, int layoutResId, List<CommonMainTabBean> data) {
		super(layoutResId, data);
		mContext = context;
	}

	public CommonMainTabAdapter(Context context, List<CommonMainTabBean> data) {
		this(context, R.layout.item_common_main_tab_list, data);
	}

	@Override
	public void convert(BaseViewHolder helper, CommonMainTabBean item) {
		// Null holder or item leaves the row unchanged, so any view that was recycled keeps its
		// previous content.
		if (helper == null) {
			return;
		}
		if (item == null) {
			return;
		}
		helper.setText(R.id.tv_title, item.getTitle())
				.setTextColorRes(R.id.tv_title
						, item.isCheck() ? R.color.color_theme : R.color.color_EBD4B1);

		ImageView ivImg = helper.getView(R.id.iv_img);

		// Local entries use the drawable ids stored in the bean. Remote entries use image URLs
		// instead.
		if (item.isLocalRes()) {
			ivImg.setImageResource(item.isCheck() ? item.getCheckedIcon() : item.getDefaultIcon());
		} else {
			String imageUrl = item.isCheck() ? item.getCheckedImg() : item.getDefaultImg();
			int defResId;
			if (item.isCheck()) {
				defResId = R.mipmap.ic_main_tab_checked;
			} else {
				defResId = R.mipmap.ic_main_tab_default;
			}
			// The same mipmap is passed for both resource arguments, and it follows the checked
			// state. A checked tab that fails to load still shows the checked icon.
			GlideImgManager.glideLoaderCenterCrop(mContext, imageUrl, defResId, defResId, ivImg);
		}
	}
}
