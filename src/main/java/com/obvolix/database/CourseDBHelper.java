/*
 * Stores and reads per-user playback progress for courses in the LitePal table mapped by
 * CourseSubWatchInfoBean. Records are matched on the pair of course id and current user id, and
 * each save either updates the matching rows or inserts a new one. A saved row holds the
 * sub-lesson, its video, the seek position and the save time. The synchronous and asynchronous
 * variants use the same where clause, and the user id is read from UserManager on every call
 * rather than being cached.
 */
package com.obvolix.database;

import com.blankj.utilcode.util.TimeUtils;
import com.obvolix.effort.course.bean.CourseInfoBean;
import com.obvolix.effort.course.bean.CourseSubInfoBean;
import com.obvolix.effort.course.bean.CourseSubWatchInfoBean;
import com.obvolix.util.logger.Logger;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.async.FindMultiExecutor;

/**
 * 课程数据库助手类
 */
public class CourseDBHelper {
    private static final String TAG = "CourseDBHelper";
    private static CourseDBHelper instance;
    private static String userId;

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static CourseDBHelper getInstance() {
        if (instance == null) {
            synchronized (CourseDBHelper.class) {
                if (instance == null) {
                    instance = new CourseDBHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Because the id is fetched fresh each time, reads and writes follow whichever user is current
     * when they are called.
     */
    private String getUserId() {
        return UserManager.getUserInformation().getId();
    }

    /**
     * Returns the first stored progress row for this course and the current user, or null when the
     * course is null or no row matches.
     */
    public CourseSubWatchInfoBean getCourseWatchInfo(CourseInfoBean mDetailsBean) {
        if (mDetailsBean==null){
            return null;
        }
        // The numeric course id is turned into a string by concatenation because LitePal's where
        // arguments are strings.
        List<CourseSubWatchInfoBean> infoBeans = LitePal.where("courseId=? and userId=?", "" + mDetailsBean.getId(), getUserId()).find(CourseSubWatchInfoBean.class);
        Logger.t(TAG).d(infoBeans);
        if (infoBeans != null && infoBeans.size()>0) {
            return infoBeans.get(0);
        }
        return null;
    }

    /**
     * Runs the same query as getCourseWatchInfo off the calling thread; the caller attaches a
     * listener to the returned executor to get the rows.
     */
    public FindMultiExecutor<CourseSubWatchInfoBean> getCourseWatchInfoAsync(CourseInfoBean mDetailsBean) {
        return LitePal.where("courseId=? and userId=?", "" + mDetailsBean.getId(), getUserId()).findAsync(CourseSubWatchInfoBean.class);
    }

    /**
     * Builds a progress record from the course, the sub-lesson and the playback position, stamps
     * it with the current time and saves it synchronously; it does nothing if either bean is null.
     */
    public void saveCourseWatchInfo(CourseInfoBean courseInfo, CourseSubInfoBean mSubInfoBean, long position) {
        if (courseInfo == null) {
            return;
        }
        if (mSubInfoBean == null) {
            return;
        }
        CourseSubWatchInfoBean subWatchInfoBean = new CourseSubWatchInfoBean();
        subWatchInfoBean.setUserId(getUserId());
        subWatchInfoBean.setCourseId(courseInfo.getId());
        subWatchInfoBean.setCourseSubId(mSubInfoBean.getId());
        subWatchInfoBean.setVideoId(mSubInfoBean.getAttrId());
        subWatchInfoBean.setSeekToPosition(position);
        subWatchInfoBean.setUpdateTime(TimeUtils.getNowString());
        saveCourseWatchInfo(subWatchInfoBean);
    }

    /**
     * saveOrUpdate updates every row whose course id and user id match, or inserts the bean when
     * none does, and returns whether that succeeded; a null bean returns false.
     */
    public boolean saveCourseWatchInfo(CourseSubWatchInfoBean subWatchInfoBean) {
        if (subWatchInfoBean == null) {
            return false;
        }
        return subWatchInfoBean.saveOrUpdate("courseId=? and userId=?", "" + subWatchInfoBean.getCourseId(), subWatchInfoBean.getUserId());
    }

    /**
     * Builds the same record as the synchronous overload but hands it to the async save, so it
     * returns before the write finishes.
     */
    public void saveCourseWatchInfoAsync(CourseInfoBean courseInfo, CourseSubInfoBean mSubInfoBean, long position) {
        if (courseInfo == null) {
            return;
        }
        if (mSubInfoBean == null) {
            return;
        }
        CourseSubWatchInfoBean subWatchInfoBean = new CourseSubWatchInfoBean();
        subWatchInfoBean.setUserId(getUserId());
        subWatchInfoBean.setCourseId(courseInfo.getId());
        subWatchInfoBean.setCourseSubId(mSubInfoBean.getId());
        subWatchInfoBean.setVideoId(mSubInfoBean.getAttrId());
        subWatchInfoBean.setSeekToPosition(position);
        subWatchInfoBean.setUpdateTime(TimeUtils.getNowString());
        saveCourseWatchInfoAsync(subWatchInfoBean);
    }

    public void saveCourseWatchInfoAsync(CourseSubWatchInfoBean subWatchInfoBean) {
        if (subWatchInfoBean == null) {
            return;
        }
        // The outcome is only logged, so callers get no signal of success or failure.
        subWatchInfoBean.saveOrUpdateAsync("courseId=? and userId=?", ""
                + subWatchInfoBean.getCourseId(), subWatchInfoBean.getUserId())
                .listen(success -> Logger.t(TAG).d(success?"saveCourseWatchInfoAsync成功":"saveCourseWatchInfoAsync失败"));
    }
}
