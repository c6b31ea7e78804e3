// Plain stand-in for the Google Mobile Ads SDK InitializationStatus: the state handed to the init listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
