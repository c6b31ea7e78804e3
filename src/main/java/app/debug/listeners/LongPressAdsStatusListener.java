/*
 * Switch listener that writes the checked state to key_long_press_show_ads_status on each toggle;
 * it keeps no fields, so its single INSTANCE can be shared.
 */
package app.debug.listeners;

import android.widget.CompoundButton;

import app.base2.AppConfig;

public final class LongPressAdsStatusListener implements CompoundButton.OnCheckedChangeListener {
    public static final LongPressAdsStatusListener INSTANCE = new LongPressAdsStatusListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppConfig.putBoolean("key_long_press_show_ads_status", isChecked);
    }
}
