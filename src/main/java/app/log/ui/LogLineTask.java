/*
 * Runnable that appends one line to a StrongSwanLogFragment's log view after trimming its start,
 * then scrolls to the bottom when auto-scroll is on.
 */
package app.log.ui;

import android.widget.ScrollView;

import com.free.vpn.tunnel.allconnect.logger.LogScrollView;

public class LogLineTask implements Runnable {
    public final StrongSwanLogFragment owner;
    public final String line;

    public LogLineTask(StrongSwanLogFragment strongSwanLogFragment, String line) {
        this.owner = strongSwanLogFragment;
        this.line = line;
    }

    @Override
    public void run() {
        // A line longer than 18 characters loses its first 18, so a 20-character line keeps its
        // last 2; a line of 18 or fewer is shown whole.
        owner.logView.append((line.length() > 18 ? line.substring(18) : line)
                + '\n');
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
