package com.obvolix.bean.effort;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * <br/>Description:<br/>获取赛事活动
 */
@Data
public class EffortActivityListBean {

    // -------- effort list state value start --------
    public static final int STATE_NO_START = 1; // 1:报名未开始
    /**
     * Registration state codes run from 1 to 3. They share values with the button keys, but the
     * two are separate code sets.
     */
    public static final int STATE_START = 2; // 2:报名中
    public static final int STATE_END = 3; // 3:报名已结束
    // -------- effort list state value end --------

    //-------- effort list button key start -------
    public static final int BUTTON_KEY_NO_START = 1; // 1:未开始
    /**
     * These are button keys matched against ButtonData.key, not registration states.
     */
    public static final int BUTTON_KEY_START = 2; // 2:开始
    public static final int BUTTON_KEY_END = 3; // 3:结束
    //-------- effort list button key end -------

    public static final int TYPE_EXAMINATION = 4; // typeId=4的时候为考试类型

    /**
     * Strings start empty and the button list starts empty, so a field absent from the payload
     * reads as empty rather than null.
     */
    private String activityCode = "";
    private int activityTypeId;
    private String typeName = "";
    private String activityName = "";
    private String addressname = "";
    private String addressDetails = "";
    private String applyStartTime = "";
    private String applyEndTime = "";
    private long peopleMax;
    private String levelIds = "";
    private String intervalName = "";
    private String mechanismImage = "";
    private String institutionalThumbnail = "";
    private String levelFloor = "";
    private List<ButtonData> button = new ArrayList<>();
    // 添加的check，用于标记是否被选中了。 默认不选中
    private boolean check;

    /**
     * Lombok supplies accessors, equals and hashCode over key and name.
     */
    @Data
    public static class ButtonData {
        private int key;
        private String name = "";
    }

}
