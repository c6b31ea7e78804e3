/*
 * Sorts server group rows by getTimeout, smallest first: the difference of the two timeouts is
 * cast to int and returned.
 */
package app.server.list2;

import vpn.server.model.ServerGroupItem;

import java.util.Comparator;

public final class GroupTimeoutComparator implements Comparator {
    public static final GroupTimeoutComparator INSTANCE = new GroupTimeoutComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        return (int)(((ServerGroupItem)o1).getTimeout() - ((ServerGroupItem)o2).getTimeout());
    }
}
