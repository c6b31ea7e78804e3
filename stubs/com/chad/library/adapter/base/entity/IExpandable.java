// Replacement for BaseRecyclerViewAdapterHelper 2.x IExpandable (2.x is not served): an item with expandable sub items.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
