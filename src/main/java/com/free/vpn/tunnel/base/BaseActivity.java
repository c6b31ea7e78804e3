/*
 * Abstract base for app screens. The constructor takes the layout, and onCreate applies optional
 * status bar tweaks, sets that layout and then calls the subclass's initContent. Lifecycle
 * callbacks keep public flags (started, resumed, destroyed) for subclasses to read. onStop and
 * onStart together measure how long the screen was stopped. It also holds one blocking loading
 * dialog, closed in onStop, and a no-network dialog, closed in onDestroy, plus helpers that open
 * links with ACTION_VIEW.
 */
package com.free.vpn.tunnel.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dialogs.DialogCallbacks;
import app.base2.dialog.LoadingDialog;
import dialogs.NoNetworkDialog;

import app.base2.util.AppContext;
import app.base2.util.AppInfo;
import app.base2.util.TimeUtils;
import app.base2.util.ToastUtils;
import utils.WindowHelper;

import app.base2.analytics.Analytics;

import share.ShareHelper;

/**
 * Base activity that inflates the given layout and tracks the lifecycle state.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public int layoutResId;
    public Intent viewIntent;
    public boolean started;
    public boolean resumed;
    /**
     * -1 means no stop has been recorded since the last start. onStop stores the wall-clock time,
     * and onStart turns it into secondsSinceStop and then resets it to -1.
     */
    public long stopTimeMillis = -1;
    /**
     * Stays 0 after the first start, because no stop time exists yet.
     */
    public long secondsSinceStop;
    /**
     * Both this and statusBarPadding are read in onCreate, so a subclass must set them before
     * super.onCreate runs.
     */
    public boolean immersive = false;
    public boolean statusBarPadding;
    public boolean destroyed;
    public boolean flagged;

    public LoadingDialog progressDialog;
    public NoNetworkDialog noNetworkDialog;

    public BaseActivity(int layoutResId) {
        this.layoutResId = layoutResId;
        // Its target package is filled in during onCreate from AppInfo.getViewPackage.
        viewIntent = new Intent(Intent.ACTION_VIEW);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it. Any failure, such as no app
     * handling the URL, is recorded to Crashlytics and shown as a toast instead of being thrown.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            ToastUtils.show(AppContext.getContext(), R.string.operation_failed);
        }
    }

    public void dismissLoading() {
        // isLoading also requires isShowing, so a dialog that exists but is not showing stays in
        // progressDialog.
        if (isLoading()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public boolean isLoading() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public boolean isImmersiveMode() {
        return immersive;
    }

    public void openPrivacyPolicy() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.secureapp.example/about/security_privacy.html"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            ToastUtils.show(this, R.string.operation_failed);
        }
    }

    public void setImmersiveMode(boolean immersive) {
        this.immersive = immersive;
    }

    public void showToast(int id) {
        ToastUtils.showLong(this, id);
    }

    public void showLoading() {
        showLoadingRes(R.string.loading);
    }

    public void showLoadingRes(int id) {
        showLoadingMessage(getString(id));
    }

    /**
     * Not cancelable, so it stays until dismissLoading, which onStop also calls. Each call
     * replaces progressDialog with a new dialog, closing the one before.
     */
    public void showLoadingMessage(String message) {
        dismissLoading();
        progressDialog = new LoadingDialog(this, R.style.DarkDialog);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public abstract void initContent();

    public void showNoNetworkDialog() {
        // Returns early while the current dialog is still showing. Otherwise a new dialog replaces
        // the field, and its positive button hands off to ShareHelper.open with this activity.
        if (noNetworkDialog != null && noNetworkDialog.isShowing()) {
            return;
        }

        noNetworkDialog = NoNetworkDialog.create(this);

        noNetworkDialog.setCallback(new DialogCallbacks.Callback() {
            @Override
            public void onNegative() {
            }

            @Override
            public void onPositive() {
                ShareHelper.open(BaseActivity.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;

        if (immersive) {
            // A color value of 0 is fully transparent in ARGB.
            WindowHelper.setStatusBarColor(this, 0);
        }

        if (statusBarPadding) {
            // Pushes all window content down by the status bar height.
            getWindow().getDecorView().setPadding(0, WindowHelper.getStatusBarHeight(), 0, 0);
        }

        viewIntent.setPackage(AppInfo.getViewPackage());

        setContentView(layoutResId);

        // Runs after setContentView, so subclasses can look up their views inside initContent.
        initContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;

        if (noNetworkDialog != null && noNetworkDialog.isShowing()) {
            noNetworkDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen under the concrete subclass's simple name on every resume.
        Analytics.logScreen(getClass().getSimpleName());
        resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (stopTimeMillis != -1) {
            secondsSinceStop = TimeUtils.getTimeSpan(stopTimeMillis, 1000);
        }
        stopTimeMillis = -1;
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTimeMillis = System.currentTimeMillis();
        dismissLoading();
        started = false;
    }

}
