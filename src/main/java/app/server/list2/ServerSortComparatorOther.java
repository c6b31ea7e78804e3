/*
 * Holds one shared, stateless comparator instance for mixed adapter rows. Each argument is cast to
 * MultiItemEntity, so any object of another type throws ClassCastException.
 */
package app.server.list2;

import vpn.server.model.ServerGroupItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Comparator;

/**
 * Orders group rows by getTimeout, smallest first, and before every non-group row; non-group rows
 * compare equal.
 */
public final class ServerSortComparatorOther implements Comparator {
    public static final ServerSortComparatorOther INSTANCE = new ServerSortComparatorOther();

    @Override
    public final int compare(Object o1, Object o2) {
        MultiItemEntity e1 = (MultiItemEntity) o1;
        MultiItemEntity e2 = (MultiItemEntity) o2;

        // If only e2 is a group, Boolean.compare(true, false) gives 1 and e2 sorts first. Two
        // non-group rows leave 0 here.
        int response = Boolean.compare(e2 instanceof ServerGroupItem, e1 instanceof ServerGroupItem);

        if (e1 instanceof ServerGroupItem && e2 instanceof ServerGroupItem) {
            // Two groups compare by timeout instead: timeouts 80 and 120 give -40, so e1 comes
            // first.
            response = (int) (((ServerGroupItem) e1).getTimeout() - ((ServerGroupItem) e2).getTimeout());
        }

        return response;
    }
}
