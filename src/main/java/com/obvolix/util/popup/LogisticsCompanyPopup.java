/*
 * Shows a bottom sheet listing courier companies sorted by pinyin, with a side index bar that
 * jumps to a letter and a search box that narrows the list. onCreate builds the RecyclerView, its
 * section-header decoration and the adapter around logisticsList; setLogisticsList, called
 * afterwards, sorts the data and hands the same list to both. Each list change goes to the
 * decoration first and then to the adapter, so headers match the rows shown. Tapping a row reports
 * its courier name to the registered listener and closes the sheet.
 */
package com.obvolix.util.popup;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.obvolix.R;
import com.obvolix.culturalandcreative.adapter.LogisticsCompanyAdapter;
import com.obvolix.culturalandcreative.bean.LogisticsCompanyBean;
import com.obvolix.view.letterfiltering.Cn2Spell;
import com.obvolix.view.letterfiltering.IndexBar;
import com.obvolix.view.letterfiltering.PinyinComparator;
import com.obvolix.view.letterfiltering.SectionItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 物流公司列表
 */
public class LogisticsCompanyPopup extends BottomPopupView {

    private Activity mActivity;
    /**
     * Full, sorted source list; the filter builds new lists from it, and clearing the search box
     * shows it again.
     */
    private List<LogisticsCompanyBean.DataBean> logisticsList = new ArrayList<>();

    private LogisticsCompanyAdapter adapter;
    private SectionItemDecoration sectionItemDecoration;
    private RecyclerView reLogistics;
    private TextView cpOverlay;
    private IndexBar mIndexBar;
    private EditText edTitle;

    //回调接口
    private OnCallbackDataListener listener;


    public void setOnCallbackDataListener(OnCallbackDataListener listener) {
        this.listener = listener;
    }

    public LogisticsCompanyPopup(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public int getMaxHeight() {
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        // 95% of the screen height in pixels, e.g. 2000 px gives 1900 px.
        int maxHeight = (int) (displayMetrics.heightPixels * 0.95);
        return maxHeight;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_logistics_company;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bindViews();
        //布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        reLogistics.setLayoutManager(manager);
        reLogistics.setHasFixedSize(true);
        sectionItemDecoration = new SectionItemDecoration(mActivity, logisticsList);
        // Added at index 0, so section headers come first in the decoration order.
        reLogistics.addItemDecoration(sectionItemDecoration, 0);
        adapter = new LogisticsCompanyAdapter();
        reLogistics.setAdapter(adapter);
        adapter.setLayoutManager(manager);
        adapter.setList(logisticsList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // With no listener, a tap neither reports a name nor dismisses.
                if (listener != null) {
                    LogisticsCompanyBean.DataBean dataBean = (LogisticsCompanyBean.DataBean) adapter.getItem(position);
                    listener.onCallbackData(dataBean.getCourierName());
                    dismiss();
                }
            }
        });
        // Pressing a letter shows it in cpOverlay and scrolls the adapter to that letter's
        // section.
        mIndexBar.setmPressedShowTextView(cpOverlay)
                .setmOnIndexPressedListener(new IndexBar.onIndexPressedListener() {
                    @Override
                    public void onIndexPressed(int index, String text) {
                        adapter.scrollToSection(text);
                    }
                });
        mIndexBar.invalidate();
    }

    private void bindViews() {
        findViewById(R.id.pop_finish).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        reLogistics = findViewById(R.id.re_logistics);
        cpOverlay = findViewById(R.id.cp_overlay);
        mIndexBar = (IndexBar) findViewById(R.id.cp_side_index_bar);
        edTitle = findViewById(R.id.ed_title);


        edTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared box shows the full list again without filtering or sorting.
                if (!TextUtils.isEmpty(s)) {
                    //通过输入的字符进行过滤
                    filterData(s.toString().trim());
                } else {
                    sectionItemDecoration.setData(logisticsList);
                    adapter.setList(logisticsList);
                }
            }
        });
    }

    private void filterData(String filterStr) {
        List<LogisticsCompanyBean.DataBean> filterDataList = new ArrayList<>();
        // Input made only of spaces reaches here empty after trim, so the full list itself is used
        // and is sorted in place below.
        if (TextUtils.isEmpty(filterStr)) {
            filterDataList = logisticsList;
        } else {
            filterDataList.clear();
            for (LogisticsCompanyBean.DataBean sortModel : logisticsList) {
                String name = sortModel.getCourierName();
                // A company matches if its name contains the query anywhere, ignoring case, or if
                // its pinyin starts with the query; e.g. query "ex" keeps "Abc Express" by the
                // first test.
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 ||
                        Cn2Spell.getPinYin(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())) {
                    filterDataList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDataList, new PinyinComparator());
        sectionItemDecoration.setData(filterDataList);
        adapter.setList(filterDataList);

    }

    /**
     * Needs onCreate to have run first, because it uses the adapter and decoration created there.
     * The caller's list is kept and sorted in place, not copied.
     */
    public void setLogisticsList(List<LogisticsCompanyBean.DataBean> list) {
        logisticsList = list;
        // 根据a-z进行排序源数据
        Collections.sort(logisticsList, new PinyinComparator());
        sectionItemDecoration.setData(logisticsList);
        adapter.setList(logisticsList);
    }


    /**
     * Receives only the courier name of the tapped row.
     */
    public interface OnCallbackDataListener {
        void onCallbackData(String name);
    }
}
