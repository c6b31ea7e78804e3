// Stand-in for the VPN client modules' app monitor (not in the tree): it only keeps the application it was registered with.
package app.vpn.client.monitor;

import android.app.Application;
import android.content.Context;

public class AppMonitor {

    private static AppMonitor instance;

    public Application application;

    public static synchronized AppMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new AppMonitor();
        }
        return instance;
    }

    public void register(Application application) {
        this.application = application;
    }
}
