/*
 * Holds one course collect record that LitePal can store as a row. The record is keyed by a
 * numeric courseId and carries the task type, option, redo count and owner. The constructor
 * chooses which id of the course info becomes the key. toString renders the record as JSON.
 */
package com.obvolix.net.async.bean;

import com.obvolix.effort.course.bean.CourseInfoBean;
import com.obvolix.util.FastJSONHelper;

import org.litepal.crud.LitePalSupport;

public class CourseTaskBean extends LitePalSupport {

    public final static int TASK_TYPE_COLLECT = 1;//收藏

    public final static int TASK_OPTION_SUBMIT = 1;//提交
    /**
     * Cancel is 0, so an option that was never set reads as cancel.
     */
    public final static int TASK_OPTION_CANCEL = 0;//取消

    /**
     * 课程主键
     */
    private long courseId;
    /**
     * 任务类型：收藏
     */
    private int taskType;
    /**
     * 任务执行命令：提交or取消
     */
    private int taskOption;
    /**
     * 任务重做次数
     */
    private int taskOptionCount;
    /**
     *任务归属用户
     */
    private String userId;

    /**
     * When isMyCourse is true, the key is the goods id instead of the course id. For example, a
     * bean with id 5 and goodsId 9 gives 9 with true and 5 with false. A null bean leaves courseId
     * at 0.
     */
    public CourseTaskBean(CourseInfoBean courseInfoBean,boolean isMyCourse){
        if(courseInfoBean == null)
            return;

        this.courseId = isMyCourse ? courseInfoBean.getGoodsId() :  courseInfoBean.getId();

    }

    public long getCourseId() {
        return courseId;
    }

    public int getTaskOption() {
        return taskOption;
    }

    public int getTaskOptionCount() {
        return taskOptionCount;
    }

    public int getTaskType() {
        return taskType;
    }

    public String getUserId() {
        return userId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setTaskOption(int taskOption) {
        this.taskOption = taskOption;
    }

    public void setTaskOptionCount(int taskOptionCount) {
        this.taskOptionCount = taskOptionCount;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return FastJSONHelper.objectToJson(this);
    }
}
