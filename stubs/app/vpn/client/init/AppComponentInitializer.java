// Stand-in for the VPN client modules' start-up (not in the tree): it only keeps the context it was started with.
package app.vpn.client.init;

import android.content.Context;

public class AppComponentInitializer {

    public Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
