/*
 * Lets an announcement screen receive an announcement and be told that it has been marked read.
 */
package com.obvolix.effort.view;

import com.obvolix.base.BaseView;
import com.obvolix.effort.segment.bean.ExamAnnouncementBean;

public interface ExamAnnouncementView extends BaseView {

    void getAnnouncement(ExamAnnouncementBean examAnnouncementBean);

    void markRead();
}
