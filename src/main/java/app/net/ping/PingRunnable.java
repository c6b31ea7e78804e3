/*
 * Measures one server's latency through AppUtils.measureLatency and counts down the shared latch
 * when done, whether or not the measurement succeeded.
 */
package app.net.ping;

import app.util2.AppUtils;
import vpn.server.model.ServerItem;

import java.util.concurrent.CountDownLatch;

/**
 * 检测服务器的延迟
 */
public class PingRunnable implements Runnable {

    public ServerItem server;
    public CountDownLatch latch;

    public PingRunnable(ServerItem server, CountDownLatch latch) {
        this.server = server;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            // Up to three tries, stopping early once server.timeoutMs is under 1000; for example,
            // results of 1500 and then 800 stop after the second try.
            for (int i = 0; i < 3; i++) {
                AppUtils.measureLatency(server);
                if (server.timeoutMs < 1000L) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Kept in finally so a failed measurement still counts down and the scheduler's await
            // can return.
            latch.countDown();
        }
    }
}
