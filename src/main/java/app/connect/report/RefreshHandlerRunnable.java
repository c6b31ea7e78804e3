package app.connect.report;

public final class RefreshHandlerRunnable implements Runnable {

    public final ConnectFragment target;

    public RefreshHandlerRunnable(ConnectFragment target) {
        this.target = target;
    }
    @Override
    public final void run() {
        // Delegates entirely to tryConnect. A null target throws NullPointerException here.
        target.tryConnect();
    }
}
