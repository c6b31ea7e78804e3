// Stand-in for the OpenVPN engine's native helpers (ics-openvpn NativeUtils); there is no native library here.
package com.free.vpn.core;

public class NativeUtils {

    /** Interface name, address and netmask triples; none are read without the native library. */
    public static String[] getIfconfig() {
        return new String[0];
    }
}
