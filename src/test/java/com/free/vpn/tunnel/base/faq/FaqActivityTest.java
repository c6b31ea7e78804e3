/*
 * Checks that the FAQ screen's expandable list pairs the question and answer string arrays by
 * index, with one answer under each question, and that a group can be expanded.
 */
package com.free.vpn.tunnel.base.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.free.vpn.tunnel.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    @Test
    public void listsEachQuestionWithItsAnswer() {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        String[] questions = faq.getResources().getStringArray(R.array.faq_question);
        String[] answers = faq.getResources().getStringArray(R.array.faq_answer);
        ExpandableListAdapter adapter = faq.faqListView.getExpandableListAdapter();
        assertEquals(questions.length, adapter.getGroupCount());

        // A throwaway FrameLayout is the parent argument, so the adapter can inflate rows without
        // the list laying them out.
        FrameLayout parent = new FrameLayout(faq);
        for (int i = 0; i < questions.length; i++) {
            // Passing null as convertView makes each call build a fresh row; child 0 is the only
            // child, as the count check below confirms.
            TextView question = adapter.getGroupView(i, false, null, parent).findViewById(R.id.faq_question_textview);
            TextView answer = adapter.getChildView(i, 0, true, null, parent).findViewById(R.id.faq_answer_textview);
            assertEquals(questions[i], question.getText().toString());
            assertEquals(answers[i], answer.getText().toString());
            assertEquals(1, adapter.getChildrenCount(i));
        }
        // Expanding group 1 needs at least two questions in the arrays.
        faq.faqListView.expandGroup(1);
        assertTrue(faq.faqListView.isGroupExpanded(1));
    }
}
