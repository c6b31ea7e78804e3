package share;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * Network settings for the screens that ask the user to get online.
 */
public class ShareHelper {

    /**
     * Opens the system network settings; nothing happens when no screen handles them.
     */
    public static void open(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
