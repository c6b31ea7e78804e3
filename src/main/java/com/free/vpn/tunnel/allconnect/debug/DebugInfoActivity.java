/*
 * A debug screen that shows a text dump of stored AppConfig values, locale, telephony and
 * connectivity state, along with switches and text fields that edit stored flags through separate
 * listener classes. initContent wires the toolbar and the force-update button, registers with
 * EventBus and then calls refreshDebugInfo, which builds the log text and binds each control to
 * its stored value. Pressing force-update shows a spinner, resets the ads config cache time to -1
 * and starts the AdManager cache thread. The later AdsConfigLoadFinishedEvent hides the spinner,
 * rebuilds the screen and posts a toast. The EventBus registration made in initContent is released
 * in onDestroy.
 */
package com.free.vpn.tunnel.allconnect.debug;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.free.vpn.tunnel.allconnect.R;

import ads.core.AdManager;
import ads.event.AdsConfigLoadFinishedEvent;
import app.util2.AppUtils;
import app.base2.AppConfig;
import app.base2.BaseActivity;
import i.g.b.o.c.flags.DeviceInfo;
import app.base2.util.AppContext;
import app.base2.util.AppInfo;
import app.base2.util.ToastUtils;
import app.base2.util.TimeUtils;
import app.base2.util.ToastMessage;
import app.debug.listeners.ClearSuccessClickListener;
import app.debug.listeners.CloseClickListener;
import app.debug.listeners.DebugToastListener;
import app.debug.listeners.FixIpListener;
import app.shared.lib.core.debug.listeners.FixIpTextWatcher;
import app.debug.listeners.ForceLoadAdParamListener;
import app.debug.listeners.IntervalTextWatcher;
import app.debug.listeners.LoadTestAdsListener;
import app.debug.listeners.LongPressAdsStatusListener;
import app.debug.listeners.ProxyAllowListener;
import app.debug.listeners.ShowLogWindowListener;
import app.debug.listeners.StreamingPremiumListener;
import app.shared.lib.core.debug.listeners.TestIspTextWatcher;
import app.shared.lib.core.debug.listeners.TestNetworkTypeTextWatcher;
import app.shared.lib.core.debug.listeners.TestOperatorTextWatcher;
import app.debug.listeners.UnblockBanListener;
import app.shared.lib.core.debug.listeners.UserCountryTextWatcher;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DebugInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Kept in a field rather than a local, so the activity can still reach this input after setup.
     */
    public EditText fixIpInput;
    /**
     * Shown while a forced ads config reload runs and hidden again by onEvent.
     */
    public ProgressBar progressBar;

    /**
     * The layout id goes to BaseActivity, which inflates it; initContent then looks up views in
     * that layout.
     */
    public DebugInfoActivity() {
        super(R.layout.activity_debug_info);
    }

    @Override
    public void initContent() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // The navigation arrow gets a listener object that is given this activity, rather than the
        // default up handling.
        toolbar.setNavigationOnClickListener(new CloseClickListener(this));

        findViewById(R.id.btnForceUpdateAdsConfig).setOnClickListener(this);

        // This is assigned before EventBus registration, so onEvent never finds progressBar null.
        progressBar = findViewById(R.id.progressBar);

        // Registration is paired with the unregister in onDestroy; without it, onEvent would never
        // be called.
        EventBus.getDefault().register(this);

        refreshDebugInfo();
    }

    @SuppressLint("SimpleDateFormat")
    public final void refreshDebugInfo() {
        StringBuilder logs = new StringBuilder();

        long firstInstallTime = AppConfig.getLong("key_load_ads_install_time_5");
        // Only hour, minute and second are shown, so the install date itself does not appear.
        logs.append("firstInstallTime = ").append(TimeUtils.format(firstInstallTime, new SimpleDateFormat("HH:mm:ss"))).append("\n");
        logs.append("installedDays = ").append(AppConfig.getLong("key_load_ads_install_days_5", 0L)).append("\n");

        logs.append("\nLocale language = ").append(Locale.getDefault().getLanguage());
        logs.append("\nLocale user UUID = ").append(DeviceInfo.getUserUuid());
        logs.append("\nLocale country = ").append(Locale.getDefault().getCountry());
        logs.append("\nLocale userCurrentCountryCode = ").append(AppConfig.getCountryCode());
        logs.append("\nLocale userCountryTest = ").append(AppConfig.getUserCountryTest());
        logs.append("\nLocale testIsp = ").append(AppConfig.getIspTest());
        logs.append("\nLocale testOperator = ").append(AppConfig.getOperatorTest());
        logs.append("\nLocale testNetworkType = ").append(AppConfig.getNetworkTypeTest());
        logs.append("\nLocale simNetworkCountryIso = ").append(AppConfig.getNetworkCountry());
        logs.append("\nLocale simCountryIso = ").append(AppConfig.getSimCountry());
        logs.append("\nLocale simIso = ").append(AppConfig.getNetworkOrSimCountry());
        logs.append("\nLocale ipCountryIso = ").append(AppConfig.getLastCountry());

        // If the service is unavailable, the CDMA line reports false instead of throwing.
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(TELEPHONY_SERVICE);
        logs.append("\nLocale phoneTypeCDMA = ").append(telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA);
        logs.append("\nisDebug = ").append(AppInfo.isDebug());
        logs.append("\nTaNetworkType = ").append(DeviceInfo.getNetworkType());
        logs.append("\nTaCarrier = ").append(DeviceInfo.getCarrier());

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetwork exists only from API 23, so older devices skip the hasTransportVPN
        // line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connManager.getActiveNetwork();
            if (network != null){
                NetworkCapabilities capabilities = connManager.getNetworkCapabilities(network);
                boolean hasTransportVPN = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                logs.append("\n\nhasTransportVPN = ").append(hasTransportVPN).append("\n");
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Writes one true/false line per known network, telling whether that network is a VPN
            // transport.
            for (Network network : connManager.getAllNetworks()) {
                NetworkCapabilities cap = connManager.getNetworkCapabilities(network);
                logs.append("\nnetwork = ").append(cap != null && cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
            }
        }
        // This is null when there is no active network, and then the type lines are left out.
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        if (netInfo != null) {
            logs.append("\n\nnetworkType = ").append(netInfo.getType()).append(" networkTypeName = ").append(netInfo.getTypeName());
            logs.append("\nsubNetworkType = ").append(netInfo.getSubtype()).append(" subNetworkTypeName = ").append(netInfo.getSubtypeName());
            String extraInfo= netInfo.getExtraInfo();
            logs.append("\nextraInfo = ").append(extraInfo);
        }

        String lastIpInfo = AppConfig.getString("pref_last_ip_info_key_3");
        // Stored IP lookup results are pretty-printed only when present, so an empty preference
        // adds no section.
        if (!TextUtils.isEmpty(lastIpInfo)) {
            logs.append("\n\nIpInfo = ").append(AppUtils.formatJson(lastIpInfo));
        }
        String lastIpApi = AppConfig.getString("pref_last_ip_api_key_3");
        if (!TextUtils.isEmpty(lastIpApi)) {
            logs.append("\n\nIpApi = ").append(AppUtils.formatJson(lastIpApi));
        }

        logs.append("\n\nnot_spend = ").append(AppConfig.getBoolean("key_not_spend"))
                .append(" loadFromFirebase = ").append(AppConfig.getBoolean("key_not_spend_load_success"))
                .append("\nisLoadFromNetwork = ").append(AppConfig.getBoolean("key_load_ads_from_network_5")).append("\n")
                .append("adParamKey = ").append(AppConfig.getString("key_ad_param_name_5", ""));

        long cachedTime = AppConfig.getLong("key_ads_config_cache_time");
        // -1 marks a cache cleared by force-update, and then all three spans print -1; otherwise
        // the stored time is measured in units of 3600000, 60000 and 1000 ms, i.e. hours, minutes
        // and seconds.
        long elapsedHours = cachedTime == -1 ? -1 : TimeUtils.getTimeSpan(cachedTime, 3600000);
        long elapsedMins = cachedTime == -1 ? -1 : TimeUtils.getTimeSpan(cachedTime, 60000);
        long elapsedSecs = cachedTime == -1 ? -1 : TimeUtils.getTimeSpan(cachedTime, 1000);
        logs.append("\ncachedHours = ").append(elapsedHours)
                .append("\ncachedMins = ").append(elapsedMins)
                .append("\ncachedSecs = ").append(elapsedSecs);
        String loadFromSource = AppConfig.getString("key_ad_load_from_source_5");
        logs.append("\n\nloadFromSource = ").append(loadFromSource).append("\n")
                .append("loadSuccessTime  = ").append(TimeUtils.formatTime(cachedTime));

        TextView tvLog = findViewById(R.id.tvLogs);
        // The whole report is set at once, replacing any earlier dump.
        tvLog.setText(logs.toString());

        SwitchCompat swUnblockBan = findViewById(R.id.unblockSwitch);
        // Each switch is set from its stored flag before its listener is attached, so on the first
        // call the initial setChecked does not trigger a listener.
        swUnblockBan.setChecked(AppConfig.getBoolean("key_unblock_ban"));
        swUnblockBan.setOnCheckedChangeListener(UnblockBanListener.INSTANCE);

        SwitchCompat allowProxySwitch = findViewById(R.id.proxyAllowSwitch);
        allowProxySwitch.setChecked(AppConfig.getBoolean("key_proxy_allow"));
        allowProxySwitch.setOnCheckedChangeListener(ProxyAllowListener.INSTANCE);

        SwitchCompat swEnableShowLogWin = findViewById(R.id.enableLogWinSwitch);
        swEnableShowLogWin.setChecked(AppConfig.getBoolean("key_enable_show_log_window"));
        swEnableShowLogWin.setOnCheckedChangeListener(ShowLogWindowListener.INSTANCE);

        SwitchCompat enableStreamAndPremium = findViewById(R.id.enableStreamAndPremium);
        // Unlike the other switches, this key comes from a string resource, not a literal.
        enableStreamAndPremium.setChecked(AppConfig.getBoolean(getString(R.string.pref_enable_streaming_and_premium)));
        enableStreamAndPremium.setOnCheckedChangeListener(new StreamingPremiumListener(this));

        SwitchCompat swEnableAdsDebug = findViewById(R.id.enableAdsDebugSwitch);
        swEnableAdsDebug.setChecked(AppConfig.getBoolean("key_show_debug_toast_5"));
        swEnableAdsDebug.setOnCheckedChangeListener(DebugToastListener.INSTANCE);

        SwitchCompat swLoadTestAds = findViewById(R.id.enableLoadTestAds);
        swLoadTestAds.setChecked(AppConfig.getBoolean("key_load_test_ads"));
        swLoadTestAds.setOnCheckedChangeListener(LoadTestAdsListener.INSTANCE);

        SwitchCompat swLoadAdParam = findViewById(R.id.enableForceLoadAdparam3WhenLanguageChange);
        swLoadAdParam.setChecked(AppConfig.getBoolean("key_force_load_adparam3_when_language_change"));
        swLoadAdParam.setOnCheckedChangeListener(ForceLoadAdParamListener.INSTANCE);

        SwitchCompat swShowAdsStatus = findViewById(R.id.enableShowAdsCacheStatusSwitch);
        swShowAdsStatus.setChecked(AppConfig.getBoolean("key_long_press_show_ads_status"));
        swShowAdsStatus.setOnCheckedChangeListener(LongPressAdsStatusListener.INSTANCE);

        // Clears the last successful connect mode through a shared listener instance.
        findViewById(R.id.btnClearLastConnectMode).setOnClickListener(ClearSuccessClickListener.INSTANCE);

        EditText userCountryInput = findViewById(R.id.etUserCountry);
        String userCountryCode = AppConfig.getUserCountryTest();
        // The field is filled only when a test value is stored, so it otherwise keeps its empty or
        // hint state.
        if (!TextUtils.isEmpty(userCountryCode)) {
            userCountryInput.setText(userCountryCode);
        }
        userCountryInput.addTextChangedListener(new UserCountryTextWatcher(this));

        EditText testIspInput = findViewById(R.id.etTestIsp);
        String testIsp = AppConfig.getIspTest();
        if (!TextUtils.isEmpty(testIsp)) {
            testIspInput.setText(testIsp);
        }
        testIspInput.addTextChangedListener(new TestIspTextWatcher(this));

        EditText testOperatorInput = findViewById(R.id.etTestOperator);
        String testOperator = AppConfig.getOperatorTest();
        if (!TextUtils.isEmpty(testOperator)) {
            testOperatorInput.setText(testOperator);
        }
        testOperatorInput.addTextChangedListener(new TestOperatorTextWatcher(this));

        EditText testNetworkTypeInput = findViewById(R.id.etTestNetworkType);
        String testNetworkType = AppConfig.getNetworkTypeTest();
        if (!TextUtils.isEmpty(testNetworkType)) {
            testNetworkTypeInput.setText(testNetworkType);
        }
        testNetworkTypeInput.addTextChangedListener(new TestNetworkTypeTextWatcher(this));

        EditText intervalInput = findViewById(R.id.etShowMsgInterval);
        // Written without any check, as the decimal form of whatever int is stored.
        intervalInput.setText(String.valueOf(AppConfig.getInt("key_show_msg_interval_debug")));
        intervalInput.addTextChangedListener(new IntervalTextWatcher(this));

        fixIpInput = findViewById(R.id.etFixIP);
        String fixIp = AppConfig.getString("key_fix_ip");
        if (!TextUtils.isEmpty(fixIp)) {
            fixIpInput.setText(fixIp);
        }
        fixIpInput.addTextChangedListener(new FixIpTextWatcher(this));

        SwitchCompat enableFixIP = findViewById(R.id.enableFixIP);
        enableFixIP.setChecked(AppConfig.getBoolean("key_enable_fix_ip"));
        // This listener, like the text watchers that take this, gets the activity itself instead
        // of a shared instance.
        enableFixIP.setOnCheckedChangeListener(new FixIpListener(this));
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread whichever thread posts it, so
     * views can be changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdsConfigLoadFinishedEvent event) {
        progressBar.setVisibility(View.INVISIBLE);
        // Rebuilds the dump so that cachedHours and related lines show the new cache time in place
        // of -1.
        refreshDebugInfo();

        // Posts the confirmation toast through the ToastUtils handler rather than showing it
        // directly.
        ToastUtils.handler.post(new ToastMessage("Already Updated AdsConfig", Toast.LENGTH_SHORT));
    }

    @Override
    public void onClick(View v) {
        // Only the force-update button is registered to this listener, but the id check keeps
        // other views from triggering a reload.
        if (v.getId() == R.id.btnForceUpdateAdsConfig) {
            progressBar.setVisibility(View.VISIBLE);
            // Setting -1 marks the cached config as absent; refreshDebugInfo prints -1 spans for
            // it until the reload stores a new time.
            AppConfig.putLong("key_ads_config_cache_time", -1L);
            // Completion is reported back through AdsConfigLoadFinishedEvent, which onEvent
            // handles.
            AdManager.getInstance().startCacheThread();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Without this, EventBus would keep a reference to the destroyed activity and still
        // deliver events to it.
        EventBus.getDefault().unregister(this);
    }
}
