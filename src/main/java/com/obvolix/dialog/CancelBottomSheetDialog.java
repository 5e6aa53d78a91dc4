/*
 * Bottom sheet that lists string options for a single choice. The constructor creates the list and
 * adapter first, then inflates and wires the views, so the chained setters work straight after
 * construction. Tapping a row records its position and text, redraws every row so only that row
 * shows the golden marker, and enables the submit button. Submit passes the choice to the optional
 * OnDialogOptionListener and closes the dialog; the close area only closes it.
 */
package com.obvolix.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obvolix.R;
import com.obvolix.view.recyclerview.decoration.SpacesItemVerticalDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选项列表对话框
 */
public class CancelBottomSheetDialog extends BottomSheetDialog {

    /**
     * -1 means nothing is chosen. The submit button starts disabled and only a row tap enables it,
     * and that tap also sets this field.
     */
    private int mCurrentPosition = -1;
    private String mCurrentOption = "";
    private List<String> mOptionList;
    private DialogOptionListAdapter mOptionAdapter;
    private OnDialogOptionListener mOptionListener;

    private TextView mTvTitle;
    private TextView mTvSubtitle;
    private RelativeLayout mRlClose;
    private RecyclerView mRvOptionList;
    private TextView mBtnSubmit;

    public CancelBottomSheetDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetStyle);
        // initData must run before initView, because initView attaches mOptionAdapter to the
        // RecyclerView.
        init();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onSubmitClick(View view) {
        // The listener is optional; without one, submit just closes the dialog.
        if (mOptionListener != null) {
            mOptionListener.onSubmit(mCurrentPosition, mCurrentOption);
        }
        dismiss();
    }

    private void init() {
        initData();
        initView();
    }

    private void initData() {
        mOptionList = new ArrayList<>();
        mOptionAdapter = new DialogOptionListAdapter(getContext(), mOptionList);
        mOptionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Ignores positions outside the current list, leaving the previous choice in
                // place.
                if (position < 0 || position >= mOptionList.size()) {
                    return;
                }
                mCurrentPosition = position;
                mCurrentOption = mOptionList.get(mCurrentPosition);
                // Redraws every row so the previously chosen row loses its marker. convert
                // compares each row's layout position with mCurrentPosition.
                mOptionAdapter.notifyDataSetChanged();
                mBtnSubmit.setEnabled(true);
            }
        });
    }

    private void initView() {
        setContentView(R.layout.dialog_cancel_bottom_sheet);
        Window window = getWindow();
        if (window != null) {
            try {
                // design_bottom_sheet is the Material sheet container; clearing its background
                // lets the layout's own background show. If the view is absent, the
                // NullPointerException is caught and printed, and the default background stays.
                View view = window.findViewById(R.id.design_bottom_sheet);
                view.setBackgroundResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mTvTitle = findViewById(R.id.tv_dialog_title);
        mTvSubtitle = findViewById(R.id.tv_dialog_subtitle);
        mRlClose = findViewById(R.id.rl_dialog_close);
        // Each view is null-checked, so a layout missing one of them still builds and only that
        // control is left out.
        if (mRlClose != null) {
            mRlClose.setOnClickListener(view -> onCloseClick(view));
        }
        mRvOptionList = findViewById(R.id.rv_dialog_option_list);
        if (mRvOptionList != null) {
            mRvOptionList.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvOptionList.addItemDecoration(new SpacesItemVerticalDecoration(SizeUtils.dp2px(20)));
            mRvOptionList.setAdapter(mOptionAdapter);
        }
        mBtnSubmit = findViewById(R.id.btn_dialog_submit);
        if (mBtnSubmit != null) {
            mBtnSubmit.setEnabled(false);
            mBtnSubmit.setOnClickListener(view -> onSubmitClick(view));
        }
    }

    public CancelBottomSheetDialog setTitleText(String text) {
        if (mTvTitle != null) {
            mTvTitle.setText(text);
        }
        return this;
    }

    public CancelBottomSheetDialog setSubtitleText(String text) {
        if (mTvSubtitle != null) {
            mTvSubtitle.setText(text);
        }
        return this;
    }

    /**
     * The adapter was built on this same list object, so it is cleared and refilled in place
     * rather than replaced; that is what lets notifyDataSetChanged show the new items. A null
     * dataList leaves the current options unchanged.
     */
    public CancelBottomSheetDialog setDataList(List<String> dataList) {
        if (dataList != null) {
            if (mOptionList == null) {
                mOptionList = new ArrayList<>();
            }
            mOptionList.clear();
            mOptionList.addAll(dataList);
            if (mOptionAdapter != null) {
                mOptionAdapter.notifyDataSetChanged();
            }
        }
        return this;
    }

    public void setOptionListener(OnDialogOptionListener listener) {
        mOptionListener = listener;
    }

    public interface OnDialogOptionListener {
        void onSubmit(int position, String option);
    }

    /**
     * An inner class, so convert can read the dialog's mCurrentPosition directly.
     */
    public class DialogOptionListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private Context mContext;

        public DialogOptionListAdapter(Context context, int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
            mContext = context;
        }

        public DialogOptionListAdapter(Context context, @Nullable List<String> data) {
            this(context, R.layout.dialog_list_item_cancel_option, data);
        }

        @Override
        public void convert(BaseViewHolder helper, String item) {
            if (helper == null || item == null) {
                return;
            }
            // Worked example: with mCurrentPosition 2, the row at layout position 2 gets
            // oval_icon_golden and every other row gets ic_dialog_check. At -1, all rows show
            // ic_dialog_check.
            int position = helper.getLayoutPosition();
            int drawableRes = R.mipmap.ic_dialog_check;
            if (mCurrentPosition >= 0 && position == mCurrentPosition) {
                drawableRes = R.mipmap.oval_icon_golden;
            }
            helper.setImageResource(R.id.iv_dialog_option_img, drawableRes);
            helper.setText(R.id.tv_dialog_option_text, item);
        }
    }

}
