// Stand-in for Firebase Remote Config settings: takes the minimum fetch interval and keeps nothing (no fetch reaches a server).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public FirebaseRemoteConfigSettings(Builder builder) {
    }

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
