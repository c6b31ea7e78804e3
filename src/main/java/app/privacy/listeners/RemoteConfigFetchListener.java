package app.privacy.listeners;

import android.os.Bundle;

import analytics.Analytics;
import log.AppLog;
import remote.config.RemoteConfig;
import remote.task.ResultTask;
import remote.task.TaskCompleteListener;

public final class RemoteConfigFetchListener implements TaskCompleteListener {
    public final RemoteConfig remoteConfig;

    public RemoteConfigFetchListener(RemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onTaskComplete(ResultTask task) {
        RemoteConfig remoteConfig = this.remoteConfig;
        // A failed fetch is dropped without a log line or an analytics event.
        if (task.isSuccessful()) {
            // The task result must be a non-null Boolean, or the cast or unboxing throws.
            AppLog.info("remote config params updated: " + ((Boolean) task.getResult()).booleanValue());
            boolean isSpend = remoteConfig.getBoolean("isSpend");
            AppLog.debug("remote config isSpend = " + isSpend);
            Bundle bundle = new Bundle();
            // The flag is sent as 1 for true and 0 for false.
            bundle.putInt("value", isSpend ? 1 : 0);
            Analytics.logEvent("is_spend_fetch_success", bundle);
        }
    }
}
