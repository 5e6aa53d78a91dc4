/*
 * Bottom popup that lists level-four options in a non-scrolling three-column grid inside a
 * NestedScrollView. Tapping an item makes it the only selected one, copies its fields into the
 * dialog's state and marks the Next button as selected. An item with showType "4" also reveals a
 * free-text field. Next passes the stored fields and the trimmed text to the registered
 * OnNextClickListener, but refuses when the text field is visible and empty. The dialog does not
 * dismiss itself on Next; only the close icon dismisses it.
 */
package com.obvolix.found.buddhism.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.obvolix.R;
import com.obvolix.found.adapter.BuddhistClassifyDialogAdapter;
import com.obvolix.found.bean.BuddhistLevelFourBean;

import java.util.List;

public class BuddhistClassifyDialog extends BottomPopupView {

    private ImageView ivFlash;
    private NestedScrollView nsvScrollView;
    private RecyclerView rvTab;
    private Context mContext;
    private EditText etOther;
    private TextView tvNext;

    /**
     * These fields are copied from the last tapped item and stay null or 0 until a tap happens.
     * Next cannot fire before that, because tvNext is only selected by a tap.
     */
    private String matterId;
    private String matterName;
    private String showType;
    private String flag;
    private BuddhistClassifyDialogAdapter adapter;
    private List<BuddhistLevelFourBean> list;
    private OnNextClickListener listener;
    private double money;
    private int days;
    private int needReturnReceipt;

    public BuddhistClassifyDialog(@NonNull Context context, List<BuddhistLevelFourBean> list) {
        super(context);
        this.mContext = context;
        this.list = list;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bindViews();
        adapter = new BuddhistClassifyDialogAdapter();
        // Vertical scrolling is turned off in the grid so the outer NestedScrollView scrolls the
        // whole content as one.
        rvTab.setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvTab.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                BuddhistLevelFourBean levelFourBean = adapter.getItem(i);
                Log.i("XXX", "--" + levelFourBean.getMoney());
                String type = levelFourBean.getShowType();
                // showType "4" means "other": the text field is shown and the scroll view jumps to
                // the bottom so the field is on screen.
                if ("4".equals(type)) {
                    if (etOther.getVisibility() != View.VISIBLE) {
                        etOther.setVisibility(View.VISIBLE);
                    }
                    nsvScrollView.fullScroll(View.FOCUS_DOWN);
                } else {
                    // Any other type clears stale text, so a hidden value is never sent, and hides
                    // the field with INVISIBLE, which keeps its layout space.
                    if (etOther.getVisibility() != View.INVISIBLE) {
                        etOther.getText().clear();
                        etOther.setVisibility(View.INVISIBLE);
                    }
                }
                // Single selection: every flag is cleared before the tapped one is set.
                // notifyDataSetChanged then redraws all cells.
                List<BuddhistLevelFourBean> data = adapter.getData();
                for (BuddhistLevelFourBean bean : data) {
                    bean.setSelect(false);
                }
                levelFourBean.setSelect(true);
                matterId = levelFourBean.getMatterId();
                matterName = levelFourBean.getMatterName();
                showType = levelFourBean.getShowType();
                flag = levelFourBean.getFlag();
                money = levelFourBean.getMoney();
                days = levelFourBean.getDays();
                needReturnReceipt = levelFourBean.getNeedReturnReceipt();
                adapter.notifyDataSetChanged();
                // The selected state of tvNext works as the enabled flag that its click handler
                // checks.
                tvNext.setSelected(true);
            }
        });
        // Data is supplied after the adapter and listener are set up; setList replaces whatever
        // the adapter held.
        adapter.setList(list);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_buddhist_classify;
    }

    @Override
    public int getMaxHeight() {
        // Caps the popup at 70% of the window height; for example, a 2000px window gives at most
        // 1400px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .7f);
    }

    private void bindViews() {
        ivFlash = findViewById(R.id.im_flash);
        ivFlash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BuddhistClassifyDialog.this.dismiss();
            }
        });
        nsvScrollView = findViewById(R.id.nest);
        rvTab = findViewById(R.id.re_tab);
        etOther = findViewById(R.id.ed_other);
        tvNext = findViewById(R.id.tv_next);
        tvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any item has been chosen do nothing, because tvNext is not yet
                // selected.
                if (tvNext.isSelected()) {
                    if (etOther.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etOther.getText())) {
                        toastShow("请填写其它诵经礼忏", Gravity.CENTER, true);
                        return;
                    } else {
                        if (listener != null) {
                            // For items other than "other", the text argument is an empty string,
                            // since the field was cleared when the item was picked.
                            listener.onNextClick(matterId, matterName, etOther.getText().toString().trim(), showType, flag, money, days, needReturnReceipt);
                        }
                    }
                }


            }
        });
    }

    public void setOnNextClickListener(OnNextClickListener listener) {
        this.listener = listener;
    }

    public interface OnNextClickListener {
        void onNextClick(String matterId, String matterName,
                         String text, String showType, String flag, double money, int days, int needReturnReceipt);
    }

    /**
     * Shows a toast at the given gravity, in the dark style or the light one.
     *
     * @param msg     toast text
     * @param gravity toast gravity
     * @param darkBg  true for the dark background with white text
     */
    public void toastShow(String msg, int gravity, boolean darkBg) {
        ToastUtils toastUtils = ToastUtils.make();
        if (darkBg) {
            toastUtils.setBgColor(ColorUtils.getColor(R.color.toast_bg_color));
            toastUtils.setTextColor(ColorUtils.getColor(R.color.color_ffffff));
        } else {
            toastUtils.setBgColor(ColorUtils.getColor(R.color.toast_bg_color_white));
            toastUtils.setTextColor(ColorUtils.getColor(R.color.color_black));
        }
        // Zero offsets place the toast exactly at the given gravity.
        toastUtils.setGravity(gravity, 0, 0);
        toastUtils.show(msg);
    }
}
