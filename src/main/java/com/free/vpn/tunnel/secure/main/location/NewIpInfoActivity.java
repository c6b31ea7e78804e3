/*
 * Shows where an IP address is located: its address, country and flag, provider and coordinates,
 * with a map in a WebView. The address comes from the "key_server_ip" extra; when that extra is
 * empty, the lookup is for this device's own public address. loadIpInfo sends the request to two
 * services. The first result that parses is applied by updateUi, and the loading dialog and
 * progress bar are closed as the requests finish. Each resume refreshes the native ad, or hides it
 * for subscribers, and the refresh menu item runs the lookup again.
 */
package com.free.vpn.tunnel.secure.main.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.free.vpn.tunnel.ads.nativead.NativeAdView;
import com.free.vpn.tunnel.secure.R;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.vpn.base.AppLog;
import app.http.simple.HttpResponse;
import app.http.simple.ResponseHandler;
import ads.core.AdManager;
import app.util2.AppUtils;
import app.base2.BaseActivity;
import app.base2.dialog.LoadingDialog;
import i.g.b.o.c.flags.CountryFlags;
import app.base.ip.IpApiInfo;
import app.base.ip.IpInfo;
import app.base2.util.AppInfo;
import app.base2.util.ToastUtils;
import billing.BillingManager;
import app.ipinfo.listeners.IpInfoMapsClickListener;
import app.ipinfo.listeners.IpInfoVpnMsgListener;

import java.util.Locale;

public class NewIpInfoActivity extends BaseActivity {

    /**
     * Starts as the intent extra and is then replaced by the address a service returns, so a
     * refresh queries the address that was resolved.
     */
    public String ipAddress;

    public String country;
    public String countryCode;
    public String isp;
    public String coordinates;
    public String latitude;
    public String longitude;

    public NativeAdView adView;

    public WebView mapWebView;
    public View mapButton;
    public TextView ipText, latitudeText, longitudeText, countryText, ispText, countryNameText;
    public ImageView flagImage;
    public SmoothProgressBar progressBar;

    /**
     * Set by updateUi, so only the first parsed response fills the screen.
     */
    public boolean dataLoaded;
    /**
     * Counts lookups that have not finished yet. It starts at 2 and is only decremented while no
     * result has been applied.
     */
    public int pendingLookups;

    public NewIpInfoActivity() {
        super(R.layout.activity_new_location_info);
    }

    @Override
    public void initContent() {
        ipAddress = getIntent().getStringExtra("key_server_ip");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new IpInfoVpnMsgListener(this));

        progressBar = findViewById(R.id.loading_web_view);
        flagImage = findViewById(R.id.image_flag);
        ipText = findViewById(R.id.text_ip);
        latitudeText = findViewById(R.id.text_latitude);
        longitudeText = findViewById(R.id.text_longitude);
        countryText = findViewById(R.id.text_country);
        ispText = findViewById(R.id.text_isp);
        countryNameText = findViewById(R.id.text_country_name);
        mapButton = findViewById(R.id.fab_maps);

        mapButton.setOnClickListener(new IpInfoMapsClickListener(this));

        // Visibility is decided once, when the screen is built, so a Maps app installed later does
        // not show the button until the activity is created again.
        if (!AppInfo.isAppInstalled("com.google.android.apps.maps")) {
            mapButton.setVisibility(View.GONE);
        }

        mapWebView = findViewById(R.id.web_view_map);
        // The Google Maps web page needs JavaScript to draw the map.
        mapWebView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the map follows load inside this WebView instead of
        // opening a browser.
        mapWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        mapWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // A map with no center is shown until updateUi reloads it with the found coordinates.
        mapWebView.loadUrl("https://www.google.com/maps/@?api=1&map_action=map");
        loadIpInfo();

