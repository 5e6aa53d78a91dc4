/*
 * Binds course sections to rows with a title, an update date and a try-watch icon. Each item's
 * check flag switches the text colours to the theme colour. The adapter-wide buy flag, set through
 * setBuy, decides whether try-watch icons can appear at all.
 */
package com.obvolix.effort.course.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.course.bean.CourseSubInfoBean;

import java.util.List;

/**
 * 文件名:      com.obvolix.effort.course.adapter
 * 功能:      课程节列表适配器
 */
public class EffortCourseSubListAdapter extends BaseQuickAdapter<CourseSubInfoBean, BaseViewHolder> {
    private Context mContext;
    /**
     * False until setBuy is called; rows already bound only reflect a change once they are bound
     * again.
     */
    private boolean isBuy;

    public EffortCourseSubListAdapter(Context mContext, int layoutResId, List<CourseSubInfoBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    public EffortCourseSubListAdapter(Context mContext, List<CourseSubInfoBean> data) {
        this(mContext, R.layout.item_effort_course_sub_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CourseSubInfoBean item) {
        if (helper == null || item == null) return;
        // Name and value are joined with a space and trimmed. A name of "Part 1" with a null value
        // gives "Part 1", and two nulls give an empty string that falls back to no_course_name.
        String title = (textOf(item.getName()) + " " + textOf(item.getValue())).trim();
        helper.setText(R.id.tv_course_sub_title,
                TextUtils.isEmpty(title) ? mContext.getResources().getString(R.string.no_course_name) : title)
                .setTextColorRes(R.id.tv_course_sub_title, item.isCheck() ? R.color.color_theme : R.color.color_black)
                .setText(R.id.tv_course_sub_date, item.getUpdateTime() + " " + mContext.getResources().getString(R.string.update_data))
                .setTextColorRes(R.id.tv_course_sub_date, item.isCheck() ? R.color.color_theme : R.color.color_light_black);
        // Once bought, every row hides the try-watch icon regardless of its tryLook value.
        if (isBuy) {
            helper.setGone(R.id.iv_course_try_watch, true);
        } else {
            // When not bought, the icon shows unless tryLook is 0, red for a checked row and black
            // otherwise.
            helper.setGone(R.id.iv_course_try_watch, item.getTryLook() == 0)
                    .setImageResource(R.id.iv_course_try_watch, item.isCheck()
                            ? R.mipmap.ic_try_watch_red : R.mipmap.ic_try_watch_black);
        }
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    /**
     * Turns null into an empty string so that concatenation never inserts the text "null".
     */
    private static String textOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
