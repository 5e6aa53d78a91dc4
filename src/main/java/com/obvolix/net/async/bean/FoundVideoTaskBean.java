/*
 * Holds one found-video action record that LitePal can store as a row. Unlike the found record, it
 * keeps only the id and type, with no content kind. Either a FoundNewsBean or a FoundNewsVideoBean
 * can build it, and both fill the same two fields. Task type, option, redo count and owner are set
 * afterwards through setters. The option codes use 0 for share, 1 for submit and 2 for cancel, the
 * same as the found record.
 */
package com.obvolix.net.async.bean;

import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.bean.found.FoundNewsVideoBean;
import com.obvolix.util.FastJSONHelper;

import org.litepal.crud.LitePalSupport;

/**
 * @Description发现视频缓存任务
 */
public class FoundVideoTaskBean extends LitePalSupport {

    public final static int KIND_TEXT = 1;
    public final static int KIND_PIC = 2;
    public final static int KIND_VIDEO = 3;

    public final static int TYPE_TOP = 1;
    public final static int TYPE_NEWS = 2;
    public final static int TYPE_ADV = 3;

    /**
     * Task type values start at 1, so a taskType left at 0 matches none of them.
     */
    public final static int TASK_TYPE_COLLECT = 1;//收藏
    public final static int TASK_TYPE_PRAISE = 2;//点赞
    public final static int TASK_TYPE_SHARE = 3;//分享

    public final static int TASK_OPTION_SHARE = 0;//分享
    public final static int TASK_OPTION_SUBMIT = 1;//提交
    public final static int TASK_OPTION_CANCEL = 2;//取消

    /**
     * 发现id
     */
    private long foundId;
    /**
     * 发现类型
     */
    private int foundType;
    /**
     * 任务类型：收藏、点赞或分享
     */
    private int taskType;
    /**
     * 任务执行命令：分享or提交or取消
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
     * A null bean leaves foundId and foundType at 0.
     */
    public FoundVideoTaskBean(FoundNewsBean foundNewsBean){
        if(foundNewsBean == null)
            return;

        this.foundId = foundNewsBean.getId();
        this.foundType = foundNewsBean.getType();

    }

    /**
     * A video bean's id and type go into the same fields as a news bean's, so once built, a record
     * does not show which source it came from.
     */
    public FoundVideoTaskBean(FoundNewsVideoBean foundNewsVideoBean){
        if(foundNewsVideoBean == null)
            return;

        this.foundId = foundNewsVideoBean.getId();
        this.foundType = foundNewsVideoBean.getType();

    }

    public long getFoundId() {
        return foundId;
    }

    public int getFoundType() {
        return foundType;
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

    public void setFoundId(long foundId) {
        this.foundId = foundId;
    }

    public void setFoundType(int foundType) {
        this.foundType = foundType;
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
        // Renders the record as JSON text from its current field values.
        return FastJSONHelper.objectToJson(this);
    }
}
