/*
 * Switch listener that saves the checked state under key_show_debug_toast_5 on each change; it
 * keeps no state and exposes a shared INSTANCE.
 */
package app.debug.listeners;

import android.widget.CompoundButton;

import app.base2.AppConfig;

public final class DebugToastListener implements CompoundButton.OnCheckedChangeListener {
    public static final DebugToastListener INSTANCE = new DebugToastListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppConfig.putBoolean("key_show_debug_toast_5", isChecked);
    }
}
