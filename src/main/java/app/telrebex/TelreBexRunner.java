package app.telrebex;

import android.content.Context;

public final class TelreBexRunner implements Runnable {

    public final Context context;

    public TelreBexRunner(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        TelreBexToast telreBexToast = new TelreBexToast(context);
        telreBexToast.show();
    }
}
