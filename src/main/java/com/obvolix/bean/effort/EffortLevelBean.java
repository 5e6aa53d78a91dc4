/*
 * Holds one level record that LitePal can persist and Java serialization can carry, with Gson and
 * fastjson reading its JSON id key into levelId. The TYPE_ constants name the values of type, and
 * fid links the level to its parent category or type.
 */
package com.obvolix.bean.effort;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.obvolix.util.FastJSONHelper;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * <br/>Description:<br/>接口需要的成就个数
 * fid = 关联 type的id
 * type = 0 --> 段
 *       type: 1 --> 品
 *       type: 2 --> 资格
 */
public class EffortLevelBean extends LitePalSupport implements Serializable {
    /**
     * 全局成就类型
     */
    public static final int TYPE_DUAN = 0;
    public static final int TYPE_PIN = 1;
    public static final int TYPE_FRADE = 2;

    // 的等级ID。@SerializedName注解
    @SerializedName("id")
    @JSONField(name = "id")
    private long levelId;
    // 对应的活动分类 1、2、3.... 或者是type类型
    private long fid;
    // 等级名字
    private String name;
    // 类型
    private int type;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof EffortLevelBean) {
            EffortLevelBean bean = (EffortLevelBean) obj;
            // Both fid and levelId must match, and this bean's name must be non-empty and equal to
            // the other's; type is not compared. Any other case, including an empty name on this
            // side, falls back to the superclass equals.
            if (this.fid == bean.fid && this.levelId == bean.levelId) {
                if (!TextUtils.isEmpty(this.name) && this.name.equals(bean.name)) {
                    return true;
                }
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Combines fid, levelId and name in that order; e.g. fid 1, levelId 2 and a null name give
        // 31 * (31 * 1 + 2) + 0 = 1023.
        int result = (int) (fid ^ (fid >>> 32));
        result = 31 * result + (int) (levelId ^ (levelId >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public long getFid() {
        return fid;
    }

    public long getLevelId() {
        return levelId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public void setLevelId(long levelId) {
        this.levelId = levelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        return FastJSONHelper.objectToJson(this);
    }
}
