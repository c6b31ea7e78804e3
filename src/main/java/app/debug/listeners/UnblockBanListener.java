/*
 * Switch listener saving the checked state under key_unblock_ban on each toggle; it is stateless
 * and exposes one shared INSTANCE.
 */
package app.debug.listeners;

import android.widget.CompoundButton;

import app.base2.AppConfig;

public final class UnblockBanListener implements CompoundButton.OnCheckedChangeListener {
    public static final UnblockBanListener INSTANCE = new UnblockBanListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppConfig.putBoolean("key_unblock_ban", isChecked);
    }
}
