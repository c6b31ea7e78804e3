/*
 * Pings every server in a ServerListResponse in parallel and signals a caller's latch when all
 * pings have ended. The constructor builds a thread pool and a latch sized to the servers in both
 * lists. run submits one PingRunnable per server, waits until each has counted down, shuts the
 * pool down, and then counts down the caller's latch once.
 */
package app.net.ping;

import app.vpn.base.AppLog;
import vpn.server.model.ServerItem;
import vpn.server.model.ServerListResponse;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 检测服务器的延迟
 */
public class PingScheduler implements Runnable {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Pool sizes scale with processor count: with 4 CPUs the pool keeps 9 threads and can grow to
     * 33.
     */
    public static final int CORE_POOL_SIZE = CPU_COUNT * 2 + 1;
    public static final int MAX_POOL_SIZE = CPU_COUNT * 8 + 1;

    public final CountDownLatch doneLatch;
    public final CountDownLatch pingCountLatch;

    /**
     * A SynchronousQueue holds no tasks, so each submit must hand off to an idle thread or start a
     * new one; past the maximum, BlockingRejectionHandler blocks the submitter until a thread
     * takes the task.
     */
    public BlockingQueue<Runnable> queue = new SynchronousQueue<>();
    public ExecutorService executor;
    public ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AdvacnedAsyncTask #" + this.threadNumber.getAndIncrement());
        }
    };
    public RejectedExecutionHandler rejectionHandler = BlockingRejectionHandler.INSTANCE;

    public ServerListResponse serverList;

    public PingScheduler(CountDownLatch countDownLatch, ServerListResponse serverList) {
        this.serverList = serverList;

        // Threads beyond the core size exit after 5 idle seconds.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 5, TimeUnit.SECONDS,
                queue, threadFactory, rejectionHandler);
        this.doneLatch = countDownLatch;

        final List<ServerItem> defaultList = serverList.servers;
        final List<ServerItem> fastList = serverList.fastServers;
        // Counts servers in both lists, treating a null list as empty; 10 servers and 3 fast
        // servers give 13. With no servers the count is 0 and run's await returns at once.
        int totalPingCount = 0;
        if (null != defaultList) {
            totalPingCount += defaultList.size();
        }
        if (null != fastList) {
            totalPingCount += fastList.size();
        }
        pingCountLatch = new CountDownLatch(totalPingCount);
        AppLog.debug("totalPingCount = " + totalPingCount);
    }

    @Override
    public void run() {
        // Both lists are submitted before waiting, and submitting may block while all threads are
        // busy.
        pingAll(serverList.servers);
        pingAll(serverList.fastServers);
        try {
            pingCountLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // doneLatch is counted down even if the wait was interrupted, in which case pings may
        // still be running after shutdown is requested.
        executor.shutdown();
        doneLatch.countDown();
    }

    public final void pingAll(List<ServerItem> servers) {
        if (null != servers) {
            for (ServerItem server : servers) {
                executor.execute(new PingRunnable(server, pingCountLatch));
            }
        }
    }
}
