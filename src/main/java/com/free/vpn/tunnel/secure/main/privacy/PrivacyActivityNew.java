package com.free.vpn.tunnel.secure.main.privacy;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.iap.activity.BillingClientActivity;
import com.free.vpn.tunnel.secure.main.MainActivity;

import app.core.common.AppLog;
import app.base2.BaseActivity;
import app.core.vpn.module.base.Prefs;
import app.core.vpn.module.base.analytics.Analytics;
import app.core.vpn.module.base.util.AppInfo;
import app.privacy.listeners.PrivacyClickListener;
import app.privacy.listeners.RemoteConfigFetchListener;
import i.i.d.w.d_2;
import i.i.d.w.e;
import i.i.d.w.g_2;
import i.i.d.w.l_2;
import i.i.d.w.q.f_2;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Consent screen. Accepting sends the user to the main screen or the billing screen, depending on
 * the remote config flag "isSpend".
 */
public class PrivacyActivityNew extends BaseActivity implements View.OnClickListener {

    public TextView acceptButton;

    public PrivacyActivityNew() {
        super(R.layout.activity_privacy_new_layout);
    }

    @Override
    public void initContent() {
        String action = getIntent().getAction();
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

        ProgressBar pb = findViewById(R.id.progressBar2);

        g_2 firebaseRemoteConfig = g_2.b();
        l_2.b builder = new l_2.b();
        builder.a = 3600L;
        l_2 firebaseRemoteConfigSettings = new l_2(builder, null);
        i.i.b.d.b.o.g_2.A(firebaseRemoteConfig.c_3, new e(firebaseRemoteConfig, firebaseRemoteConfigSettings));

        // read the remote config defaults from the XML resource
        Context context = firebaseRemoteConfig.a;
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = context.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser xml = resources.getXml(R.xml.firebase_remote_config_defaults);
                int eventType = xml.getEventType();
                String tagName = null;
                String key = null;
                String value = null;
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            // Reset for each entry, so a key or value never carries into the next
                            // entry. An entry missing either one is logged and dropped.
                            key = null;
                            value = null;
                        }
                        // Cleared at every end tag, so whitespace between tags is not taken as a
                        // key or value.
                        tagName = null;
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        switch (tagName) {
                            case "key":
                                key = xml.getText();
                                break;
                            case "value":
                                value = xml.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e1) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e1);
        }

        // If the map cannot be wrapped as JSON, no defaults are applied.
        f_2 defaultConfigs = null;
        try {
            defaultConfigs = new f_2(new JSONObject(defaults), f_2.f, new JSONArray(), new JSONObject());
        } catch (JSONException e1) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e1);
            i.i.b.d.b.o.g_2.I0(null);
        }
        if (defaultConfigs != null) {
            firebaseRemoteConfig.f.c(defaultConfigs).o(i.i.d.w.f_2.a);
        }

        i.i.d.w.q.k_2 fetchHandler = firebaseRemoteConfig.g;
        // The fetch interval comes from stored settings under "minimum_fetch_interval_in_seconds",
        // with the class constant used when none is stored.
        long fetchTimeInSeconds = fetchHandler.g.a.getLong("minimum_fetch_interval_in_seconds", i.i.d.w.q.k_2.i_3);
        fetchHandler.e.b().h(fetchHandler.c, new i.i.d.w.q.g_2(fetchHandler, fetchTimeInSeconds)).o(d_2.a).p(firebaseRemoteConfig.c_3, new i.i.d.w.b(firebaseRemoteConfig)).b(this, new RemoteConfigFetchListener(firebaseRemoteConfig));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.accept) {
            Analytics.logEvent("PrivacyAccept");
            // Accept acts only while the button is visible.
            if (acceptButton.getVisibility() == View.VISIBLE) {
                // The locally held "isSpend" decides the route: false opens the main screen, true
                // opens billing tagged "privacy_policy". It is also logged as 1 or 0.
                boolean firebaseIsSpend = g_2.b().a("isSpend");
                AppLog.log("remote config local isSpend = " + firebaseIsSpend);
                Bundle bundle = new Bundle();
                bundle.putInt("value", firebaseIsSpend ? 1 : 0);
                Analytics.logEventWithParams("is_spend", bundle);

                if (!firebaseIsSpend) {
                    MainActivity.start2(this);
                } else {
                    BillingClientActivity.start(this, "privacy_policy");
                }
                // Only accepting clears this flag. Disagreeing just closes the screen.
                Prefs.putBoolean("key_guide_first_open", false);
                finish();
            }
        } else {
            Analytics.logEvent("PrivacyDisagree");
            finish();
        }


    }
}
