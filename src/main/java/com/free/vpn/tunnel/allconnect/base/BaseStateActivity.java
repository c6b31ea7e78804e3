/*
 * Abstract activity base that links a state fragment to the connection state. It registers with
 * ConnectionStateManager from onCreate to onDestroy and passes each stateChanged call to the
 * subclass's updateState. Whether the state fragment is shown depends on ShareHelper.isOnline:
 * when online, the fragment is put into the given placeholder; otherwise any shown fragment is
 * taken down, and onResume repeats that take-down. A single stateFragment instance is kept and
 * reused across calls, and fragmentShown records the last show or remove request.
 */
package com.free.vpn.tunnel.allconnect.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.free.vpn.tunnel.base.BaseActivity;

import settings.SettingsManager;

import connection.ConnectionStateManager;

import share.ShareHelper;

import statedialog.StateDialogFragment;

import state.StateFragment;

public abstract class BaseStateActivity extends BaseActivity implements ConnectionStateManager.StateListener {

    /**
     * Set by addStateFragment and cleared by removeStateFragment before its transaction runs. It
     * therefore reflects the last request, even when the transaction is skipped or throws.
     */
    public boolean fragmentShown;
    public StateFragment stateFragment;

    public BaseStateActivity(int layoutResId) {
        super(layoutResId);
    }

    public abstract void updateState();

    public boolean isOnline() {
        return ShareHelper.isOnline();
    }

    /**
     * Compares the stored interval with 300 of its base units. With minuteUnit true, an interval
     * of 6 becomes 360, which exceeds 300. With minuteUnit false, 6 stays 6 and does not.
     */
    public boolean isIntervalExceeded(boolean minuteUnit) {
        long interval = SettingsManager.getInstance().getInterval();
        return (minuteUnit ? interval * 60 : interval) > 5 * 60;
    }

    public boolean showStateFragment(int placeholderId) {
        return showOrRemoveStateFragment(placeholderId, 0);
    }

    /**
     * Returns true when it went the show path. The state value only takes effect the first time
     * the fragment is created.
     */
    public boolean showOrRemoveStateFragment(int placeholderId, int state) {
        if (!isOnline()) {
            removeStateFragment();
            return false;
        } else {
            addStateFragment(placeholderId, state);
            return true;
        }
    }

    public void removeStateFragment() {
        fragmentShown = false;
        // Nothing is changed while the activity is paused, because resumed comes from
        // BaseActivity's onPause and onResume. The catch keeps a failing transaction from crashing
        // the screen.
        if (stateFragment != null && resumed) {
            try {
                FragmentTransaction transaction = getSupportFragmentManager().m();
                transaction.q(stateFragment);
                transaction.i();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showStateDialog(boolean isConnecting) {
        StateDialogFragment dialogFragment = StateDialogFragment.newInstance();
        androidx.fragment.app.FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.m();
        transaction.add(dialogFragment, StateDialogFragment.TAG);
        transaction.l();
    }

    public void addStateFragment(int placeholderId, int state) {
        fragmentShown = true;
        try {
            FragmentTransaction transaction = getSupportFragmentManager().m();
            // Created once and reused, so the state passed on any later call is ignored.
            if (stateFragment == null) {
                stateFragment = StateFragment.newInstance(state);
            }
            // A new callback is set on every call and replaces the earlier one.
            stateFragment.setCallback(new StateFragment.Callback() {
                @Override
                public void onAction(int action) {
                }

                @Override
                public void onDismiss() {
                }
            });
            transaction.r(placeholderId, stateFragment);
            transaction.i();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy, so the manager stops calling this activity once
        // it is destroyed.
        ConnectionStateManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConnectionStateManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only takes the fragment down; coming back online does not add it again here.
        if (!isOnline()) {
            if (fragmentShown) {
                removeStateFragment();
            }
        }
    }

    @Override
    public void stateChanged() {
        updateState();
    }
}
