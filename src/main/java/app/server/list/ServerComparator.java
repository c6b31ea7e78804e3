/*
 * Sorts servers by lower timeoutMs first and, when timeouts are equal, by higher score; for equal
 * timeouts with scores 5 and 9, compare(5, 9) returns 1, so the server with 9 comes first.
 */
package app.server.list;

import vpn.server.model.ServerItem;

import java.util.Comparator;

public final class ServerComparator implements Comparator {

    public static final ServerComparator INSTANCE = new ServerComparator();

    @Override
    public final int compare(final Object o1, final Object o2) {
        final ServerItem s1 = (ServerItem) o1;
        final ServerItem s2 = (ServerItem) o2;
        // primary objective: timeout
        if (s1.timeoutMs != s2.timeoutMs) {
            return (int) (s1.timeoutMs - s2.timeoutMs);
        }
        // then by score, higher first
        if (s1.score == s2.score) {
            return 0;
        }
        if (s2.score > s1.score) {
            return 1;
        }
        return -1;
    }
    
}
