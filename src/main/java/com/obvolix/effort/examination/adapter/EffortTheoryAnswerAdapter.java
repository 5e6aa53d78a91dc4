/*
 * Renders one option row of a choice question: a letter label taken from the row position,
 * followed by the option text. When the option's checkAnswer is set, the row gets the checked
 * background and the theme color; otherwise it gets the plain background and black.
 * EffortTheoryQuestionAdapter's click handler decides which option is checked by writing
 * checkAnswer before it refreshes this adapter.
 */
package com.obvolix.effort.examination.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.examination.bean.TheoryQuestionOptionBean;

import java.util.List;

/**
 * 考试-理论-答案
 */
public class EffortTheoryAnswerAdapter extends BaseQuickAdapter<TheoryQuestionOptionBean, BaseViewHolder> {

    private Context mContext;
    private String mNoChar = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public EffortTheoryAnswerAdapter(Context context, List<TheoryQuestionOptionBean> data) {
        this(context, R.layout.item_effort_theory_choice_answer, data);
    }

    public EffortTheoryAnswerAdapter(Context context, int layoutResId, List<TheoryQuestionOptionBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    public void convert(BaseViewHolder helper, TheoryQuestionOptionBean item) {
        if (helper == null) return;
        if (item == null) return;
        int position = helper.getLayoutPosition();
        // The label letter is the row position used as an index into the A–Z string. Position 0
        // gives "A." and position 2 gives "C.".
        String occurred = String.valueOf(mNoChar.charAt(position));
        int bgId = 0;
        int colorId = 0;
        // Any non-empty checkAnswer counts as selected; the value itself is never compared.
        if (!TextUtils.isEmpty(item.getCheckAnswer())) {
            bgId = R.drawable.bg_theory_choice_checked;
            colorId = R.color.color_theme;
        } else {
            bgId = R.drawable.bg_theory_choice_check;
            colorId = R.color.color_black;
        }
        helper
                .setBackgroundResource(R.id.ll_answer_root, bgId)
                .setTextColorRes(R.id.tv_choice_answer_no, colorId)
                .setTextColorRes(R.id.tv_choice_answer_content, colorId)
                .setText(R.id.tv_choice_answer_no, occurred + ".")
                .setText(R.id.tv_choice_answer_content, item.getOptionsTitle());

    }

}
