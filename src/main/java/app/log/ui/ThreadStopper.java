package app.log.ui;

public class ThreadStopper implements Runnable {

    public final LogFragment2.LogFileObserver owner;

    public ThreadStopper(LogFragment2.LogFileObserver logFileObserver) {
        this.owner = logFileObserver;
    }

    /**
     * Stops the current reader and waits for it to end before starting a new one. If that wait is
     * interrupted, the new reader starts anyway.
     */
    @Override
    public void run() {
        LogFragment2 fragment = owner.fragment;
        int defaultValue = LogFragment2.DEFAULT_VALUE;
        try {
            fragment.reading = false;
            fragment.readerThread.interrupt();
            fragment.readerThread.join();
        } catch (InterruptedException e) {
            // 等待读取线程结束时被中断，忽略
        }
        owner.fragment.startLogReader();
    }
}
