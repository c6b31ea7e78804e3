/*
 * Shared rejection handler that puts a rejected task straight into the executor's queue instead of
 * dropping it or throwing, blocking the submitting thread until the queue accepts it.
 */
package app.net.ping;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class BlockingRejectionHandler implements RejectedExecutionHandler {

    public static final BlockingRejectionHandler INSTANCE = new BlockingRejectionHandler();

    @Override
    public final void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
        // A rejected task for a shut-down executor is dropped without notice; if put fails, the
        // task is also lost once the trace is printed.
        if (!executor.isShutdown()) {
            try {
                // 阻塞等待，直到任务能放入队列
                executor.getQueue().put(r);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
}
