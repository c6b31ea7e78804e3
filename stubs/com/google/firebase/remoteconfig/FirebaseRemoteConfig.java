// Stand-in for Firebase Remote Config: values are the in-app defaults; a fetch reaches no server and activates nothing new.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import app.base2.util.AppContext;

public class FirebaseRemoteConfig {

    public static FirebaseRemoteConfig instance;

    public final Map<String, String> values = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The settings are not kept: no fetch reaches a server. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(true, null);
    }

    /**
     * Reads the defaults XML: &lt;defaultsMap&gt;&lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt;...
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try {
            XmlResourceParser xml = AppContext.getContext().getResources().getXml(resourceId);
            String tag = null;
            String key = null;
            String value = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName())) {
                        if (key != null && value != null) {
                            values.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = xml.getText();
                    } else if ("value".equals(tag)) {
                        value = xml.getText();
                    }
                }
            }
            return new Task<>(true, null);
        } catch (Exception e) {
            e.printStackTrace();
            return new Task<>(false, null);
        }
    }

    /**
     * No server here: the fetch succeeds and reports that nothing new was activated.
     */
    public Task<Boolean> fetchAndActivate() {
        return new Task<>(true, Boolean.FALSE);
    }

    /**
     * false when the key has no value; "true", "1", "yes", "y", "on", "t" read as true.
     */
    public boolean getBoolean(String key) {
        String value = values.get(key);
        if (value == null) {
            return false;
        }
        value = value.trim().toLowerCase(java.util.Locale.ENGLISH);
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("y")
                || value.equals("on") || value.equals("t");
    }
}
