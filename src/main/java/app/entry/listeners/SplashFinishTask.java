/*
 * Task that logs and then closes the splash activity it holds.
 */
package app.entry.listeners;

import com.free.vpn.tunnel.secure.main.SplashActivity;

import app.vpn.base.AppLog;

import java.util.Objects;

public final class SplashFinishTask implements Runnable {

    public final SplashActivity activity;

    public SplashFinishTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Throws before the log line when no activity was given, so finish is not reached.
        Objects.requireNonNull(activity);
        AppLog.log("finish splash activity...");
        activity.finish();
    }
}
