// Plain stand-in for the Google Mobile Ads SDK AdRequest: takes the request settings and keeps none, sends nothing.
package com.google.android.gms.ads;

import android.location.Location;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder setLocation(Location location) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
