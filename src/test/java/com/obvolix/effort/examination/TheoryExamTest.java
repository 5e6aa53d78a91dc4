/*
 * Robolectric tests for the theory exam: open logs in a user and builds TheoryExaminationActivity,
 * answer drives the question list as taps would, and submit clicks submit, confirms the dialog and
 * returns the result screen's intent. The tests check the score, pass flag and right-answer count,
 * that a second attempt after handing in is refused, and that a user with no exam is turned away.
 */
package com.obvolix.effort.examination;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.effort.examination.activity.TheoryExaminationActivity;
import com.obvolix.effort.examination.adapter.EffortTheoryQuestionAdapter;
import com.obvolix.effort.examination.bean.TheoryQuestionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Taking the theory exam: the paper, answering, submitting and the result. */
@RunWith(RobolectricTestRunner.class)
public class TheoryExamTest {

    private static TheoryExaminationActivity open(String phone, String password) {
        Session.backend();
        Session.logIn(phone, password);
        Session.settle();
        return open();
    }

    /**
     * Builds the exam with the session as it stands, used after a submission to try again.
     */
    private static TheoryExaminationActivity open() {
        TheoryExaminationActivity exam = Robolectric.buildActivity(TheoryExaminationActivity.class).setup().get();
        Session.settle();
        return exam;
    }

    /** 答题：选择题点选项，判断题点"正确"/"错误"，同题目列表里用户的操作 */
    private static void answer(TheoryExaminationActivity exam, Map<String, String> answers) {
        RecyclerView rv = exam.findViewById(R.id.rv_theory_list);
        EffortTheoryQuestionAdapter adapter = (EffortTheoryQuestionAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            TheoryQuestionBean q = adapter.getData().get(i);
            // Rows without a question code, such as the type headings, and questions missing from
            // the map are left unanswered.
            String a = q.getQuestionCode() == null ? null : answers.get(q.getQuestionCode());
            if (a == null) {
                continue;
            }
            // Type 1 questions get their answer set on the bean and reported through the adapter's
            // private listener; any other type is answered by a child click whose view id picks
            // correct or wrong, and any answer other than "正确" counts as wrong.
            if (q.getQuestionType() == 1) {
                q.setCheckAnswer(a);
                EffortTheoryQuestionAdapter.onQuestionListener l = ReflectionHelpers.getField(adapter, "mQuestionListener");
                l.onQuestionCheck(q, i);
            } else {
                View button = new View(exam);
                button.setId("正确".equals(a) ? R.id.ll_judge_correct : R.id.ll_judge_error);
                adapter.getOnItemChildClickListener().onItemChildClick(adapter, button, i);
            }
        }
        Session.settle();
    }

    private static Intent submit(TheoryExaminationActivity exam) {
        exam.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit).performClick();
        Session.settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void answeringAndSubmittingShowsTheScore() {
        TheoryExaminationActivity exam = open("13800000000", "abc12345");
        // 两道选择题、两道判断题，另有两个题型标题
        assertEquals(6, ((RecyclerView) exam.findViewById(R.id.rv_theory_list)).getAdapter().getItemCount());
        // 选择题各 30 分，判断题各 20 分：错一道判断题得 80 分
        answer(exam, Map.of("Q1", "B", "Q2", "A", "Q3", "正确", "Q4", "正确"));
        // Three right answers give 30 + 30 + 20 = 80 and a pass.
        Intent result = submit(exam);
        assertEquals("80", result.getStringExtra("bundle_score"));
        assertEquals(true, result.getBooleanExtra("bundle_result", false));
        assertEquals(3, result.getIntExtra("bundle_count", -1));

        // 交过卷就不能再考
        open();
        assertEquals("您已交卷，不能重复考试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooFewRightAnswersFail() {
        TheoryExaminationActivity exam = open("13800000000", "abc12345");
        answer(exam, Map.of("Q1", "A", "Q3", "正确"));
        Intent result = submit(exam);
        // A score of 20 can only come from one judgement question, so Q3 "正确" scores 20 and Q1 "A"
        // scores nothing; the result is a fail.
        assertEquals("20", result.getStringExtra("bundle_score"));
        assertEquals(false, result.getBooleanExtra("bundle_result", true));
    }

    @Test
    public void aUserWithoutAnExamIsTurnedAway() {
        open("13900000001", "pass67890");
        assertEquals("您没有可参加的理论考试", ShadowToast.getTextOfLatestToast());
    }
}
