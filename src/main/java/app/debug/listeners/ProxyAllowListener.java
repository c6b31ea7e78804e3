/*
 * Switch listener saving the checked state under key_proxy_allow on each toggle; it is stateless
 * and exposes one shared INSTANCE.
 */
package app.debug.listeners;

import android.widget.CompoundButton;

import app.base2.AppConfig;

public final class ProxyAllowListener implements CompoundButton.OnCheckedChangeListener {
    public static final ProxyAllowListener INSTANCE = new ProxyAllowListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppConfig.putBoolean("key_proxy_allow", isChecked);
    }
}
