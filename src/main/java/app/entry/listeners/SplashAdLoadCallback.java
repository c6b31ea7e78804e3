/*
 * Logs the splash ad's load events and moves the splash screen on when loading ends. Both a ready
 * ad and a load error call proceedToMain, so a failed load does not leave the splash screen
 * waiting.
 */
package app.entry.listeners;

import ads.item.AdObject;
import ads.listener.AdEventListener;

import com.free.vpn.tunnel.secure.main.SplashActivity;

import app.vpn.base.AppLog;

public class SplashAdLoadCallback implements AdEventListener {
    public final SplashActivity activity;

    public SplashAdLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAdLoadStarted() {
        AppLog.log("vpn_qidong start load launch ad");
    }

    @Override
    public void onAdReady(AdObject ad) {
        StringBuilder builder = new StringBuilder("vpn_qidong load success isResumed = ");
        // The resumed flag is only logged here. proceedToMain runs whether or not the activity is
        // resumed.
        AppLog.log(builder.append(activity.resumed).toString());
        activity.proceedToMain();
    }

    @Override
    public void onAdError(int errorCode) {
        AppLog.log("vpn_qidong on load error errorCode = " + errorCode);
        activity.proceedToMain();
    }
}
