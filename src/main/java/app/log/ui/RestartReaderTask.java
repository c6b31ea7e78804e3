/*
 * Stops a StrongSwanLogFragment's current log reader thread and starts a new one, reaching the
 * fragment through the LogFileObserver it is given.
 */
package app.log.ui;

public class RestartReaderTask implements Runnable {

    public final StrongSwanLogFragment.LogFileObserver owner;

    public RestartReaderTask(StrongSwanLogFragment.LogFileObserver logFileObserver) {
        this.owner = logFileObserver;
    }

    @Override
    public void run() {
        StrongSwanLogFragment fragment = owner.fragment;
        try {
            // Clears the reading flag and interrupts the thread, then join waits for it to end, so
            // the old reader has finished before the new one starts unless the join is
            // interrupted.
            fragment.reading = false;
            fragment.readerThread.interrupt();
            fragment.readerThread.join();
        } catch (InterruptedException e) {
            // 等待读取线程结束时被中断，忽略
        }
        owner.fragment.startLogReader();
    }
}
