/*
 * The VPN home screen: it hosts ConnectFragment inside a drawer layout and adds toolbar options
 * for server choice, purchase and sharing, plus a promotion banner and a native ad. onCreate
 * starts billing and may auto-connect, and onStart queries purchases and preloads ads. onResume
 * applies subscription state, shows or clears the update dialog and may show a purchase
 * recommendation. refreshState watches connection transitions through lastVpnState and arms
 * pendingRecommend on a fresh connection, which onResume later consumes. Subscription state from
 * BillingManager is read in several places to hide the ad and banner and to pick the star icon.
 */
package com.free.vpn.tunnel.secure.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appsflyer.AppsFlyerLib;
import com.free.vpn.tunnel.ads.nativead.NativeAdView;
import com.free.vpn.tunnel.base.faq.FaqActivity;
import com.free.vpn.tunnel.base.settings.SettingsActivity;
import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.iap.activity.BillingAccountActivity;
import com.free.vpn.tunnel.secure.iap.activity.BillingClientActivity;
import com.free.vpn.tunnel.secure.iap.view.IapPromotionView;
import com.free.vpn.tunnel.secure.main.servers.ServerListActivity;
import com.google.android.material.navigation.NavigationView;

import ads.core.AdManager;
import ads.item.ContentAdsConfig;
import ads.item.ContentAd;
import app.util2.AppUtils;
import app.base2.AppConfig;
import app.base2.analytics.Analytics;
import app.base2.debug.DebugFlags;
import i.g.b.o.c.flags.CountryFlags;
import app.base2.util.AppInfo;
import app.base2.util.ToastUtils;
import billing.BillingManager;
import app.billing.dialog.ExitDialog;
import app.billing.dialog.RatingDialog;
import core.shared.app.module.ui.main.AppsFlyerListener;
import app.entry.listeners.HomePromotionClickListener;
import app.entry.listeners.NoOpNativeAdListener;
import app.connect.report.ConnectFragment;
import app.server.manager.ServerManager;
import app.base.BaseVpnActivity;
import app.vpn.connect.ConnectAgent;
import app.vpn.connect.ConnectionState;
import vpn.server.model.ServerItem;
import app.vpn.base.AppLog;

public class MainActivity extends BaseVpnActivity implements NavigationView.OnNavigationItemSelectedListener, ConnectFragment.StateListener
{
    public static final int DEFAULT_VALUE = 0;

    /**
     * Connection state seen on the previous refreshState call; it is null until the first call, so
     * that call never counts as a transition.
     */
    public ConnectionState lastVpnState;
    public ExitDialog recommendDialog;
    public RatingDialog rateDialog;
    public AlertDialog forceUpdateDialog;
    /**
     * Set on a CONNECTING to CONNECTED transition, and cleared on DISCONNECTING to DISABLED or
     * once the recommendation check in onResume passes.
     */
    public boolean pendingRecommend;
    public NativeAdView adView;

    public ConnectFragment mainFragment;
    public IapPromotionView promotionView;
    /**
     * Created during construction on the main thread, so posted tasks run on the main looper;
     * onDestroy clears its queue.
     */
    public Handler handler = new Handler();

