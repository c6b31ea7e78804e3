/*
 * Base for the app's screens: the subclass passes a layout id, and onCreate sets that layout and
 * then calls initContent. Lifecycle hooks track a resumed flag, log a Show_ event on each resume,
 * note the stop time, and close open dialogs on stop and destroy.
 */
package app.base2;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.free.vpn.tunnel.base.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util2.AppUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.base2.dialog.LoadingDialog;
import app.base2.dialog.MinVersionDialog;
import app.base2.analytics.Analytics;
import app.base2.util.AppInfo;
import app.base2.util.TimeUtils;
import app.base2.util.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity {
    public int layoutId;

    /**
     * Wall-clock time of the last onStop, or -1 while started; onStart reads it and then resets it
     * to -1.
     */
    public long stopTime = -1;

    public MinVersionDialog dialog;

    public LoadingDialog progressDialog;

    public Intent intent;

    public boolean resumed;

    /**
     * A subclass must set this before super.onCreate runs for the transparent status bar tint to
     * apply.
     */
    public boolean launchOnCreate = false;

    public BaseActivity(int layoutId) {
        intent = new Intent(Intent.ACTION_VIEW);

        this.layoutId = layoutId;
    }

    public abstract void initContent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(launchOnCreate) {
            AppUtils.tintStatusBar(this, Color.TRANSPARENT);
        }

        // The shared VIEW intent is limited to the app's own package, so anything later started
        // with it resolves only within that package.
        intent.setPackage(AppInfo.getAppPackage());

        setContentView(layoutId);

        initContent();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the field makes a second call, such as the one from onStop, a no-op.
            progressDialog = null;
        }
    }


    public void openPrivacyPolicy() {
        try {
            Intent mBrowserIntent = new Intent();
            mBrowserIntent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://www.vpn-vendor.example/about/security_privacy.html");
            mBrowserIntent.setData(content_url);
            startActivity(mBrowserIntent);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            ToastUtils.show(R.string.operation_failed, Toast.LENGTH_LONG);

        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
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
        String activityName = this.getClass().getSimpleName();

        Analytics.logEvent("Show_" + activityName);

        resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (stopTime != -1) {
            TimeUtils.getTimeSpan(stopTime, 1000);
        }
        stopTime = -1;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTime = System.currentTimeMillis();
        dismissProgress();
    }
}
