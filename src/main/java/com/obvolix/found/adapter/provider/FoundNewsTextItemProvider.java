/*
 * Binds layout type 1, a text-only row. setData shows tv_tag only when the item's type is 1. In
 * that case it also hides the top gap, ad time, comment count and time; otherwise it shows all
 * four again.
 */
package com.obvolix.found.adapter.provider;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.found.FoundNewsBean;

/**
 * 文章  只有文字
 */
public class FoundNewsTextItemProvider extends BaseFoundNewsItemProvider {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_type_text;
    }

    @Override
    public void setData(BaseViewHolder holder, FoundNewsBean item) {
        // 判断 item显示类型
        boolean isShowTextTagView = item.getType() == 1;
        // Because setData runs after convert, the else branch shows tv_comment_num again even for
        // ad rows where convert had hidden it.
        holder.setGone(R.id.tv_tag,!isShowTextTagView);
        if (isShowTextTagView) {
            //类型为1时隐藏相关时间 评论数 广告时间
            holder.setGone(R.id.v_top_gaps,true)
                    .setGone(R.id.tv_adv_time,true)
                    .setGone(R.id.tv_comment_num,true)
                    .setGone(R.id.tv_time,true);
        }else {
            holder.setGone(R.id.v_top_gaps,false)
                    .setGone(R.id.tv_adv_time,false)
                    .setGone(R.id.tv_comment_num,false)
                    .setGone(R.id.tv_time, false);
        }
    }
}
