/*
 * Screen shown after a failed connection. During setup it wires its buttons, subscribes to
 * ConnectManager and starts a refresh, then switches its views according to the manager's
 * callbacks. Try-again and change-server finish with RESULT_OK and an intent carrying
 * tryAgainAction or changeServerAction, so the caller can tell which was chosen. Every other exit
 * finishes without setting a result. Back presses are ignored until onRefreshFailed allows them,
 * and the close icon is made visible three seconds after setup.
 */
package com.free.vpn.tunnel.secure.main.conn;

import android.content.Intent;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.free.vpn.tunnel.R;
import com.free.vpn.tunnel.base.BaseActivity;

import java.util.Map;

import settings.SettingsManager;

import app.base2.util.TimeUtils;

import app.vpn.base.AppLog;

import connect.ConnectManager;

public class ConnectFailedRefreshActivity extends BaseActivity implements ConnectManager.ConnectListener {

    /**
     * Action strings set on the result intent, so whoever receives it can compare the returned
     * action against these.
     */
    public static String tryAgainAction = "action_try_again";
    public static String changeServerAction = "action_change_server";

    public View connectingView;
    public View failureView;
    public TextView statusText;
    public View tryAgainView;
    public View footerView;
    /**
     * Only onRefreshFailed sets this to true; the server-unavailable and forbidden states leave
     * back blocked.
     */
    public boolean canGoBack = false;

    public ConnectFailedRefreshActivity() {
        super(R.layout.activity_connect_failed_refresh);
    }

    // Back is blocked until the refresh has finished
    @Override
    public void onBackPressed() {
        if (canGoBack) {
            super.onBackPressed();
        }
    }

    private void openWifiSettings(View view) {
        // Finishes right after launching the system Wi-Fi settings, without setting a result.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        finish();
    }

    private void onChangeServerTextClick(View view) {
        returnChangeServerResult();
    }

    private void onDismissClick(View view) {
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onChangeServerButtonClick(View view) {
        returnChangeServerResult();
    }

    private void onCloseClick(View view) {
        finish();
    }

    public static void showView(View view) {
        // Null-checked so it also works for views missing from the layout.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void onTryAgainClick(View view) {
        Intent intent = new Intent();
        intent.setAction(tryAgainAction);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initContent() {
        TextView wifiView = findViewById(R.id.connect_failed_wifi_text);
        TextView changeServerView = findViewById(R.id.connect_failed_change_server_text);
        TextView dismissView = findViewById(R.id.connect_failed_dismiss_text);
        // These three texts may be absent from the layout and hold HTML markup. Each is
        // null-checked and parsed with Html.fromHtml, while the views looked up further down are
        // used without checks.
        if (wifiView != null) {
            wifiView.setText(Html.fromHtml(getString(R.string.connect_failure_wifi_wrong)));
            wifiView.setOnClickListener(this::openWifiSettings);
        }
        if (changeServerView != null) {
            changeServerView.setText(Html.fromHtml(getString(R.string.connect_failure_change_server)));

            changeServerView.setOnClickListener(this::onChangeServerTextClick);
        }
        if (dismissView != null) {
            dismissView.setText(Html.fromHtml(getString(R.string.connect_failure_not_show_again)));

            dismissView.setOnClickListener(this::onDismissClick);
        }
        findViewById(R.id.back_icon).setOnClickListener(this::onBackClick);
        findViewById(R.id.change_server_btn).setOnClickListener(this::onChangeServerButtonClick);
        View closeView = findViewById(R.id.close_icon);
        closeView.setOnClickListener(this::onCloseClick);
        // Posted on the close icon itself, so showView makes it visible 3000 ms after setup.
        closeView.postDelayed(() -> showView(closeView), 3000);
        connectingView = findViewById(R.id.connecting_view);
        failureView = findViewById(R.id.connect_failure_view);
        statusText = findViewById(R.id.ksmart_status_text);
        tryAgainView = findViewById(R.id.try_again_btn);
        tryAgainView.setOnClickListener(this::onTryAgainClick);
        footerView = findViewById(R.id.ksmart_footer_layout);
        // The listener is added before refresh starts, so callbacks fired by the refresh reach
        // this screen.
        ConnectManager.getInstance().addListener(this);
        ConnectManager.getInstance().refresh();
        // Writes each entry of the stored IP-to-time map to the debug log.
        logServerIps();
    }

    /**
     * The manager outlives this screen, so it lets go of it here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ConnectManager.getInstance().removeListener(this);
    }

    public final void returnChangeServerResult() {
        Intent intent = new Intent();
        intent.setAction(changeServerAction);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void logServerIps() {
        for (Map.Entry<String, Long> entry : SettingsManager.getInstance().getIpTimeMap().entrySet()) {
            AppLog.debug("ip = " + entry.getKey() + " time = " + TimeUtils.formatTime(entry.getValue()));
        }
    }

    @Override
    public void onRefreshing() {
    }

    @Override
    public void onServerUnavailable() {
        if (connectingView != null) {
            connectingView.setVisibility(View.GONE);
        }
        if (failureView != null) {
            failureView.setVisibility(View.VISIBLE);
        }
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
        if (tryAgainView != null) {
            tryAgainView.setVisibility(View.GONE);
        }
        if (statusText != null) {
            statusText.setText(R.string.connect_failed_change_target_server_hint);
        }
    }

    @Override
    public void onRefreshFailed() {
        canGoBack = true;
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }

        if (tryAgainView != null) {
            tryAgainView.setVisibility(View.VISIBLE);
        }
        if (statusText != null) {
            statusText.setText(R.string.connect_failed_hint);
        }
    }

    @Override
    public void onConnectForbidden() {
        if (connectingView != null) {
            connectingView.setVisibility(View.GONE);
        }
        if (failureView != null) {
            failureView.setVisibility(View.VISIBLE);
        }
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
        if (tryAgainView != null) {
            tryAgainView.setVisibility(View.GONE);
        }
        if (statusText != null) {
            statusText.setText(R.string.str_forbidden_connect);
        }
    }

}
