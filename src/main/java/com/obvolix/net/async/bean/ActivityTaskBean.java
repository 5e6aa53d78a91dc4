/*
 * Holds one activity action record that LitePal can store as a row. The record is built from
 * either a MyPujaEvent or a BuddhismActListBean. Both constructors copy the activity code, the
 * type and two category ids, and turn null references into "". Task type, option, redo count and
 * owner are filled in later through the setters. toString renders the record as JSON through
 * FastJSONHelper.
 */
package com.obvolix.net.async.bean;

import com.obvolix.event.MyPujaEvent;
import com.obvolix.found.bean.BuddhismActListBean;
import com.obvolix.util.FastJSONHelper;

import org.litepal.crud.LitePalSupport;

/**
 * @Description活动分享收藏缓存任务
 */
public class ActivityTaskBean extends LitePalSupport {

    /**
     * Task type values for taskType. They start at 1, so a record whose type was never set reads 0
     * and matches none of them.
     */
    public final static int TASK_TYPE_COLLECT = 1;//收藏
    public final static int TASK_TYPE_PRAISE = 2;//点赞
    public final static int TASK_TYPE_SHARE = 3;//分享

    /**
     * Option values for taskOption. They are coded separately from the task types, so share is 0
     * here but 3 as a task type.
     */
    public final static int TASK_OPTION_SHARE = 0;//分享
    public final static int TASK_OPTION_SUBMIT = 1;//提交
    public final static int TASK_OPTION_CANCEL = 2;//取消

    /**
     * 活动code
     */
    private String actCode = "";
    /**
     * 任务类型：收藏、点赞或分享
     */
    private int taskType;
    /**
     * 任务执行命令：分享、提交或取消
     */
    private int taskOption;
    /**
     * 任务重做次数
     */
    private int taskOptionCount;
    /**
     * 一级分类
     */
    private String buddhismId = "";
    /**
     * 二级分类
     */
    private String buddhismTypeId = "";
    /**
     * 任务归属用户
     */
    private String userId = "";
    /**
     * 活动类型
     */
    private int actType;

    /**
     * A null event leaves the string fields at "" and the int fields at 0.
     */
    public ActivityTaskBean(MyPujaEvent pujaEvent){
        if(pujaEvent == null)
            return;

        this.actCode = pujaEvent.getPujaCode() == null ? "" : pujaEvent.getPujaCode();
        this.actType = pujaEvent.getPujaType();
        // Non-null ids become text through String.valueOf, so an id of 12 is stored as "12".
        this.buddhismId = pujaEvent.getBuddhismId() == null ? "" : String.valueOf(pujaEvent.getBuddhismId());
        this.buddhismTypeId = pujaEvent.getBuddhismTypeId() == null ? "" : String.valueOf(pujaEvent.getBuddhismTypeId());

    }

    /**
     * Fills the same fields as the event constructor from a list item, with the same null-to-""
     * rule, so records from either source have the same shape.
     */
    public ActivityTaskBean(BuddhismActListBean buddhismActListBean){
        if(buddhismActListBean == null)
            return;

        this.actCode = buddhismActListBean.getCode() == null ? "" : buddhismActListBean.getCode();
        this.actType = buddhismActListBean.getType();
        this.buddhismId = buddhismActListBean.getBuddhismId() == null ? "" : String.valueOf(buddhismActListBean.getBuddhismId());
        this.buddhismTypeId = buddhismActListBean.getBuddhismTypeId() == null ? "" : String.valueOf(buddhismActListBean.getBuddhismTypeId());

    }

    public String getActCode() {
        return actCode;
    }

    public int getActType() {
        return actType;
    }

    public String getBuddhismId() {
        return buddhismId;
    }

    public String getBuddhismTypeId() {
        return buddhismTypeId;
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

    /**
     * The setters store any value as given, including null, which skips the "" defaults applied at
     * construction.
     */
    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public void setBuddhismId(String buddhismId) {
        this.buddhismId = buddhismId;
    }

    public void setBuddhismTypeId(String buddhismTypeId) {
        this.buddhismTypeId = buddhismTypeId;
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
        // Builds the JSON text from the current field values, which makes logged records readable.
        return FastJSONHelper.objectToJson(this);
    }
}
