/*
 * Rate-tips callback implementation; the constructor keeps no reference to the activity.
 */
package app.base;

import app.rate.fragment.RateTipsFragment;

public class MvpPresenter implements RateTipsFragment.RateCallback {

    public MvpPresenter(BaseVpnActivity vpnActivity) {

    }
}
