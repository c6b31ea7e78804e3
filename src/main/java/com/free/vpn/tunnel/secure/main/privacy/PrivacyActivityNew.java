/*
 * Shows the consent screen with the app icon, a terms message and a tappable privacy policy link,
 * and starts fetching Firebase Remote Config meanwhile. Accept reads the "isSpend" flag from
 * Remote Config to choose between the main screen and the billing screen, clears the first-open
 * guide flag and closes this screen. Disagree only logs the choice and closes.
 */
package com.free.vpn.tunnel.secure.main.privacy;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.iap.activity.BillingClientActivity;
import com.free.vpn.tunnel.secure.main.MainActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.vpn.base.AppLog;
import app.base2.AppConfig;
import app.base2.BaseActivity;
import app.base2.analytics.Analytics;
import app.base2.util.AppInfo;
import app.privacy.listeners.PrivacyClickListener;
import app.privacy.listeners.RemoteConfigFetchListener;

public class PrivacyActivityNew extends BaseActivity implements View.OnClickListener {

    public TextView acceptButton;

    public PrivacyActivityNew() {
        super(R.layout.activity_privacy_new_layout);
    }

    @Override
    public void initContent() {
        AppLog.log("getIntent().getAction() = " + getIntent().getAction());
        ImageView icon = findViewById(R.id.icon);
        icon.setImageDrawable(AppInfo.getAppIcon());

        TextView message = findViewById(R.id.message);
        message.setText(getString(R.string.message_terms_of_use, AppInfo.getAppName()));

        TextView privacyPolicy = findViewById(R.id.pp);
        privacyPolicy.setText(Html.fromHtml(getString(R.string.link_privacy_policy)));
        privacyPolicy.setOnClickListener(new PrivacyClickListener(this));

        acceptButton = findViewById(R.id.accept);
        acceptButton.setOnClickListener(this);
        findViewById(R.id.disagree).setOnClickListener(this);

        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a 3600-second minimum interval, fetches within an hour of the last one use cached
        // values instead of going to the network.
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings);

        // read the remote config defaults from the XML resource
        firebaseRemoteConfig.setDefaultsAsync(R.xml.firebase_remote_config_defaults);

        // Binding the listener to this activity drops the callback once the activity stops.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new RemoteConfigFetchListener(firebaseRemoteConfig));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.accept) {
            Analytics.logEvent("PrivacyAccept");
            // The accept action continues only while the button is VISIBLE.
            if (acceptButton.getVisibility() == View.VISIBLE) {
                // Returns the last activated value. If no fetch has been activated yet, it returns
                // the XML default, and false if the key has no default.
                boolean firebaseIsSpend = FirebaseRemoteConfig.getInstance().getBoolean("isSpend");
                AppLog.log("remote config local isSpend = " + firebaseIsSpend);
                Bundle bundle = new Bundle();
                // The boolean is logged as 1 or 0 under "value".
                bundle.putInt("value", firebaseIsSpend ? 1 : 0);
                Analytics.logEventWithParams("is_spend", bundle);

                if (!firebaseIsSpend) {
                    MainActivity.start(this);
                } else {
                    BillingClientActivity.start(this, "privacy_policy");
                }
                // Only the accept path writes this flag. Disagree closes without changing it.
                AppConfig.putBoolean("key_guide_first_open", false);
                finish();
            }
        } else {
            // Reached for any other view that uses this listener. Of those set up in initContent,
            // that is only the disagree button.
            Analytics.logEvent("PrivacyDisagree");
            finish();
        }


    }
}
