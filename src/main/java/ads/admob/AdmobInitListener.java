/*
 * Singleton callback handed to the AdMob SDK's initialization; when the SDK reports completion it
 * only writes an info log line and ignores the per-adapter status it is given.
 */
package ads.admob;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.orhanobut.logger.Logger;

public final class AdmobInitListener implements OnInitializationCompleteListener {

    public static final AdmobInitListener INSTANCE = new AdmobInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        Logger.i("admob initializationStatus complete");
    }
}
