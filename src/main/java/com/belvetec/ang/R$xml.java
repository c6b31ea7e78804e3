/*
 * Holds compile-time IDs for the app's XML resources, which use type byte 0x15. For example,
 * 0x7f150002 has entry index 2. The private constructor keeps the class a constants-only
 * namespace.
 */
package com.belvetec.ang;

public final class R$xml {
    public static final int appsflyer_backup_rules = 0x7f150002;
    public static final int standalone_badge = 0x7f150005;
    public static final int standalone_badge_gravity_bottom_end = 0x7f150006;
    public static final int standalone_badge_gravity_bottom_start = 0x7f150007;
    public static final int standalone_badge_gravity_top_start = 0x7f150008;
    public static final int standalone_badge_offset = 0x7f150009;

    private R$xml() {
    }
}
