package app.base2.traffic;

import android.net.TrafficStats;
import android.os.Handler;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the traffic of the current connection from the device's byte counters. The owner's
 * handler ticks update() once a second while stopUpdate is false; every tick tells the
 * listeners the totals and speeds as text.
 */
public class ConnectionTimer {

    public interface ConnectionTimerListener {
        void onTrafficUpdate(String upload, String download, String uploadSpeed, String downloadSpeed);
    }

    private static ConnectionTimer instance;

    public static synchronized ConnectionTimer getInstance() {
        if (instance == null) {
            instance = new ConnectionTimer();
        }
        return instance;
    }

    public final List<ConnectionTimerListener> listeners = new CopyOnWriteArrayList<>();

    public Handler handler;
    public int messageWhat;
    public boolean stopUpdate;

    /** Byte allowances of the connection; 0 when none is set. */
    public long uploadLimit;
    public long downloadLimit;

    public long totalRxBytes;
    public long totalTxBytes;
    public long startRxBytes;
    public long startTxBytes;
    public long rxSpeed;
    public long txSpeed;
    public long lastUpdateTime;

    public long getStartRxBytes() {
        return startRxBytes;
    }

    public long getStartTxBytes() {
        return startTxBytes;
    }

    public long getUploaded() {
        return Math.max(0L, totalTxBytes - startTxBytes);
    }

    public long getDownloaded() {
        return Math.max(0L, totalRxBytes - startRxBytes);
    }

    private static long counter(long value) {
        // TrafficStats gives -1 where the counters are not supported
        return value < 0 ? 0 : value;
    }

    public void start() {
        startRxBytes = counter(TrafficStats.getTotalRxBytes());
        startTxBytes = counter(TrafficStats.getTotalTxBytes());
        totalRxBytes = startRxBytes;
        totalTxBytes = startTxBytes;
        rxSpeed = 0;
        txSpeed = 0;
        lastUpdateTime = System.currentTimeMillis();
        stopUpdate = false;
        // the owner's tick loop ends on stop(): a new connection starts it again (one loop only)
        if (handler != null) {
            handler.removeMessages(messageWhat);
            handler.sendEmptyMessageDelayed(messageWhat, 1000L);
        }
    }

    public void stop() {
        stopUpdate = true;
    }

    public void reset() {
        totalRxBytes = 0;
        totalTxBytes = 0;
        startRxBytes = 0;
        startTxBytes = 0;
        rxSpeed = 0;
        txSpeed = 0;
        lastUpdateTime = 0;
    }

    public void update() {
        long now = System.currentTimeMillis();
        long rx = counter(TrafficStats.getTotalRxBytes());
        long tx = counter(TrafficStats.getTotalTxBytes());
        long millis = now - lastUpdateTime;
        if (lastUpdateTime > 0 && millis > 0) {
            rxSpeed = Math.max(0L, rx - totalRxBytes) * 1000 / millis;
            txSpeed = Math.max(0L, tx - totalTxBytes) * 1000 / millis;
        }
        totalRxBytes = rx;
        totalTxBytes = tx;
        lastUpdateTime = now;
        String upload = formatSize(getUploaded(), false);
        String download = formatSize(getDownloaded(), false);
        String uploadSpeed = formatSize(txSpeed, true);
        String downloadSpeed = formatSize(rxSpeed, true);
        for (ConnectionTimerListener listener : listeners) {
            listener.onTrafficUpdate(upload, download, uploadSpeed, downloadSpeed);
        }
    }

    /**
     * Bytes as text, in 1024 steps ("1.5 MB"); with speed set, bytes per second as bits per
     * second in 1000 steps ("12.0 kbit/s").
     */
    public static String formatSize(long bytes, boolean speed) {
        if (speed) {
            bytes = bytes * 8;
        }
        int unit = speed ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + (speed ? " bit/s" : " B");
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        exp = Math.min(exp, 5);
        char prefix = "kMGTPE".charAt(exp - 1);
        double value = bytes / Math.pow(unit, exp);
        if (speed) {
            return String.format(Locale.US, "%.1f %sbit/s", value, prefix);
        }
        return String.format(Locale.US, "%.1f %sB", value, Character.toUpperCase(prefix));
    }
}
