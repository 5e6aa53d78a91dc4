/*
 * Holds one club collect record that LitePal can store as a row. The record is keyed by clubId,
 * which comes from a ClubInfoBean or a plain id. Option values here use 0 for cancel, which
 * differs from the activity and found records. userId has no default and stays null until it is
 * set.
 */
package com.obvolix.net.async.bean;

import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.util.FastJSONHelper;

import org.litepal.crud.LitePalSupport;

/**
 * @Description达摩书院缓存任务
 */
public class ClubTaskBean extends LitePalSupport {

    public final static int TASK_TYPE_COLLECT = 1;//收藏

    public final static int TASK_OPTION_SUBMIT = 1;//提交
    /**
     * Cancel is 0, so a record whose option was never set reads as cancel.
     */
    public final static int TASK_OPTION_CANCEL = 0;//取消

    /**
     * 成员主键
     */
    private String clubId;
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
     * A null bean leaves clubId null. A bean with a null id stores "".
     */
    public ClubTaskBean(ClubInfoBean clubInfoBean){
        if(clubInfoBean == null)
            return;

        this.clubId = clubInfoBean.getId() == null ? "" : clubInfoBean.getId();

    }

    /**
     * The id is stored as given, with no null check.
     */
    public ClubTaskBean(String clubId){
        this.clubId = clubId;
    }


    public String getClubId() {
        return clubId;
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

    public void setClubId(String clubId) {
        this.clubId = clubId;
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
