/*
 * Switch listener that turns the fixed-ip setting on or off in AppConfig. Turning it on requires a
 * non-empty key_fix_ip value. Otherwise it flags the activity's ip input with an error, focuses it
 * and unchecks the switch without saving here. Turning it off saves false.
 */
package app.debug.listeners;

import android.text.TextUtils;
import android.widget.CompoundButton;

import app.base2.AppConfig;
import com.free.vpn.tunnel.allconnect.debug.DebugInfoActivity;

import java.util.Objects;

public final class FixIpListener implements CompoundButton.OnCheckedChangeListener {
    public final DebugInfoActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DebugInfoActivity debugInfoActivity = this.activity;
        Objects.requireNonNull(debugInfoActivity);
        String fixIp = AppConfig.getString("key_fix_ip");
        if (isChecked) {
            // The fixed ip can only be enabled once an ip has been entered.
            if (TextUtils.isEmpty(fixIp)) {
                debugInfoActivity.fixIpInput.setError("Please input ip");
                debugInfoActivity.fixIpInput.requestFocus();
                // Unchecking the switch fires this listener again with false, and that call stores
                // false for key_enable_fix_ip.
                compoundButton.setChecked(false);
                return;
            }
            isChecked = true;
        }
        AppConfig.putBoolean("key_enable_fix_ip", isChecked);
    }

    public FixIpListener(DebugInfoActivity debugInfoActivity) {
        this.activity = debugInfoActivity;
    }
}
