/*
 * Builds the settings screen, loading each switch from AppConfig and writing it back when it is
 * tapped. initContent binds the views and listeners, onClick routes taps by view id to AppConfig
 * keys or to other screens, and onActivityResult refreshes the battery switch.
 * checkIfShowDebugInfo counts taps in groups of three, and when a group falls inside a short span
 * it opens a test-code dialog whose answer goes to DebugCodeDialogListener.
 */
package com.free.vpn.tunnel.base.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.free.vpn.tunnel.base.R;

import app.base2.AppConfig;
import app.base2.BaseActivity;
import i.g.b.o.c.settings.listeners.DebugCodeDialogListener;
import i.g.b.o.c.settings.listeners.SettingsCloseListener;
import app.vpn.tunnel.lib.base.settings.battery.BatteryOptListener;
import app.base2.util.AppInfo;
import app.base2.util.TimeUtils;
import app.util2.AppUtils;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * These are kept as fields because onClick and onActivityResult read them after initContent
     * has bound them.
     */
    public SwitchCompat connectWhenStartSwitch;
    public SwitchCompat connectWithTestSwitch;
    public SwitchCompat notificationSwitch;
    public SwitchCompat videoAdsMuteSwitch;
    public SwitchCompat batteryOptSwitch;

    /**
     * debugTapCount keeps rising, and tapTimestamps holds the times of the current group of three
     * taps.
     */
    public int debugTapCount = 0;
    public long[] tapTimestamps = new long[3];

    public SettingsActivity() {
        super(R.layout.activity_settings);
    }

    @Override
    public void initContent() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new SettingsCloseListener(this));

        connectWhenStartSwitch = findViewById(R.id.connect_vpn_starts_btn);
        TextView tvConnectWhenStart = findViewById(R.id.tvConnectWhenStart);
        String appName = AppInfo.getAppName();
        tvConnectWhenStart.setText(
                getString(R.string.settings_auto_connect_vpn_starts, appName));

        connectWithTestSwitch = findViewById(R.id.connect_with_test_btn);
        notificationSwitch = findViewById(R.id.switchNotification);
        videoAdsMuteSwitch = findViewById(R.id.switchVideoAdsMute);

        connectWhenStartSwitch.setOnClickListener(this);
        notificationSwitch.setOnClickListener(this);
        videoAdsMuteSwitch.setOnClickListener(this);
        connectWithTestSwitch.setOnClickListener(this);

        findViewById(R.id.tv_about_us).setOnClickListener(this);
        findViewById(R.id.btnPrivacyPolicy).setOnClickListener(this);

        // connectWhenStartSwitch is only ever checked here, never unchecked, so a false value
        // leaves the layout's default state.
        boolean isAutoConnect = AppConfig.getBoolean("key_connect_when_start");
        if (isAutoConnect) {
            connectWhenStartSwitch.setChecked(true);
        }
        connectWithTestSwitch.setChecked(AppConfig.getBoolean("key_connect_with_test"));

        // The notification switch starts from what AppConfig.saveBoolean returns for this key with
        // true passed in.
        boolean isShowNotification = AppConfig.saveBoolean("key_show_notification", true);
        if (isShowNotification) {
            notificationSwitch.setChecked(true);
        }


        boolean videoAdsMute = AppConfig.isVideoAdsMuted();
        videoAdsMuteSwitch.setChecked(videoAdsMute);


        // The battery optimisation row is shown only from API 23 (M), which matches the version
        // check on its listener below.
        View batteryOptLayout = findViewById(R.id.batteryOptLayout);
        batteryOptLayout.setVisibility(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? View.VISIBLE
                : View.GONE);

        TextView tvBatteryOptDesc = findViewById(R.id.tvBatteryOptDesc);
        tvBatteryOptDesc.setText(
                getString(R.string.settings_battery_opt_ignore_desc, appName));

        batteryOptSwitch = findViewById(R.id.btn_battery_opt);
        // The checked state is read on every API level, but only API 23 and later get a
        // BatteryOptListener that reacts to changes.
        batteryOptSwitch.setChecked(AppUtils.isBatteryUnrestricted());
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            batteryOptSwitch.setOnCheckedChangeListener(
                    new BatteryOptListener(this)
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On a result for request code 20211, the switch is re-read so it matches the state after
        // that request finished.
        if (requestCode == 20211) {
            batteryOptSwitch.setChecked(AppUtils.isBatteryUnrestricted());
        }

    }

    @Override
    public void onClick(View view) {
        // A SwitchCompat toggles before its click listener runs, so isChecked is already the new
        // value that gets stored.
        int id = view.getId();
        if (id == R.id.connect_vpn_starts_btn) {
            AppConfig.putBoolean("key_connect_when_start", connectWhenStartSwitch.isChecked());
        } else if (id == R.id.switchNotification) {
            AppConfig.putBoolean(
                    "key_show_notification", notificationSwitch.isChecked());
        } else if (id == R.id.tv_about_us) {
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (id == R.id.btnChangeConsent) {

        } else if (id == R.id.btnPrivacyPolicy) {
            openPrivacyPolicy();
        } else if (id == R.id.switchVideoAdsMute) {
            AppConfig.putBoolean("key_video_ads_mute", videoAdsMuteSwitch.isChecked());
        } else if (id == R.id.connect_with_test_btn) {
            AppConfig.putBoolean("key_connect_with_test", connectWithTestSwitch.isChecked());
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Taps fill slots 0, 1 and 2 in turn, and on every third tap the group is judged and then
     * cleared. Example: taps at T, T+400 and T+900 fill the three slots and the count reaches 3.
     * The dialog then opens if TimeUtils.getTimeSpan(T+900, T, 1000) is at most 3.
     */
    public void checkIfShowDebugInfo(View view) {
        //debug showing
        tapTimestamps[debugTapCount++ % 3] = System.currentTimeMillis();

        // Duration stays 0 unless slot 0 is set and slot 2 is later than slot 0. It comes from
        // TimeUtils.getTimeSpan.
        long duration = 0;
        if (tapTimestamps[0] > 0 && tapTimestamps[2] > tapTimestamps[0]) {
            duration = TimeUtils.getTimeSpan(
                    tapTimestamps[2],
                    tapTimestamps[0],
                    1000);
        }

        if (debugTapCount % 3 == 0) {
            // A duration left at 0 also passes this test, so a group whose third time is not later
            // than its first still opens the dialog.
            if (tapTimestamps[2] != 0 && duration <= 3) {

                /*
                show input dialog
                 */
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final EditText input = new EditText(this);
                input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                builder.setView(input);

                builder.setTitle("Test code");
                builder.setPositiveButton(R.string.action_ok,
                        new DebugCodeDialogListener(this, input)
                );
                // Back presses and outside taps cannot dismiss the dialog. Only OK, which hands
                // the EditText to DebugCodeDialogListener, or Cancel, whose null listener just
                // closes it, can do so.
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.action_cancel, null);
                builder.show();
            }

            // Clearing every slot makes the next tap start a fresh group at slot 0, so an old
            // first tap never counts toward the next span.
            tapTimestamps[2] = 0;
            tapTimestamps[1] = 0;
            tapTimestamps[0] = 0;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
