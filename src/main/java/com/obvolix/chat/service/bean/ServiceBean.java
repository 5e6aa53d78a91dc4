/*
 * Describes one chat list entry: its text, time, avatar URL, nested questions and the view type
 * used by ServiceAdapter.
 */
package com.obvolix.chat.service.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import lombok.Data;

/**
 * 多布局适配
 */
@Data
public class ServiceBean implements MultiItemEntity {

    private String head_uel; //头像
    private String content; //多布局文本
    private String time; //时间
    private int position; //多布局页面
    private List<AhqListBean.DataBean> answer;//问题答案
    private boolean isArtificial = false; //是否显示人工客服,默认不显示
    @Override
    public int getItemType() {
        // The position field doubles as the view type: 0 is the time row, 1 the left bubble and 2
        // the right bubble.
        return position;
    }
}
