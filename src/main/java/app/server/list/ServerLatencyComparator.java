/*
 * Orders ServerItem objects by timeoutMs ascending by subtracting the two values after casting
 * each to int; 200 against 50 returns 150, so 50 sorts first.
 */
package app.server.list;

import vpn.server.model.ServerItem;

import java.util.Comparator;

public final class ServerLatencyComparator implements Comparator {

    public static final ServerLatencyComparator INSTANCE = new ServerLatencyComparator();

    @Override
    public final int compare(final Object o1, final Object o2) {
        final ServerItem s1 = (ServerItem) o1;
        final ServerItem s2 = (ServerItem) o2;
        return (int) s1.timeoutMs - (int) s2.timeoutMs;
    }
    
}
