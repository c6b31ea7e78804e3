/*
 * Switch listener that stores its checked state under key_force_load_adparam3_when_language_change
 * on every change; it holds no fields, so the shared INSTANCE can be reused.
 */
package app.debug.listeners;

import android.widget.CompoundButton;

import app.base2.AppConfig;

public final class ForceLoadAdParamListener implements CompoundButton.OnCheckedChangeListener {
    public static final ForceLoadAdParamListener INSTANCE = new ForceLoadAdParamListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppConfig.putBoolean("key_force_load_adparam3_when_language_change", isChecked);
    }
}
