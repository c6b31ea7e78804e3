package app.base2.util;

import android.widget.Toast;

/**
 * Shows one toast with the application context when run.
 */
public class ToastMessage implements Runnable {

    public final String message;
    public final int duration;

    public ToastMessage(String message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(AppContext.getContext(), message, duration).show();
    }
}
