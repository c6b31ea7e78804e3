/*
 * Shows the VPN server list as a toolbar over a tabbed pager, and closes itself once servers have
 * loaded, sometimes after an ad. initContent reads two intent flags, and one of them decides the
 * pages: with free servers shown there are two tabs, a server list and a gate list, otherwise a
 * single list with the tab strip hidden. The refresh menu item works on whichever page is current,
 * and onResume strips the list footer from page 0 for subscribers. The activity registers with
 * EventBus in initContent and unregisters in onDestroy; in between, mode-one events rewrite the
 * toolbar title from stored load statistics.
 */
package com.free.vpn.tunnel.secure.main.servers;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.free.vpn.tunnel.allconnect.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import ads.core.AdManager;
import ads.listener.AdActionListener;
import app.vpn.connect.ConnectAgent;
import app.debug.state.ModeState;
import app.config.loader.ConfigLoaderThread;
import app.config.loader.ConnectionManager;
import app.base.BaseVpnActivity;
import app.base2.AppConfig;
import app.base2.util.TimeUtils;
import app.base2.util.ToastUtils;
import billing.BillingManager;
import app.servers.listeners.ServerListEvents;
import app.servers.listeners.ServerLongClickListener;
import app.servers.listeners.ServerPageChangeListener;
import app.servers.listeners.ServerRefreshClickListener;
import app.servers.listeners.ServerUpgradeClickListener;
import app.server.list2.ServerListFragment;
import app.server.list2.ServerListFragment2;
import app.server.list2.ServerListGateFragment;
import app.vpn.base.AppLog;

/**
 * All listeners created in initContent are handed this activity, and the ServerListEvents
 * callbacks onServerSelectionCleared and onServersLoaded are the activity's side of that
 * interface.
 */
public class ServerListActivity extends BaseVpnActivity implements ServerListEvents  {

    public Toolbar toolbar;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentPagerItemAdapter pagerAdapter;
    /**
     * Gate for onEvent: the toolbar title is rewritten only while this is true.
     */
    public boolean needsRefresh;

    /**
     * The layout id goes to BaseVpnActivity; initContent then looks up the toolbar, pager, tab
     * strip and hint view from it.
     */
    public ServerListActivity() {
        super(R.layout.activity_server_list);
    }

    @Override
    public void refreshState() {
        AppLog.log("connectionState = " + ConnectAgent.getConnectionState());
    }

    /**
     * Read from intent extras in initContent, and false when an extra is absent. showCloseAd makes
     * onServersLoaded try an ad before finishing; showFreeServers selects the two-tab layout.
     */
    public boolean showCloseAd;
    public boolean showFreeServers;

    @Override
    public void initContent() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The navigation button gets ServerRefreshClickListener in place of default up handling,
        // and a long press on the toolbar has its own listener.
        toolbar.setNavigationOnClickListener(new ServerRefreshClickListener(this));
        toolbar.setOnLongClickListener(new ServerLongClickListener(this));


        showCloseAd = getIntent().getBooleanExtra("key_extra_show_close_ad", false);
        showFreeServers = getIntent().getBooleanExtra("key_show_free_servers", false);

        hintView = findViewById(R.id.expand_hint_view);
        hintView.setOnClickListener(new ServerUpgradeClickListener(this));

        // Only the first page of the two-tab layout receives these arguments; the single-list
        // layout adds its fragment without any.
        Bundle args = new Bundle();
        args.putString("key_server_type", "ALL");

        if (showFreeServers) {
            pagerAdapter =
                    new FragmentPagerItemAdapter(
                            getSupportFragmentManager(),
                            FragmentPagerItems.with(this)
                                    .add(
                                            R.string.page_title_server,
                                            ServerListFragment2.class,
                                            args
                                    )
                                    .add(
                                            R.string.page_title_gate,
                                            ServerListGateFragment.class
                                    )
                                    .create()
                    );

        } else {
            pagerAdapter = new FragmentPagerItemAdapter(
                    getSupportFragmentManager(),
                    FragmentPagerItems.with(this)
                            .add(
                                    R.string.page_title_all,
                                    ServerListFragment.class
                            )
                            .create()
            );

        }

        viewPager = findViewById(R.id.viewpager);
        // A limit of 3 is above the page count of both layouts, so no page is destroyed while off
        // screen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.viewpagertab);
        tabLayout.setViewPager(viewPager);

        // With only one page there is nothing to switch, so the tab strip is removed from the
        // layout.
        tabLayout.setVisibility(showFreeServers ? View.VISIBLE : View.GONE);

        viewPager.addOnPageChangeListener(new ServerPageChangeListener(this));

        // Country code "IR" opens the first page and shows the upgrade hint; any other code asks
        // for page 1, the gate tab in the two-tab layout. ViewPager clamps an index past the end
        // to the last page, so the single-list layout still shows its only page.
        if (TextUtils.equals("IR", AppConfig.getCountryCode())) {
            viewPager.setCurrentItem(0);
            hintView.setVisibility(View.VISIBLE);
        } else {
            viewPager.setCurrentItem(1);
        }

