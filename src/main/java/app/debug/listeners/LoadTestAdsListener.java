/*
 * Switch listener storing its checked state under key_load_test_ads whenever it is toggled; it is
 * stateless and exposes one shared INSTANCE.
 */
package app.debug.listeners;

import android.widget.CompoundButton;

import app.base2.AppConfig;

public final class LoadTestAdsListener implements CompoundButton.OnCheckedChangeListener {
    public static final LoadTestAdsListener INSTANCE = new LoadTestAdsListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppConfig.putBoolean("key_load_test_ads", isChecked);
    }
}
