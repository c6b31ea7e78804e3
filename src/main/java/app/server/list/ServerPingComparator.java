/*
 * Compares two ServerItem objects by their int-cast timeoutMs, lower first; comparing 90 with 300
 * returns -210, so the 90 server sorts ahead.
 */
package app.server.list;

import vpn.server.model.ServerItem;

import java.util.Comparator;

public final class ServerPingComparator implements Comparator {

    public static final ServerPingComparator INSTANCE = new ServerPingComparator();

    @Override
    public final int compare(final Object o1, final Object o2) {
        final ServerItem s1 = (ServerItem) o1;
        final ServerItem s2 = (ServerItem) o2;
        return (int) s1.timeoutMs - (int) s2.timeoutMs;
    }
    
}
