// Stand-in for the OpenVPN engine's status and log store (ics-openvpn VpnStatus): state and log listeners and the log lines.
package app.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.base2.util.AppContext;

public class ServiceHelper {

    /**
     * One listener type for both feeds: state listeners (addStateListener) get updateState and
     * setConnectedVPN, log listeners (addListener) get onLogEntry. Each implements what it needs.
     */
    public interface StateListener {
        default void updateState(String state, String logmessage, int localizedResId, ConnectLevel level, Intent intent) {
        }

        default void setConnectedVPN(String uuid) {
        }

        default void onLogEntry(LogEntry entry) {
        }
    }

    public static final int MAX_LOG_ENTRIES = 1000;

    private static final List<StateListener> stateListeners = new ArrayList<>();
    private static final List<StateListener> logListeners = new ArrayList<>();
    private static final LinkedList<LogEntry> logEntries = new LinkedList<>();

    /**
     * A listener added here gets no call at once, unlike ics-openvpn, whose
     * VpnStatus.addStateListener immediately hands a new listener the last state it stored.
     */
    public static synchronized void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public static synchronized void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static synchronized void addListener(StateListener listener) {
        if (!logListeners.contains(listener)) {
            logListeners.add(listener);
        }
    }

    public static synchronized void removeListener(StateListener listener) {
        logListeners.remove(listener);
    }

    /** Listeners get no intent. */
    public static void updateState(String state, String logmessage, int resId, ConnectLevel level) {
        // This stub stores no state: each update only goes to the listeners registered at that
        // moment. ics-openvpn's VpnStatus keeps the last state, message and level.
        List<StateListener> listeners;
        synchronized (ServiceHelper.class) {
            listeners = new ArrayList<>(stateListeners);
        }
        for (StateListener listener : listeners) {
            listener.updateState(state, logmessage, resId, level, null);
        }
    }

    public static void setConnectedVPN(String uuid) {
        List<StateListener> listeners;
        synchronized (ServiceHelper.class) {
            listeners = new ArrayList<>(stateListeners);
        }
        for (StateListener listener : listeners) {
            listener.setConnectedVPN(uuid);
        }
    }

    public static void log(int level, String message) {
        LogEntry entry = new LogEntry(level, message);
        List<StateListener> listeners;
        synchronized (ServiceHelper.class) {
            logEntries.add(entry);
            while (logEntries.size() > MAX_LOG_ENTRIES) {
                logEntries.removeFirst();
            }
            listeners = new ArrayList<>(logListeners);
        }
        for (StateListener listener : listeners) {
            listener.onLogEntry(entry);
        }
    }

    public static void logInfo(String message) {
        log(LogEntry.INFO, message);
    }

    public static void logError(String message) {
        log(LogEntry.ERROR, message);
    }

    public static void logException(Exception e) {
        log(LogEntry.ERROR, String.valueOf(e));
    }

    public static synchronized LogEntry[] getLogEntries() {
        return logEntries.toArray(new LogEntry[0]);
    }

    public static synchronized void clearLogs() {
        logEntries.clear();
    }

    public static void showToast(final int resId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.get(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
