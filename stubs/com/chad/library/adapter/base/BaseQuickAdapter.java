// Replacement for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter (not served): a RecyclerView adapter over a
// list, with a footer row, item clicks and expand/collapse of AbstractExpandableItem rows.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A reduced BaseQuickAdapter: it has a footer, item clicks and expand/collapse, but no header,
 * empty view, load-more or item animations. So adapter positions equal data indices, and the
 * footer row follows the last item. createBaseViewHolder always builds a plain BaseViewHolder and
 * casts it to K, where the library instantiates the K subclass by reflection. As a result, a K
 * narrower than BaseViewHolder fails with a ClassCastException when used. expand and collapse have
 * no animate or notify variants, and they notify the rows they change.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int FOOTER_VIEW = 0x00000555;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected List<T> mData;
    protected int mLayoutResId;
    private LinearLayout mFooterLayout;
    private OnItemClickListener mOnItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    // ---- footer ----

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int index = mFooterLayout.getChildCount();
        mFooterLayout.addView(footer, index);
        if (mFooterLayout.getChildCount() == 1) {
            notifyItemInserted(mData.size());
        }
        return index;
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        notifyItemRemoved(mData.size());
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mData.size()) {
            return getDefItemViewType(position);
        }
        return FOOTER_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW) {
            ViewGroup oldParent = (ViewGroup) mFooterLayout.getParent();
            if (oldParent != null) {
                oldParent.removeView(mFooterLayout);
            }
            return createBaseViewHolder(mFooterLayout);
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != FOOTER_VIEW) {
            convert(holder, getItem(position));
        }
    }

    // ---- expand / collapse ----

    private AbstractExpandableItem getExpandableItem(int position) {
        T item = getItem(position);
        return item instanceof AbstractExpandableItem ? (AbstractExpandableItem) item : null;
    }

    /** Inserts the sub items of the row at position after it; returns how many rows were added. */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        AbstractExpandableItem expandable = getExpandableItem(position);
        if (expandable == null) {
            return 0;
        }
        int count = 0;
        if (!expandable.hasSubItem()) {
            expandable.setExpanded(true);
            notifyItemChanged(position);
            return 0;
        }
        if (!expandable.isExpanded()) {
            List<T> list = expandable.getSubItems();
            mData.addAll(position + 1, list);
            count += recursiveExpand(position + 1, list);
            expandable.setExpanded(true);
            count += list.size();
        }
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeInserted(position + 1, count);
        }
        return count;
    }

    /** Sub items that are expanded themselves bring their own sub items along. */
    @SuppressWarnings("unchecked")
    private int recursiveExpand(int position, List<T> list) {
        int count = 0;
        int pos = position + list.size() - 1;
        for (int i = list.size() - 1; i >= 0; i--, pos--) {
            T item = list.get(i);
            if (item instanceof AbstractExpandableItem) {
                AbstractExpandableItem expandable = (AbstractExpandableItem) item;
                if (expandable.isExpanded() && expandable.hasSubItem()) {
                    List<T> subList = expandable.getSubItems();
                    mData.addAll(pos + 1, subList);
                    int subCount = recursiveExpand(pos + 1, subList);
                    count += subCount + subList.size();
                }
            }
        }
        return count;
    }

    /** Removes the shown sub items of the row at position; returns how many rows were removed. */
    public int collapse(int position) {
        AbstractExpandableItem expandable = getExpandableItem(position);
        if (expandable == null) {
            return 0;
        }
        int count = recursiveCollapse(position);
        expandable.setExpanded(false);
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
        return count;
    }

    private int recursiveCollapse(int position) {
        AbstractExpandableItem expandable = getExpandableItem(position);
        if (expandable == null || !expandable.isExpanded()) {
            return 0;
        }
        List subItems = expandable.getSubItems();
        if (subItems == null) {
            return 0;
        }
        int count = 0;
        for (int i = subItems.size() - 1; i >= 0; i--) {
            int pos = indexOfSubItem(subItems.get(i), position + 1);
            if (pos < 0) {
                continue;
            }
            count += recursiveCollapse(pos);
            mData.remove(pos);
            count++;
        }
        return count;
    }

    /** The same object (not an equal one) at or after start. */
    private int indexOfSubItem(Object subItem, int start) {
        for (int i = start; i < mData.size(); i++) {
            if (mData.get(i) == subItem) {
                return i;
            }
        }
        return -1;
    }
}