        // Registered last, so onEvent cannot run before toolbar is assigned; onDestroy undoes
        // this.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onServerSelectionCleared() {
        // Each call starts a fresh background loader thread; requireNonNull throws
        // NullPointerException before any thread starts if there is no ConnectionManager instance.
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        Objects.requireNonNull(connectionManager);
        new ConfigLoaderThread(connectionManager).start();
    }

    public View hintView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_server_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_refresh) {
            // Only the two-tab page types are refreshed; in the single-list layout the current
            // page is a ServerListFragment, which matches neither branch, so only the ad below
            // runs.
            int currentItem = viewPager.getCurrentItem();
            try {
                Fragment fragment = pagerAdapter.getPage(currentItem);
                // Both branches follow the same rule: a refresh already running shows an error
                // toast; while connected a retry dialog is shown in place of a direct refresh;
                // otherwise the servers reload at once.
                if (fragment instanceof ServerListFragment2) {
                    ServerListFragment2 fragment2 = (ServerListFragment2) fragment;
                    if (fragment2.refreshLayout.isRefreshing()) {
                        ToastUtils.show(R.string.loading_server_error, Toast.LENGTH_SHORT);
                    } else {
                        if (ConnectAgent.isConnected()) {
                            fragment2.showRetryDialog();
                        } else {
                            fragment2.refreshServers();
                        }
                    }

                } else if (fragment instanceof ServerListGateFragment) {
                    ServerListGateFragment gateFragment = (ServerListGateFragment) fragment;
                    if (gateFragment.refreshLayout.isRefreshing()) {
                        ToastUtils.show(R.string.loading_server_error, Toast.LENGTH_SHORT);
                    } else {
                        if (ConnectAgent.isConnected()) {
                            gateFragment.showRetryDialog();
                        } else {
                            gateFragment.refreshServers();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Shown after every refresh tap, whichever branch ran, with no callback.
            AdManager.getInstance().showAdWithCallback("vpn_msg", null);
        }

        // Every item, including ones not handled above, is reported as consumed.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // For subscribers the upgrade hint is hidden (INVISIBLE keeps its space) and page 0's list
        // footer is removed; each cast matches the page-0 class chosen in initContent for that
        // flag.
        if (BillingManager.getInstance().hasSubscription()) {
            hintView.setVisibility(View.INVISIBLE);
            if (showFreeServers) {
                ServerListFragment2 fragment2 = (ServerListFragment2) pagerAdapter.getPage(0);
                // The page or its adapter may not exist yet on the first resume, so both are
                // null-checked.
                if (fragment2 != null) {
                    BaseQuickAdapter adapter = fragment2.serverAdapter;
                    if (adapter != null) {
                        adapter.removeAllFooterView();
                    }
                }
            } else {
                ServerListFragment fragment1 = (ServerListFragment) pagerAdapter.getPage(0);
                if (fragment1 != null) {
                    BaseQuickAdapter adapter = fragment1.serverAdapter;
                    if (adapter != null) {
                        adapter.removeAllFooterView();
                    }
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from holding and calling a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Builds the title from stored values without checks. For example, a "llllllll1l" value
     * "Servers", source "net", load cost "850" and ping cost "120" give the title "Servers net"
     * and a subtitle such as "14:03:07 l:850 p:120", with the load time formatted as HH:mm:ss in
     * the English locale.
     */
    public final void updateTitle() {
        String source = AppConfig.getString("load_source");
        long loadTime = AppConfig.getLong("load_time");
        String loadCostTime = AppConfig.getString("load_cost_time");
        String pingCostTime = AppConfig.getString("ping_cost_time");
        String title = AppConfig.getString("llllllll1l");
        toolbar.setTitle(title + " " + source);
        toolbar.setSubtitle(TimeUtils.format(loadTime, new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)) + " l:" + loadCostTime + " p:" + pingCostTime);
    }


    /**
     * Delivered on the main thread, so the toolbar can be changed directly; other modes, or
     * needsRefresh being false, leave the title alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModeState state) {
        if (state.isModeOne()) {
            if (needsRefresh) {
                updateTitle();
            }
        }
    }

    @Override
    public void onServersLoaded() {
        // Stays false when showCloseAd is off; otherwise it takes the ad manager's return value.
        boolean adShown = false;
        if (showCloseAd) {
            adShown = AdManager.getInstance().showAdWithCallback("vpn_msg", new AdActionListener() {
                @Override
                public void onAdNotShown() {
                }

                @Override
                public void onAdClose() {
                    // Closing the ad ends the activity, so finish waits until the user dismisses
                    // it.
                    finish();
                }

                @Override
                public void onAdReward() {

                }
            });
        } else {
            adShown = false;
        }

        // Finish right away unless a close ad is shown, which finishes on close
        if (!adShown) {
            finish();
        }
    }
}
