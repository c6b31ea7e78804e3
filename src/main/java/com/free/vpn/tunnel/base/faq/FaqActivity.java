package com.free.vpn.tunnel.base.faq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.free.vpn.tunnel.base.R;

import java.util.ArrayList;
import java.util.List;

import app.base2.BaseActivity;
import app.shared.core.module.base.faq.FaqItem;

/**
 * Lists FAQ questions as expandable groups, each revealing its answer.
 */
public class FaqActivity extends BaseActivity {
    public FaqAdapter adapter;
    public List<FaqItem> faqItems = new ArrayList<>();
    public ExpandableListView faqListView;

    public FaqActivity() {
        super(R.layout.activity_faq);
    }

    @Override
    public void initContent() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        faqListView = findViewById(R.id.faq_list_view);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The toolbar navigation button just closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The adapter is still null here on the first call, so notify is skipped. The adapter
        // created below reads the already filled list.
        try {
            loadFaqItems();
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // If loading fails, the error is only printed. The adapter is still attached and shows
            // whatever items were added before the failure, possibly none.
            e.printStackTrace();
        }
        adapter = new FaqAdapter();
        faqListView.setAdapter(adapter);
    }

    /**
     * Appends to faqItems without clearing it, so a second call duplicates every entry.
     */
    public final void loadFaqItems() {
        String[] question = getResources().getStringArray(R.array.faq_question);
        String[] answer = getResources().getStringArray(R.array.faq_answer);
        // Questions and answers are paired by index. The answer array must be at least as long as
        // the question array, or this throws partway through. Extra answers are ignored.
        for (int i = 0; i < question.length; i++) {
            FaqItem item = new FaqItem();
            item.question = question[i];
            item.answer = answer[i];
            faqItems.add(item);
        }
    }


    /**
     * One group per FAQ item, each with exactly one child holding the answer text.
     */
    public class FaqAdapter extends BaseExpandableListAdapter {

        /**
         * Gets the number of groups.
         *
         * @return the number of groups
         */
        @Override
        public int getGroupCount() {
            return faqItems.size();
        }

        /**
         * Gets the number of children in a specified group.
         *
         * @param groupPosition the position of the group for which the children
         *            count should be returned
         * @return the children count in the specified group
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // Every question has a single answer child, regardless of position.
            return 1;
        }

        /**
         * Gets the data associated with the given group.
         *
         * @param groupPosition the position of the group
         * @return the data child for the specified group
         */
        @Override
        public Object getGroup(int groupPosition) {
            return faqItems.get(groupPosition);
        }

        /**
         * Gets the data associated with the given child within the given group.
         *
         * @param groupPosition the position of the group that the child resides in
         * @param childPosition the position of the child with respect to other
         *            children in the group
         * @return the data of the child
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the same answer string that getChildView displays.
            return faqItems.get(groupPosition).answer;
        }

        /**
         * Gets the ID for the group at the given position. This group ID must be
         * unique across groups. The combined ID (see
         * {@link #getCombinedGroupId(long)}) must be unique across ALL items
         * (groups and all children).
         * 
         * @param groupPosition the position of the group for which the ID is wanted
         * @return the ID associated with the group
         */
        @Override
        public long getGroupId(int groupPosition) {
            // Every group id is 0. hasStableIds below reports false.
            return 0;
        }

        /**
         * Gets the ID for the given child within the given group. This ID must be
         * unique across all children within the group. The combined ID (see
         * {@link #getCombinedChildId(long, long)}) must be unique across ALL items
         * (groups and all children).
         *
         * @param groupPosition the position of the group that contains the child
         * @param childPosition the position of the child within the group for which
         *            the ID is wanted
         * @return the ID associated with the child
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Every child id is 0 as well.
            return 0;
        }

        /**
         * Indicates whether the child and group IDs are stable across changes to the
         * underlying data.
         *
         * @return whether or not the same ID always refers to the same object
         * @see Adapter#hasStableIds()
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Gets a View that displays the given group.
         *
         * @param groupPosition the position of the group for which the View is
         *            returned
         * @param isExpanded whether the group is expanded or collapsed
         * @param convertView the old view to reuse, if possible. You should check
         *            that this view is non-null and of an appropriate type before
         *            using. If it is not possible to convert this view to display
         *            the correct data, this method can create a new view. It is not
         *            guaranteed that the convertView will have been previously
         *            created by
         *            {@link #getGroupView(int, boolean, View, ViewGroup)}.
         * @param parent the parent that this view will eventually be attached to
         * @return the View corresponding to the group at the specified position
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A view is inflated only when none is offered for reuse. The text is reset every
            // time, so a recycled row never shows a stale question. This assumes any reused view
            // comes from the question layout.
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_faq_question_item,parent,false);
            }

            TextView question = convertView.findViewById(R.id.faq_question_textview);
            question.setText(faqItems.get(groupPosition).question);
            return convertView;

        }

        /**
         * Gets a View that displays the data for the given child within the given
         * group.
         *
         * @param groupPosition the position of the group that contains the child
         * @param childPosition the position of the child with respect to other
         *            children in the group
         * @param isLastChild whether the child is the last child within the group
         * @param convertView the old view to reuse, if possible. You should check
         *            that this view is non-null and of an appropriate type before
         *            using. If it is not possible to convert this view to display
         *            the correct data, this method can create a new view. It is not
         *            guaranteed that the convertView will have been previously
         *            created by
         *            {@link #getChildView(int, int, boolean, View, ViewGroup)}.
         * @param parent the parent that this view will eventually be attached to
         * @return the View corresponding to the child at the specified position
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // This follows the same reuse rule as the group view, but uses the answer layout and
            // its text view.
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_faq_answer_item,parent,false);
            }
            TextView answerTextview = convertView.findViewById(R.id.faq_answer_textview);
            answerTextview.setText(faqItems.get(groupPosition).answer);
            return convertView;
        }

        /**
         * Whether the child at the specified position is selectable.
         *
         * @param groupPosition the position of the group that contains the child
         * @param childPosition the position of the child within the group
         * @return whether the child is selectable.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Answer rows cannot be selected; only the question rows expand and collapse.
            return false;
        }
    }

}
