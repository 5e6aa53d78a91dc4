/*
 * Binds offline registration records into rows. Each row shows the activity name, address, level
 * and date range, one score line per achievement, and a certificate button whose label depends on
 * the results.
 */
package com.obvolix.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.mine.bean.OfflineRegistrationBean;

import org.jetbrains.annotations.NotNull;

public class OfflineRegistrationAdapter extends BaseQuickAdapter<OfflineRegistrationBean, BaseViewHolder> {
    public OfflineRegistrationAdapter() {
        super(R.layout.item_offline_registration);
        // Registers tv_look as a child-click view, so taps on it reach the adapter's child click
        // listener.
        addChildClickViewIds(R.id.tv_look);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, OfflineRegistrationBean bean) {
        baseViewHolder.setText(R.id.tv_name, bean.getActivityName())
                .setText(R.id.tv_address, bean.getActivityAddress())
                .setText(R.id.tv_level, bean.getLevelName())
                .setText(R.id.tv_date, bean.getActivityStartTime()+"-"+bean.getActivityEndTime());

        StringBuilder result = new StringBuilder("");

        // Builds one line per achievement: its level name, then the theory score, then the skills
        // score. The trim removes the final newline. An empty achievement list gives an empty
        // result text.
        for (OfflineRegistrationBean.AchievementsDTO bean2 : bean.getAchievements()) {
            result.append(bean2.getLevelName()).append("：理论：").append(bean2.getTheoryScore()).append(" / 技术：").append(bean2.getSkillsScore()).append("\n");
        }

        baseViewHolder.setText(R.id.tv_result, result.toString().trim());

        boolean showCertificateButton = false;

        // The button reads "view certificate" if any achievement has result 1. For example,
        // results 0 and 1 give that label, while all 0 or no achievements give "not passed".
        for (OfflineRegistrationBean.AchievementsDTO bean2 : bean.getAchievements()) {
            if(bean2.getResult() == 1){
                showCertificateButton = true;
            }
        }

        baseViewHolder.setText(R.id.tv_look,showCertificateButton?"查看证书":"未通过");


    }
}
