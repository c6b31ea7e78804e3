package app.vpn.tunnel.lib.base.settings.battery;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.free.vpn.tunnel.base.settings.SettingsActivity;

import app.util2.AppUtils;

/**
 * Settings battery row (API 23+): turning it on asks the system to stop optimising this app;
 * turning it off opens the system list, since an app cannot put itself back. Both come back to
 * SettingsActivity.onActivityResult with request 20211, which re-reads the state.
 */
@TargetApi(23)
public final class BatteryOptListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public BatteryOptListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The switch already shows the system state (set from onActivityResult): nothing to ask.
        if (isChecked == AppUtils.isBatteryUnrestricted()) {
            return;
        }
        try {
            Intent intent;
            if (isChecked) {
                intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
            } else {
                intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            }
            activity.startActivityForResult(intent, 20211);
        } catch (Exception e) {
            e.printStackTrace();
            // No system screen to ask: show the state as it is.
            compoundButton.setChecked(AppUtils.isBatteryUnrestricted());
        }
    }
}
