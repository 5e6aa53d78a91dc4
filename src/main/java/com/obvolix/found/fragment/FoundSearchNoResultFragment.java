/*
 * Shows a single tip line for the search results area: a loading message while a search runs, or a
 * no-data message when it returns nothing.
 */
package com.obvolix.found.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.base.BaseFragment;

/**
 * 发现：搜索无结果的页面显示
 */
public class FoundSearchNoResultFragment extends BaseFragment {
    private TextView mTvSearchTip;

    private void refreshTipView(String message) {
        // Calls made before onCreateView has found the TextView are ignored, so the tip is not
        // set.
        if (mTvSearchTip != null) {
            mTvSearchTip.setText(message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_found_search_no_result, container, false);
        mTvSearchTip = view.findViewById(R.id.tv_search_tip);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    public void searchLoading() {
        // Both public methods resolve a string resource and pass it to refreshTipView.
        refreshTipView(getString(R.string.in_search));
    }

    public void searchNoResult() {
        refreshTipView(getString(R.string.found_no_data));
    }
}
