/*
 * Posts toasts to the main thread through one static Handler on the main looper. The string is
 * resolved at call time on the caller's thread, and ToastMessage shows it later using the
 * application context.
 */
package app.base2.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread: each one is posted to the main thread.
 */
public class ToastUtils {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This overload uses the Application held by AppContext, so AppContext must be initialized
     * first.
     */
    public static void show(int resId, int duration) {
        show(AppContext.getContext(), resId, duration);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void show(Context context, int resId, int duration) {
        handler.post(new ToastMessage(context.getApplicationContext().getString(resId), duration));
    }
}
