/*
 * Orders servers by timeoutMs ascending through int subtraction; 80 against 120 returns -40, which
 * puts 80 first.
 */
package app.ping;

import vpn.server.model.ServerItem;

import java.util.Comparator;

public final class PingOrderComparator implements Comparator {
   public static final PingOrderComparator INSTANCE = new PingOrderComparator();

   @Override
   public final int compare(Object o1, Object o2) {
      ServerItem s1 = (ServerItem)o1;
      ServerItem s2 = (ServerItem)o2;
      return (int)s1.timeoutMs - (int)s2.timeoutMs;
   }
}