        adView = findViewById(R.id.layout_native);
    }

    /**
     * Sends the same lookup to two services. Whichever succeeds first fills the screen, and once
     * dataLoaded is set the other response is ignored. Only the first request opens the loading
     * dialog, and it is dismissed once some result has been applied or both requests have ended.
     * Each call starts with no result, so a refresh fills the screen again.
     */
    public final void loadIpInfo() {
        dataLoaded = false;
        pendingLookups = 2;
        String ipInfoUrl = !TextUtils.isEmpty(ipAddress) ? String.format(Locale.ENGLISH, "http://ipinfo.io/%s/json", ipAddress) : "http://ipinfo.io/json";
        AppLog.request(ipInfoUrl).execute(new ResponseHandler<String>() {

            @Override
            public void onFinish() {
                // Because || short-circuits, the counter is not decremented once a result is
                // applied. If both requests fail, the count goes 2→1 on the first finish and 1→0
                // on the second, and the dialog closes then.
                if (dataLoaded || --pendingLookups == 0) {
                    dismissProgress();
                }
                // The progress bar is stopped on every finish, whether or not the dialog is
                // closed.
                hideProgress(NewIpInfoActivity.this);
            }

            @Override
            public void onSuccess(HttpResponse<String, String> httpResponse) {
                String json = httpResponse.body;
                AppLog.log("ipinfo load success = " + json);
                try {
                    if (!dataLoaded) {
                        IpInfo ipInfo = AppUtils.parseIpInfo(json);
                        ipAddress = ipInfo.ip;
                        country = ipInfo.country;
                        isp = ipInfo.org;
                        // ipinfo.io puts the two-letter code in "country", so here country and
                        // countryCode hold the same value.
                        countryCode = ipInfo.country;
                        coordinates = ipInfo.loc;
                        // loc has the form "lat,lon", for example "37.38,-122.08". A value without
                        // a comma makes parts[1] throw, and a missing loc fails at split(). Both
                        // are caught below, dataLoaded stays false, and the other service can
                        // still fill the screen.
                        String[] parts = coordinates.split(",");
                        latitude = parts[0];
                        longitude = parts[1];
                        updateUi(NewIpInfoActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                String message = getString(com.free.vpn.tunnel.base.R.string.loading);
                progressDialog = new LoadingDialog(NewIpInfoActivity.this, com.free.vpn.tunnel.base.R.style.DarkDialog);
                progressDialog.setMessage(message);
                // The dialog cannot be cancelled by the user. It closes only through
                // dismissProgress in one of the onFinish handlers.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });
        String ipApiUrl = !TextUtils.isEmpty(ipAddress) ? String.format(Locale.ENGLISH, "http://ip-api.com/json/%s", ipAddress) : "http://ip-api.com/json";
        AppLog.request(ipApiUrl).execute(new ResponseHandler<String>() {

            @Override
            public void onFinish() {
                if (dataLoaded || --pendingLookups == 0) {
                    dismissProgress();
                }
                hideProgress(NewIpInfoActivity.this);
            }

            @Override
            public void onSuccess(HttpResponse<String, String> httpResponse) {
                String json = httpResponse.body;
                AppLog.log("ipapi load success = " + json);
                try {
                    if (!dataLoaded) {
                        IpApiInfo ipApiInfo = AppUtils.parseIpLocation(json);
                        ipAddress = ipApiInfo.ip;
                        country = ipApiInfo.country;
                        countryCode = ipApiInfo.countryCode;
                        isp = ipApiInfo.isp;
                        // Built from the numeric fields, for example lat 52.52 and lon 13.405 give
                        // "52.52,13.405" for the map center.
                        coordinates = ipApiInfo.lat + "," + ipApiInfo.lon;
                        NewIpInfoActivity.this.latitude = String.valueOf(ipApiInfo.lat);
                        NewIpInfoActivity.this.longitude = String.valueOf(ipApiInfo.lon);
                        updateUi(NewIpInfoActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static and shared by both response handlers, so it needs the activity passed in.
     */
    public static void hideProgress(NewIpInfoActivity activity) {
        activity.progressBar.progressiveStop();
        activity.progressBar.setVisibility(View.GONE);

    }

    public static void updateUi(NewIpInfoActivity activity) {
        // The flag is set before the views are filled, so any response that arrives later is
        // skipped by its !dataLoaded check.
        activity.dataLoaded = true;
        String url;
        if (!TextUtils.isEmpty(activity.coordinates)) {
            // For example, coordinates "52.52,13.405" give "...&center=52.52,13.405&zoom=12". With
            // no coordinates the map opens at zoom 12 with no center.
            url = String.format(Locale.ENGLISH, "https://www.google.com/maps/@?api=1&map_action=map&center=%s&zoom=12", activity.coordinates);
        } else {
            url = "https://www.google.com/maps/@?api=1&map_action=map&zoom=12";
        }
        AppLog.log("url = " + url);
        activity.mapWebView.loadUrl(url);
        activity.ipText.setText(activity.ipAddress);

        // The flag and the display name are both looked up by countryCode, so a service that
        // returns no code leaves both unresolved.
        Bitmap flagBitmap = CountryFlags.getFlagBitmap(activity.countryCode);
        String countryCode = activity.countryCode;
        String countryDisplayName = CountryFlags.countryNames.get(countryCode);

        activity.flagImage.setImageBitmap(flagBitmap);
        activity.countryNameText.setText(countryDisplayName);
        activity.countryText.setText(activity.country);
        activity.ispText.setText(activity.isp);
        activity.latitudeText.setText(activity.latitude);
        activity.longitudeText.setText(activity.longitude);
    }

    public static void start(Context context) {
        // From Lollipop onward the screen opens in the app. Older versions open ipinfo.io in a
        // browser instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(context, NewIpInfoActivity.class);
            context.startActivity(intent);
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://ipinfo.io"));
                // NEW_TASK lets the browser be started from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                ToastUtils.show(com.free.vpn.tunnel.base.R.string.operation_failed, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        AdManager.getInstance().preloadVpnAds();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume. Subscribers get the ad view hidden, and everyone else gets a
        // new ad each time the screen comes back.
        boolean premium = BillingManager.getInstance().hasSubscription();
        if (adView != null) {
            if (premium) {
                adView.setVisibility(View.GONE);
            } else {
                adView.refreshAd();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_ipinfo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            loadIpInfo();
        }
        // Returns true for every item, so any menu selection counts as handled.
        return true;
    }

}
