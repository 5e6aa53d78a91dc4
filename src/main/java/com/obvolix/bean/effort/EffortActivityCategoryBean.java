/*
 * Holds one activity category as a LitePal-persistable record that Gson and fastjson both fill
 * from JSON, with the id key landing in categoryId. Identity comes from categoryId plus typeName,
 * and equals and hashCode agree on those two fields so the bean works in hash-based sets and maps.
 * The check selection flag is left out of both.
 */
package com.obvolix.bean.effort;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.obvolix.util.FastJSONHelper;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class EffortActivityCategoryBean extends LitePalSupport {
    /**
     * id
     */
    @SerializedName("id")
    @JSONField(name = "id")
    private long categoryId;
    /**
     * 赛事类型
     */
    private String typeName;
    /**
     * 活动类型
     */
    private int type;
    /**
     * 创建时间
     */
    private String createTime;

    /**
     * check。不在数据库保存
     */
    @Column(ignore = true)
    private boolean check;

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two beans are equal when categoryId and typeName match; type, createTime and check are
        // not compared. Any other case falls back to the superclass equals.
        if (obj instanceof EffortActivityCategoryBean) {
            EffortActivityCategoryBean bean = (EffortActivityCategoryBean) obj;
            // A null typeName matches only another null typeName.
            if ((categoryId == (bean.categoryId))
                    && (typeName == null ? bean.typeName == null : typeName.equals(bean.typeName))) {
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, then mixes in
        // typeName; e.g. categoryId 5 with a null typeName gives 31 * 5 + 0 = 155.
        int result = (int) (categoryId ^ (categoryId >>> 32));
        return 31 * result + (typeName == null ? 0 : typeName.hashCode());
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @NonNull
    @Override
    public String toString() {
        return FastJSONHelper.objectToJson(this);
    }
}
