/*
 * Binds each announcement row: title and content text, a body that expands, an unread spot and an
 * arrow. All of these follow the item's open and read fields, which the activity changes on each
 * tap.
 */
package com.obvolix.effort.segment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.segment.bean.ExamAnnouncementBean;

import org.jetbrains.annotations.NotNull;

public class ExamAnnouncementAdapter extends BaseQuickAdapter<ExamAnnouncementBean.DataBean, BaseViewHolder> {
    public ExamAnnouncementAdapter() {
        super(R.layout.item_exam_announcement);
        // Registers the row container for child clicks, which is what fires the activity's
        // item-child listener.
        addChildClickViewIds(R.id.l_announcement);
    }

    @Override
    public void convert(
            @NotNull
                    BaseViewHolder holder, ExamAnnouncementBean.DataBean item) {
        // Content and divider show only when the row is open; the spot hides once ifRead is
        // anything but 0.
        holder.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_content, item.getContent())
                .setGone(R.id.tv_content, !item.isOpen()).setGone(R.id.v_line, !item.isOpen())
                .setGone(R.id.v_spot, item.getIfRead() != 0);
        holder.getView(R.id.im_arrow).setSelected(item.isOpen());
    }
}
