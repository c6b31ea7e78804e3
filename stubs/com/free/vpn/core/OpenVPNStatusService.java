// Stand-in for the OpenVPN engine's status service (ics-openvpn OpenVPNStatusService): bound by the app to hand over a profile's password.
package com.free.vpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import core.vpn.openvpn.IOpenVpnStatusService;

public class OpenVPNStatusService extends Service {

    /** The password is not kept: no engine here reads it. */
    private final IOpenVpnStatusService.Stub binder = new IOpenVpnStatusService.Stub() {
        @Override
        public void sendProfileInfo(String uuid, int type, String password) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
