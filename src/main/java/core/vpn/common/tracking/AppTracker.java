package core.vpn.common.tracking;

import android.content.Context;

/**
 * The app's own tracker, tied to the application context.
 */
public class AppTracker {
    public final Context context;

    public AppTracker(Context context) {
        this.context = context.getApplicationContext();
    }
}
