/*
 * Hosts a single course list fragment for one subject, taking the title and subject id from the
 * launching intent. onCreate sets up the status bar and toolbar, shows the title and, on first
 * creation only, adds the fragment in subject mode with an empty search key. The presenter is
 * created by the base activity through createPresenter.
 */
package com.obvolix.effort.course;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.effort.present.CourseListPresenter;
import com.obvolix.effort.view.CourseListView;
import com.obvolix.util.UltimateBarUtils;

/**
 * 课程列表
 */
public class CourseListActivity extends MvpUtilActivity<CourseListPresenter> implements CourseListView {

    private Toolbar toolBar;
    private TextView mTvTitleName;
    private FrameLayout mFragmentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_course_list);
        bindViews();
        // Both extras may be missing, in which case the title is empty and the fragment gets a
        // null subject id.
        String title = getIntent().getStringExtra("title");
        String subjectId = getIntent().getStringExtra("subject_id");
        mTvTitleName.setText(title);
        // On recreation the fragment manager restores the existing fragment, so adding again would
        // stack a second list on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_list, CourseListFragment.newInstance(subjectId, "",CourseListFragment.TYPE_SUBJECT)).commit();
        }
    }

    private void bindViews() {
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar, which the layout draws under.
        toolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitleName = (TextView) findViewById(R.id.title_name);
        mFragmentList = (FrameLayout) findViewById(R.id.fragment_list);
    }

    @Override
    public CourseListPresenter createPresenter() {
        return new CourseListPresenter(this);
    }

    @Override
    public void getMessageFail(String message) {

    }
}
