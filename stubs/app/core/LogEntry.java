// Stand-in for one line of the OpenVPN engine's log (ics-openvpn LogItem): level, time and text.
package app.core;

import android.content.Context;

public class LogEntry {

    public static final int ERROR = -2;
    public static final int INFO = 2;

    public final long timestamp;
    public final int level;
    public final String message;

    public LogEntry(int level, String message) {
        this.timestamp = System.currentTimeMillis();
        this.level = level;
        this.message = message;
    }

    public int level() {
        return level;
    }

    public String format(Context context) {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
