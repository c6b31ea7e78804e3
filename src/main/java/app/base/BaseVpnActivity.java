/*
 * Base activity for screens that follow VPN state. onCreate adds it to the ConnectAgent
 * singleton's listener list, onDestroy removes it, and each stateChanged call is passed to the
 * subclass's refreshState. On resume it removes a pending rate-tips fragment, but only when the
 * rating check returns false.
 */
package app.base;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.vpn.connect.ConnectAgent;
import app.base2.BaseActivity;
import app.rate.dialog.RateDialogFragment;
import app.rate.fragment.RateTipsFragment;
import app.util2.AppUtils;

public abstract class BaseVpnActivity extends BaseActivity implements ConnectAgent.StateListener {

    public RateTipsFragment pendingFragment;
    public boolean resumePending;

    public BaseVpnActivity(int layoutId) {
        super(layoutId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectAgent connectAgent = ConnectAgent.getInstance();
        // The contains check keeps one entry per activity, so it is not notified twice for one
        // change.
        if (!connectAgent.listeners.contains(this)) {
            connectAgent.listeners.add(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConnectAgent.getInstance().listeners.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!shouldShowRateDialog()) {
            if (resumePending) {
                showPendingFragment();
            }
        }
    }

    public void showPendingFragment() {
        resumePending = false;
        // The flag is cleared even when nothing is removed, so a skipped removal is not retried.
        // commit() can throw IllegalStateException after state is saved, and the catch absorbs
        // that.
        if (pendingFragment != null && resumed) {
            try {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(pendingFragment);
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean shouldShowRateDialog() {
        // Returning true also writes preferences. Example: mask on, start count 5, try count 24
        // gives false since 24 < 25. At 25 it returns true and clears the mask, so later calls
        // skip the count check.
        if (!AppUtils.getPrefs().getBoolean("has_rate_good_key", false)) {
            boolean isMask = AppUtils.getPrefs().getBoolean("is_mask_key", false);
            int rateShowTimes = AppUtils.getRateTryShowTimes();
            long startTimes = AppUtils.getPrefs().getLong("mask_start_times_key", 0);
            if (!isMask || rateShowTimes >= startTimes + 20) {
                SharedPreferences.Editor edit = AppUtils.getPrefs().edit();
                edit.putBoolean("is_mask_key", false);
                edit.apply();
                return true;
            }
        }
        return false;
    }

    public abstract void refreshState();

    @Override
    public void stateChanged() {
        refreshState();
    }

    public void showRatingFragment() {
        Fragment rateDialogFragment = new RateDialogFragment();
        Bundle bundle = new Bundle();
        rateDialogFragment.setArguments(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(rateDialogFragment, RateDialogFragment.TAG);
        // commitAllowingStateLoss adds the dialog even after state was saved, though it may be
        // lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }
}