    public static void start(Context context)
    {
        Intent intent = new Intent(context, MainActivity.class);
        // REORDER_TO_FRONT brings a running instance of this screen to the top instead of stacking
        // a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    public MainActivity()
    {
        super(R.layout.activity_main_container);
    }

    @Override
    public void initContent()
    {
        mainFragment = new ConnectFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitNow below runs the replace synchronously, so mainFragment is already added to the
        // fragment manager when initContent returns.
        transaction.replace(R.id.container, mainFragment);
        //立即执行事务
        transaction.commitNow();

        //初始化 Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation button to the drawer, and as a drawer listener
        // it follows the drawer opening and closing.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        //同步抽屉指示图标
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The unblock guide entry is removed from the drawer when isUnblockNeeded() returns true.
        if (ServerManager.getInstance().isUnblockNeeded()) {
            navigationView.getMenu().removeItem(R.id.nav_unblock_guide);
        }

        promotionView = findViewById(R.id.iap_promotion_view);
        promotionView.setOnClickListener(new HomePromotionClickListener(this));

        //底部广告Banner
        adView = findViewById(R.id.ad_view);
        adView.setOnAdsCallback(NoOpNativeAdListener.INSTANCE); //处理广告回调

        // app数据追踪
        int appsFlyerValue = AppConfig.getInt("key_appsflyer");
        // Any nonzero config value turns tracking on. The static DebugFlags.appsFlyerStarted flag
        // limits init and start to one run per process, even when this activity is recreated.
        boolean useAppsFlyer = (appsFlyerValue != 0);
        AppLog.info("appsflyer = " + appsFlyerValue);
        if (useAppsFlyer && !DebugFlags.appsFlyerStarted) {
            AppsFlyerListener conversionListener = new AppsFlyerListener(this);
            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, this);
            AppsFlyerLib.getInstance().start(this);
            DebugFlags.appsFlyerStarted = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Billing is started here, ahead of the queryPurchases call made in onStart.
        BillingManager.getInstance().start();

        // "Connect when the app starts" (settings): the launch connects once, as a tap on the
        // button does once the screen shows
        if (savedInstanceState == null && AppConfig.getBoolean("key_connect_when_start") && ConnectAgent.isDisabled()) {
            // The click is posted rather than made inline, so it runs on a later pass of the main
            // loop after onCreate returns. A null savedInstanceState limits it to a fresh launch,
            // not a recreation, and ConnectAgent.isDisabled() must hold at that moment.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mainFragment.connectButton.performClick();
                }
            });
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Purchases are queried again each time the screen starts, so subscription checks later in
        // the lifecycle see current state.
        BillingManager.getInstance().queryPurchases(false);
        AdManager.getInstance().preloadVpnAds();
    }

    private void refreshAdVisibility()
    {
        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the location and star
        // icons follow the current state.
        invalidateOptionsMenu();

        // Once a subscription exists, the banner and the ad are hidden; nothing here shows them
        // again.
        if (promotionView != null && BillingManager.getInstance().hasSubscription()) {
            promotionView.setVisibility(View.GONE);
        }
        boolean purchased = BillingManager.getInstance().hasSubscription();
        if (adView != null && purchased) {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectReady()
    {
        // A rating dialog that is still showing is dismissed before the new one replaces it, so
        // two never stack.
        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }
        rateDialog = new RatingDialog(MainActivity.this);
        rateDialog.show();

        // The "pref_rate_app_199" flag is set as soon as the dialog shows, whatever the user then
        // does with it.
        AppConfig.putBoolean("pref_rate_app_199", true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            //转发结果到连接页面
            // Exceptions from forwarding are caught and logged, so they never propagate out of
            // this callback.
            if (mainFragment != null && mainFragment.isAdded()) {
                mainFragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open start drawer; it leaves the screen only when the drawer is
        // already closed.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        AppLog.debug(MainActivity.class.getSimpleName() + " onDestroy...");
        //清楚所有消息
        handler.removeCallbacksAndMessages(null);
        // Clearing the handler above drops a still-pending auto-connect click. A connection
        // attempt still in progress is abandoned here: the connecting and auto-connect flags are
        // cleared, then disconnectVpn is called.
        if (ServerManager.getInstance().connectingVpn) {
            ServerManager.getInstance().setConnectingVpn(false);
            ServerManager.getInstance().autoConnectMode = false;
            ConnectAgent.getInstance().disconnectVpn();
        }
        // The update and rating dialogs are dismissed so neither outlives the activity's window.
        this.dismissUpdateDialog();
        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }
    }

    @Override
    public void refreshState()
    {
        //更新状态
        ConnectionState connectionStatus = ConnectAgent.getConnectionState();
        AppLog.info("MainActivity onVpnStateChanged connectionStatus = " + connectionStatus);
        refreshAdVisibility();
        // Only these two exact transitions change pendingRecommend. Any other pair, for example
        // CONNECTING straight to DISABLED, leaves it as it was.
        if (lastVpnState == ConnectionState.CONNECTING && connectionStatus == ConnectionState.CONNECTED) {
            AppLog.info("enter VPN connected state...");
            pendingRecommend = true;
        } else if (lastVpnState == ConnectionState.DISCONNECTING && connectionStatus == ConnectionState.DISABLED) {
            // The connected time is read only for the log line.
            long vpnConnectSeconds = ServerManager.getInstance().getConnectedSeconds();
            AppLog.info("exit VPN connected... vpnConnectSeconds = " + vpnConnectSeconds);
            pendingRecommend = false;
        }

        lastVpnState = connectionStatus;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        AppLog.info(MainActivity.class.getSimpleName() + " onResume");

        boolean networkConnected = AppUtils.isNetworkConnected();
        // With no network a toast shows and the rest is skipped: ad visibility, the update dialog,
        // the recommendation and the ad refresh all wait for a later resume.
        if (!networkConnected) {
            ToastUtils.show(R.string.toast_no_network, Toast.LENGTH_LONG);
            return;
        }

        // Read once here and reused below for the recommendation and ad decisions.
        boolean subscribeEnable = BillingManager.getInstance().hasSubscription();
        //设置广告 visibility
        refreshAdVisibility();

        ContentAdsConfig vpnAdsConfig = AdManager.getInstance().getContentAdsConfig();
        ContentAd vpnAdsProperties = AdManager.getInstance().getFirstContentAd();
        boolean forceUpdateDialogShow = forceUpdateDialog != null && forceUpdateDialog.isShowing();
        if (vpnAdsConfig != null && vpnAdsProperties != null) {
            String packageName = vpnAdsProperties.packageName;
            boolean appInstalled = AppInfo.isInstalled(packageName);
            AppLog.info("packageName = " + packageName +
                    " appInstalled = " + appInstalled +
                    " forceUpdateDialogShow = " + forceUpdateDialogShow +
                    " appStatus = " + vpnAdsConfig.appStatus);
            // appStatus 2 shows the update dialog unless one is already up. Status 1 shows it only
            // while the package named by the first content ad is not installed, and dismisses a
            // showing one once that package is installed. Any other value dismisses it. Example:
            // status 1 with the package installed and the dialog up leads to dismissUpdateDialog.
            switch (vpnAdsConfig.appStatus) {
                case 2:
                    if (!forceUpdateDialogShow) {
                        forceUpdateDialog = AppUtils.showUpdateDialog(this);
                    }
                    break;
                case 1:
                    if (!forceUpdateDialogShow) {
                        if (!appInstalled) {
                            forceUpdateDialog = AppUtils.showUpdateDialog(this);
                        }
                    } else if (appInstalled) {
                        this.dismissUpdateDialog();
                    }
                    break;
                default:
                    this.dismissUpdateDialog();
                    break;
            }
        }

        // The recommendation shows only when armed, when getConnectedSeconds() exceeds 300 and when
        // there is no subscription. The flag is cleared first, so this happens at most once per
        // connection.
        if (pendingRecommend && ServerManager.getInstance().getConnectedSeconds() > 300 && !subscribeEnable) {
            pendingRecommend = false;
            if (recommendDialog != null && recommendDialog.isShowing()) {
                // If a recommendation is already showing, the method returns early, which also
                // skips the ad refresh at the end.
                return;
            }
            try {
                ExitDialog dialog = new ExitDialog(this, "type_recom_tips");
                dialog.show();
                recommendDialog = dialog;
                // Cancel and later both open the billing screen with source
                // "home_recommend_dialog"; confirm does nothing.
                dialog.listener = new ExitDialog.ExitDialogListener()
                {
                    @Override
                    public void onConfirm()
                    {
                    }

                    @Override
                    public void onCancel()
                    {
                        BillingClientActivity.start(MainActivity.this, "home_recommend_dialog");
                    }

                    @Override
                    public void onLater()
                    {
                        BillingClientActivity.start(MainActivity.this, "home_recommend_dialog");
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Subscribers get the ad hidden; everyone else gets a fresh ad on each resume that reaches
        // this point.
        if (adView != null) {
            if (subscribeEnable) {
                adView.setVisibility(View.GONE);
            } else {
                adView.refreshAd();
            }
        }
    }

    public final void dismissUpdateDialog()
    {
        // The reference is kept after dismiss, so later isShowing checks simply read false.
        if (forceUpdateDialog != null) {
            forceUpdateDialog.dismiss();
        }
    }

    /**
     * Drawer items: settings, FAQ and account open their screens. The unblock guide has no screen
     * of its own and opens the FAQ. The drawer closes after any choice.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_faq || id == R.id.nav_unblock_guide) {
            startActivity(new Intent(this, FaqActivity.class));
        } else if (id == R.id.nav_account) {
            startActivity(new Intent(this, BillingAccountActivity.class));
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        try {
            // "DEFAULT" is the flag lookup code used when no current server is set.
            String code = "DEFAULT";
            ServerItem server = ServerManager.getInstance().getCurrentServer();
            if (server != null) {
                code = server.country;
            }
            //根据连接状态设置Icon，在连接服务器的时候，显示服务器Icon
            if (ServerManager.getInstance().autoSelect) {
                boolean connected = ServerManager.getInstance().isConnected();
                boolean ready = ServerManager.getInstance().connectingVpn;
                MenuItem item = menu.findItem(R.id.home_menu_location);
                if ((connected || ready) && server != null) {
                    item.setIcon(CountryFlags.getFlagId(server.country));
                } else {
                    item.setIcon(R.drawable.iap_icon_auto_servers);
                }
            } else {
                Bitmap bitmap = CountryFlags.getFlagBitmap(code);
                if (bitmap != null) {
                    menu.findItem(R.id.home_menu_location).setIcon(new BitmapDrawable(getResources(), bitmap));
                }
            }

            //根据订阅状态设置星星
            boolean isPremium = BillingManager.getInstance().hasSubscription();
            if (isPremium) {
                menu.findItem(R.id.home_menu_star).setIcon(R.drawable.iap_icon_star1);
            } else {
                menu.findItem(R.id.home_menu_star).setIcon(R.drawable.iap_icon_star0);
            }
        } catch (Exception e) {
            // Any failure while setting icons is logged, and the menu is still prepared with
            // whatever icons were already set.
            e.printStackTrace();
        }
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.home_menu_location) {
            ConnectionState status = ConnectAgent.getConnectionState();
            // The server list opens only when the connection is fully connected or disabled; in
            // any transitional state a toast shows instead. Its result comes back through
            // onActivityResult with request code 2017, which forwards it to mainFragment.
            if (status == ConnectionState.CONNECTED || status == ConnectionState.DISABLED) {
                Intent intent = new Intent(this, ServerListActivity.class);
                intent.putExtra("key_show_free_servers", true);
                startActivityForResult(intent, 2017);
            } else {
                ToastUtils.show(R.string.server_selection_toast, Toast.LENGTH_SHORT);
            }
            // Only the location item returns true directly; the star and share items fall through
            // to the superclass.
            return true;
        } else if (id == R.id.home_menu_star) {
            BillingClientActivity.start(this, "home_menu");
        } else if (id == R.id.home_menu_share) {
            AppUtils.shareApp(this);
            Bundle params = new Bundle();
            params.putString("source", "home_top_menu");
            Analytics.logEvent("share_app", params);
        }

        return super.onOptionsItemSelected(item);
    }
}
