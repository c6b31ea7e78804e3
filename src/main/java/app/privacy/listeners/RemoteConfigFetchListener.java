/*
 * Handles the result of a remote config task. On success it logs the Boolean result, reads the
 * "isSpend" flag from the same remote config and reports it as an analytics event; a failed task
 * is silently ignored.
 */
package app.privacy.listeners;

import android.os.Bundle;

import app.base2.analytics.Analytics;
import app.vpn.base.AppLog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;

public final class RemoteConfigFetchListener implements OnCompleteListener<Boolean> {
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigFetchListener(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            // The task result must be a non-null Boolean, or the unboxing throws.
            AppLog.info("remote config params updated: " + task.getResult().booleanValue());
            boolean isSpend = remoteConfig.getBoolean("isSpend");
            AppLog.debug("remote config isSpend = " + isSpend);
            Bundle bundle = new Bundle();
            // The flag goes into the Bundle as an int, 1 for true and 0 for false, under the key
            // "value".
            bundle.putInt("value", isSpend ? 1 : 0);
            Analytics.logEvent("is_spend_fetch_success", bundle);
        }
    }
}
