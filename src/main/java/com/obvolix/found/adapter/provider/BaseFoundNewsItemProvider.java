/*
 * Binds one news row in a multi-type list. convert fills the views every layout shares: title,
 * author, view count, time, the ad footer and the bottom divider. It then passes the row to the
 * subclass's setData for the views specific to its layout. Because setData runs last, a subclass
 * can override any visibility that convert has just set. hideAdvView collapses or restores the
 * whole row and runs on every bind, so a recycled row that was collapsed for an earlier item gets
 * its full size back.
 */
package com.obvolix.found.adapter.provider;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.util.found.FoundFormatUtils;

/**
 * 父类
 */
public abstract class BaseFoundNewsItemProvider extends BaseItemProvider<FoundNewsBean> {

    @Override
    public void convert(BaseViewHolder holder, FoundNewsBean data) {
        // Rows with no holder or no data are skipped. Rows with an empty title are collapsed, and
        // setData is never called for them.
        if (holder == null || data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.getTitle())) {
            hideAdvView(holder.itemView, true);
            return;
        }
        //控制底部间隔分割线显示
        holder.setVisible(R.id.v_news_bottom_line, !data.isHideBottomLine());
        String tvNumAuthor = data.getAuthor();//设置作者
        // The title is trimmed before display, and the count line is the formatted click count
        // followed by the localized browse suffix.
        holder.setText(R.id.tv_title, data.getTitle().trim())
                .setText(R.id.tv_author, tvNumAuthor)
                .setText(R.id.tv_comment_num,
                        FoundFormatUtils.formatPeopleCount(data.getClick()) + getContext().getString(R.string.human_browse))
                .setText(R.id.tv_time, data.getCheckTime());//添加审核时间

        holder.getAdapterPosition();
        // 根据条件显示广告时间布局
        boolean isAdv = data.isAdv();
        // The ad footer and the comment count are exclusive: an ad row shows ll_news_bottom_adv
        // and hides tv_comment_num, and any other row does the reverse.
        holder.setGone(R.id.ll_news_bottom_adv, !isAdv);
        holder.setGone(R.id.tv_comment_num, isAdv);

        hideAdvView(holder.itemView, data.isHide());
        setData(holder,data);
    }

    /**
     * 隐藏 advView
     */
    public void hideAdvView(View advView, boolean isHide) {
        // The cast requires advView to be a direct child of a RecyclerView, because other parent
        // types would give params that throw ClassCastException here.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) advView.getLayoutParams();
        if (isHide) {
            advView.setVisibility(View.GONE);
            // The row is set to zero size as well as GONE so that it takes up no space in the
            // list.
            param.height = 0;
            param.width = 0;
        } else {
            param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            param.width = RecyclerView.LayoutParams.MATCH_PARENT;
            advView.setVisibility(View.VISIBLE);
        }
        // Setting the params again is what applies the changed width and height to the row.
        advView.setLayoutParams(param);
    }

    //设置不同布局的具体数据
    public abstract void setData(BaseViewHolder baseViewHolder, FoundNewsBean item);

}
