/*
 * Switch listener that stores the checked state under key_enable_show_log_window on each toggle;
 * it is stateless, with one shared INSTANCE.
 */
package app.debug.listeners;

import android.widget.CompoundButton;

import app.base2.AppConfig;

public final class ShowLogWindowListener implements CompoundButton.OnCheckedChangeListener {
    public static final ShowLogWindowListener INSTANCE = new ShowLogWindowListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppConfig.putBoolean("key_enable_show_log_window", isChecked);
    }
}
