/*
 * Renders a theory exam paper as a mixed list of title rows, multiple-choice questions and
 * true/false questions, choosing the layout by view type 0, 1 or 2. Each choice question binds a
 * nested RecyclerView of its options through EffortTheoryAnswerAdapter. Tapping an option marks it
 * in the shared option list, copies the option name into the question, reports the question and
 * its row position to onQuestionListener, and redraws the options. setLookQuestion(true) disables
 * option taps for read-only viewing. True/false rows are only drawn from the question's stored
 * answer state.
 */
package com.obvolix.effort.examination.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.examination.bean.TheoryQuestionBean;
import com.obvolix.effort.examination.bean.TheoryQuestionOptionBean;

import java.util.List;

/**
 * 考试-理论-试题
 */
public class EffortTheoryQuestionAdapter extends BaseMultiItemQuickAdapter<TheoryQuestionBean, BaseViewHolder> {

    private Context mContext;
    private boolean isLookQuestion;
    private onQuestionListener mQuestionListener;

    public EffortTheoryQuestionAdapter(Context context, List<TheoryQuestionBean> data) {
        super(data);
        mContext = context;

        // Type 0 is the section title, 1 a choice question and 2 a true/false question. convert
        // dispatches on the same numbers, so a row of any other type binds nothing.
        addItemType(0, R.layout.item_effort_theory_title);
        addItemType(1, R.layout.item_effort_theory_choice);
        addItemType(2, R.layout.item_effort_theory_judge);
    }

    @Override
    public void convert(BaseViewHolder helper, TheoryQuestionBean item) {
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case 0:
                convertTitle(helper, item);
                break;
            case 1:
                convertChoice(helper, item);
                break;
            case 2:
                convertJudge(helper, item);
                break;
        }
    }

    /**
     * 标题类型
     *
     * @param helper
     * @param item
     */
    private void convertTitle(BaseViewHolder helper, TheoryQuestionBean item) {
        if (helper == null) return;
        if (item == null) return;
        helper.setText(R.id.tv_title, item.getQuestionName());
    }

    /**
     * 选择题类型
     *
     * @param helper
     * @param item
     */
    private void convertChoice(BaseViewHolder helper, TheoryQuestionBean item) {

        if (helper == null) return;
        if (item == null) return;
        // The question number is the row position minus getQuestionPreSize(). For example, a row
        // at position 7 with a pre-size of 3 is labelled "4、".
        int layoutPosition = helper.getLayoutPosition();
        helper
                .setText(R.id.tv_choice_title_no, (layoutPosition - item.getQuestionPreSize()) + "、")
                .setText(R.id.tv_choice_title, item.getQuestionName());
        List<TheoryQuestionOptionBean> answers = item.getOptionsPList();
        if (answers == null) return;
        // A new answer adapter and layout manager are created on every bind. The adapter shares
        // the answers list with the question, so selections written to that list survive rebinds.
        BaseQuickAdapter<TheoryQuestionOptionBean, BaseViewHolder> answerAdapter = new EffortTheoryAnswerAdapter(mContext, answers);
        answerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // In look mode taps are ignored, so the recorded answer cannot change.
                if (isLookQuestion) return;
                if (position < 0 || position >= answers.size()) return;
                // Every option is cleared first so only one selection remains. Only the tapped
                // option ends with a non-empty checkAnswer, and that is what
                // EffortTheoryAnswerAdapter highlights.
                for (TheoryQuestionOptionBean t : answers) {
                    t.setCheckAnswer("");
                }
                TheoryQuestionOptionBean currentCheck = answers.get(position);
                currentCheck.setCheckAnswer(currentCheck.getOptionsName());
                item.setCheckAnswer(currentCheck.getOptionsName());
                if (mQuestionListener != null) {
                    // layoutPosition is the value captured when this row was bound; it is not
                    // re-read at click time.
                    mQuestionListener.onQuestionCheck(item, layoutPosition);
                }
                // Only the nested option list is refreshed; the outer question row is not rebound
                // here.
                adapter.notifyDataSetChanged();
            }
        });
        RecyclerView rvAnswers = helper.getView(R.id.rv_choice_answer_list);
        rvAnswers.setLayoutManager(new LinearLayoutManager(mContext));
        rvAnswers.setAdapter(answerAdapter);
    }

    /**
     * 判断题类型
     *
     * @param helper
     * @param item
     */
    private void convertJudge(BaseViewHolder helper, TheoryQuestionBean item) {

        if (helper == null) return;
        if (item == null) return;
        int position = helper.getLayoutPosition();
        // True/false numbering subtracts one more than choice numbering. Position 7 with a
        // pre-size of 3 is labelled "3、".
        helper
                .setText(R.id.tv_judge_title_no, (position - item.getQuestionPreSize() - 1) + "、")
                .setText(R.id.tv_judge_title, item.getQuestionName());
        //未回答显示默认颜色，已回答显示主题色
        if (!TextUtils.isEmpty(item.getCheckAnswer())) {
            // Once the question is answered, isCheckJudgeAnswer decides which side gets the theme
            // color and the golden marker. The other side stays black with the plain check icon.
            int correctColor = item.isCheckJudgeAnswer() ? R.color.color_theme : R.color.color_black;
            int errorColor = !item.isCheckJudgeAnswer() ? R.color.color_theme : R.color.color_black;
            int correctCheck = item.isCheckJudgeAnswer() ? R.mipmap.oval_icon_golden : R.mipmap.ic_theory_check;
            int errorCheck = !item.isCheckJudgeAnswer() ? R.mipmap.oval_icon_golden : R.mipmap.ic_theory_check;

            helper
                    .setTextColorRes(R.id.btn_judge_correct, correctColor)
                    .setTextColorRes(R.id.btn_judge_error, errorColor)
                    .setImageResource(R.id.iv_judge_correct, correctCheck)
                    .setImageResource(R.id.iv_judge_error, errorCheck)
            ;
        } else {
            helper
                    .setTextColorRes(R.id.btn_judge_correct, R.color.color_black)
                    .setTextColorRes(R.id.btn_judge_error, R.color.color_black)
                    .setImageResource(R.id.iv_judge_correct, R.mipmap.ic_theory_check)
                    .setImageResource(R.id.iv_judge_error, R.mipmap.ic_theory_check)
            ;
        }
    }


    public void setQuestionListener(onQuestionListener questionListener) {
        mQuestionListener = questionListener;
    }

    /**
     * Passing true enters look mode, where convertChoice's click handler returns without changing
     * any answer. This call does not rebind any rows itself.
     */
    public void setLookQuestion(boolean lookQuestion) {
        isLookQuestion = lookQuestion;
    }

    public interface onQuestionListener {
        /**
         * 回调选中题目
         *
         * @param item     题目
         * @param position 题目在列表的位置
         */
        void onQuestionCheck(TheoryQuestionBean item, int position);
    }
}
