package app.servers.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.free.vpn.tunnel.secure.main.servers.ServerListActivity;

import billing.BillingManager;

public class ServerPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ServerListActivity activity;

    public ServerPageChangeListener(ServerListActivity activity) {
        this.activity = activity;
    }

    /**
     * Only onPageSelected reacts to paging. Scroll progress and scroll state are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // The hint is shown only on the first page to users without a subscription
        if (position == 0 && !BillingManager.getInstance().hasSubscription()) {
            activity.hintView.setVisibility(View.VISIBLE);
        }
        else{
            // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift
            // between pages.
            activity.hintView.setVisibility(View.INVISIBLE);
        }
    }
}
