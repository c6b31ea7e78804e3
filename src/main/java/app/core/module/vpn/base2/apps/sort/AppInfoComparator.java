/*
 * Orders split-tunnel app entries for display; a null label counts as an empty one, so it sorts
 * ahead of any labelled app with the same rank.
 */
package app.core.module.vpn.base2.apps.sort;

import app.core.module.vpn.base2.apps.model.AppInfo;

import java.util.Comparator;

/**
 * Higher sortOrder first; equal ranks by label, ignoring case.
 */
public class AppInfoComparator implements Comparator<AppInfo> {

    @Override
    public int compare(AppInfo a, AppInfo b) {
        if (a.sortOrder != b.sortOrder) {
            // Returning -1 or 1 avoids subtracting ranks, which could overflow for extreme values.
            return a.sortOrder > b.sortOrder ? -1 : 1;
        }
        String labelA = a.label == null ? "" : a.label;
        String labelB = b.label == null ? "" : b.label;
        return labelA.compareToIgnoreCase(labelB);
    }
}
