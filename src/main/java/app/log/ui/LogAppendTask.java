/*
 * Runnable that appends one line of text to a LogFragment's log view and then scrolls that
 * fragment's scroll view to the bottom if its auto-scroll flag is on.
 */
package app.log.ui;

import android.widget.ScrollView;

import com.free.vpn.tunnel.allconnect.logger.LogScrollView;

public class LogAppendTask implements Runnable {

    public final String line;
    public final LogFragment owner;

    public LogAppendTask(LogFragment logFragment, String line) {
        this.owner = logFragment;
        this.line = line;
    }

    @Override
    public void run() {
        owner.logView.append(line + "\n");
        // The scroll is posted to the scroll view rather than done here, so it runs in a later
        // message after the append has been made.
        owner.scrollView.post(new Runnable() {
            @Override
            public void run() {
                LogScrollView sv = owner.scrollView;
                if (sv.autoScroll) {
                    owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });
    }
}
