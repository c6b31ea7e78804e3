package app.connect.report;

/**
 * Task that only calls tryConnect on the held fragment. It logs nothing and leaves the button
 * alone.
 */
public final class TryConnectRunnable implements Runnable {

    public final ConnectFragment target;

    public TryConnectRunnable(ConnectFragment target) {
        this.target = target;
    }
    @Override
    public final void run() {
        target.tryConnect();
    }
}
