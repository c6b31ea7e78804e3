/*
 * Builds a fresh RateTipToast on each run and shows it, so every run gets its own animation.
 */
package app.telrebex;

import android.content.Context;

public final class RateTipRunner implements Runnable {

    public final Context context;

    public RateTipRunner(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        RateTipToast toast = new RateTipToast(context);
        toast.show();
    }
}
