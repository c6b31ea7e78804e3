// Stand-in for the OpenVPN engine's status service (ics-openvpn OpenVPNStatusService): bound by the app to hand over a profile's password.
package com.free.vpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

import core.vpn.openvpn.IStrongSwanService;

public class OpenVPNStatusService extends Service {

    /** Passwords by profile UUID (ics-openvpn PasswordCache). */
    public static final Map<String, String> passwords = new HashMap<>();

    private final IStrongSwanService.Stub binder = new IStrongSwanService.Stub() {
        @Override
        public void sendProfileInfo(String uuid, int type, String password) {
            synchronized (passwords) {
                passwords.put(uuid, password);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
