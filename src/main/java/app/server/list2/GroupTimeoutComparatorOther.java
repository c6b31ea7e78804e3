/*
 * Same ordering as GroupTimeoutComparator: server group rows by getTimeout, smallest first,
 * returning the int-cast difference of the two timeouts.
 */
package app.server.list2;

import vpn.server.model.ServerGroupItem;

import java.util.Comparator;

public final class GroupTimeoutComparatorOther implements Comparator {
    public static final GroupTimeoutComparatorOther INSTANCE = new GroupTimeoutComparatorOther();

    @Override
    public final int compare(Object o1, Object o2) {
        return (int)(((ServerGroupItem)o1).getTimeout() - ((ServerGroupItem)o2).getTimeout());
    }
}
