/*
 * Renders a chat-style list where each ServiceBean's item type picks one of three layouts: a time
 * row, a left bubble that may hold a nested list of questions, or a right bubble with an avatar.
 * For left bubbles a new ProblemAdapter is built on each bind, and a tap on one of its questions
 * is passed to the OnReturnDataListener given to setOnReturnDataListener. Taps on the
 * tv_artificial view go to the base adapter's child click listener.
 */
package com.obvolix.chat.service.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.chat.service.bean.AhqListBean;
import com.obvolix.chat.service.bean.ServiceBean;
import com.obvolix.util.GlideRoundTransform;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ServiceAdapter extends BaseMultiItemQuickAdapter<ServiceBean, BaseViewHolder> {
    private OnReturnDataListener listener;

    public ServiceAdapter() {
        //多布局适配
        addItemType(1, R.layout.item_left_dialogue);
        // The view type values must match what ServiceBean.getItemType returns, which is its
        // position field.
        addItemType(2, R.layout.item_right_dialogue);
        addItemType(0, R.layout.item_well_dialogue);
        // Registers tv_artificial so taps on it reach the child click listener rather than the
        // item click listener.
        addChildClickViewIds(R.id.tv_artificial);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ServiceBean item) {
        int positions = helper.getItemViewType();
        switch (positions) {
            case 0:
                helper.setText(R.id.tv_time, item.getTime());
                break;
            case 1:
                RecyclerView re_question = helper.getView(R.id.re_question);

                // The nested list gets a layout manager that refuses vertical scrolling, so it
                // does not scroll on its own.
                re_question.setLayoutManager(new LinearLayoutManager(getContext()) {
                    @Override
                    public boolean canScrollVertically() { //禁止recycleview上下滑动
                        return false;
                    }
                });
                ProblemAdapter problemAdapter = new ProblemAdapter();
                re_question.setAdapter(problemAdapter);
                problemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // The listener is read when the tap happens, so one set after binding is
                        // still used; with none set the tap is ignored.
                        if (listener != null) {
                            listener.onReturnData(problemAdapter.getItem(position));
                        }
                    }
                });

                List<AhqListBean.DataBean> answer = item.getAnswer();
                helper.setText(R.id.tv_content, item.getContent());
                // The questions and their divider show only when the answer list is non-null and
                // non-empty; otherwise both are hidden.
                if (answer != null && answer.size() > 0) {
                    problemAdapter.setNewInstance(item.getAnswer());
                    helper.setGone(R.id.v_line, false)
                            .setGone(R.id.re_question, false);
                } else {
                    helper.setGone(R.id.v_line, true)
                            .setGone(R.id.re_question, true);
                }
                // The tv_artificial view shows only when isArtificial is true, and ServiceBean
                // sets it to false by default.
                helper.setGone(R.id.tv_artificial, !item.isArtificial());
                break;
            case 2:
                setContentPic(helper,item);
                break;
        }
    }

    /**
     * 设置头像和文本
     * @param item ServiceBean
     */
    private void setContentPic(@NotNull BaseViewHolder helper, ServiceBean item) {            if (!TextUtils.isEmpty(item.getHead_uel())) {
                // The avatar is loaded through a GlideRoundTransform built with 8, and only when
                // the URL is non-null and non-empty.
                Glide.with(getContext()).load(item.getHead_uel())
                        .transform(new GlideRoundTransform(getContext(), 8))
                        .into((ImageView) helper.getView(R.id.im_pic));
            }
            helper.setText(R.id.tv_content, item.getContent());

    }

    /**
     * 传递数据
     *
     * @param onReturnDataListener onReturnDataListener
     */
    public void setOnReturnDataListener(OnReturnDataListener onReturnDataListener) {
        this.listener = onReturnDataListener;
    }

    public interface OnReturnDataListener {
        void onReturnData(AhqListBean.DataBean data);
    }
}
