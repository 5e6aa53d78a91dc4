/*
 * Shows the user's achievements as a two-row list. onCreate inflates the layout, and initView sets
 * up the RecyclerView with an AchievementAdapter, then asks the presenter for data. The presenter
 * answers through achievements(). That method strips a trailing percent sign from the level and
 * curriculum strings, builds one row for each, appends both rows to the lists field and hands the
 * list to the adapter. The header padding is set after initView, because that is where the header
 * view is looked up.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.segment.bean.AchievementsResponse;
import com.obvolix.mine.adapter.AchievementAdapter;
import com.obvolix.mine.bean.AchievementBean;
import com.obvolix.mine.presenter.AchievementPresenter;
import com.obvolix.mine.view.AchievementView;
import com.obvolix.util.UltimateBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 成就
 */
public class AchievementActivity extends MvpUtilActivity<AchievementPresenter> implements AchievementView {

    private ImageView ivClose;
    private FrameLayout rlHeadLayout;
    private TextView tvTitleName;
    private RecyclerView rvList;
    private AchievementAdapter achievementAdapter;
    /**
     * achievements() appends its rows to this list, which is then passed to the adapter with
     * setNewInstance.
     */
    private List<AchievementBean> lists = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_achievement);
        initView();

        // This has to come after initView, because rlHeadLayout is only assigned there.
        rlHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    private void initView() {
        rlHeadLayout = (FrameLayout) findViewById(R.id.r_head_layout);
        ivClose = (ImageView) findViewById(R.id.im_close);
        rvList = (RecyclerView) findViewById(R.id.shop_recycler);
        tvTitleName = (TextView) findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.mine_achievement));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The vertical LinearLayoutManager and the adapter are attached before the presenter
        // request below, so the callback always finds an adapter to fill.
        rvList.setLayoutManager(new LinearLayoutManager(this));
        achievementAdapter = new AchievementAdapter();
        rvList.setAdapter(achievementAdapter);
        achievementAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            }
        });
        // The request goes out at the end of view setup; the answer comes back through
        // achievements().
        mvpPresenter.getAchievement();
    }


    @Override
    public AchievementPresenter createPresenter() {
        return new AchievementPresenter(this);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShowCenter(msg);
    }

    @Override
    public void achievements(BaseBean<AchievementsResponse> achievementsResponse) {
        // getData() and the level string are dereferenced without checks; a null in either would
        // throw here.
        String level = achievementsResponse.getData().getLevel();
        // When the string contains "%" anywhere, its last character is dropped, so "35%" becomes
        // "35"; this assumes the sign is at the end.
        if (level.contains("%")) {
            level = level.substring(0, level.length()-1);
        }

        String curriculum = achievementsResponse.getData().getCurriculum();
        if (curriculum.contains("%")){
            curriculum = curriculum.substring(0, curriculum.length()-1);
        }

        // Curriculum "0" (or "0%" after stripping) shows the no-courses text. "35" shows
        // course_has_exceeded + "35%" + student, so the percent sign is added back for display.
        lists.add(new AchievementBean(getString(R.string.curriculum_achievement), curriculum.equals("0") ?
                getString(R.string.no_courses): getString(R.string.course_has_exceeded) +curriculum + "%" +getString(R.string.student)));
        // The segment row follows the same rule: level "0" gives the no-section text, and any
        // other value is shown as a percentage between the two strings.
        lists.add(new AchievementBean(getString(R.string.segment_achievement), level.equals("0") ?
                getString(R.string.no_product_section) : getString(R.string.segment_over) +level + "%"+ getString(R.string.student)));
        // setNewInstance gives the adapter this same list object, which then holds the two rows
        // just added.
        achievementAdapter.setNewInstance(lists);
    }
}
