/*
 * Screen contract with one callback that receives the list of local videos to show.
 */
package com.obvolix.found.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.found.FoundLocalVideoBean;

import java.util.List;

/**
 * 选择本地视频
 */
public interface FoundVideoSelectView extends BaseView {

    void refreshVideoList(List<FoundLocalVideoBean> videoList);
}
