package app.core.module.vpn.base2.apps.model;

import android.content.pm.ApplicationInfo;

/**
 * One installed app in the split-tunnel list.
 */
public class AppInfo {
    public ApplicationInfo applicationInfo;
    public String packageName;
    public String label;
    /** Higher values sort first. */
    public int sortOrder;
    /** Whether the app is in the allowed list. */
    public boolean selected;
}
