/*
 * Shows log entries from ServiceHelper in a scrolling text view, filtered by a level chosen on a
 * seek bar. onCreate copies the service's current entries into logEntries, onStart registers the
 * fragment as a ServiceHelper listener and onStop removes it. New entries arrive through
 * onLogEntry, pass to the handler as Messages, and handleMessage stores each one and queues a
 * LogAppendTask. refreshLog rebuilds the whole text from logEntries when the slider moves. The
 * menu can clear the logs or share the filtered entries as plain text.
 */
package app.log.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.free.vpn.tunnel.allconnect.R;
import com.free.vpn.tunnel.allconnect.logger.LogScrollView;

import app.vpn.base.AppLog;
import app.core.LogEntry;
import app.core.ServiceHelper;

import app.base2.AppConfig;
import app.server.manager.ServerManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, Handler.Callback, ServiceHelper.StateListener {
    /**
     * Built with this fragment as its callback, so handleMessage runs on the Looper of the thread
     * that constructs the fragment; every append to logView is routed through this handler.
     */
    public Handler handler = new Handler(this);

    /**
     * Holds every entry received, unfiltered; the level filter applies only when text is built, so
     * raising the level again can show entries that were hidden.
     */
    public List<LogEntry> logEntries = new ArrayList<>();
    public TextView logView;
    public LogScrollView scrollView;
    public SeekBar logLevelSlider;
    /**
     * Starts at 3 to match the slider position set in onCreateView.
     */
    public int logLevel = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log_open_new, container, false);
        setHasOptionsMenu(true);
        logView = view.findViewById(R.id.log_view);
        TextView textView = view.findViewById(R.id.tvConnectMode);
        List<String> modes = ServerManager.getInstance().getAllowedModes(AppConfig.getCountryCode());
        // Header line in the form "country=<code> mode=<list>", showing the configured country
        // code and the modes the server manager allows for it.
        textView.setText(TextUtils.concat("country=", AppConfig.getCountryCode(), " mode=", modes.toString(), "\n"));
        scrollView = view.findViewById(R.id.scroll_view);
        logLevelSlider = view.findViewById(R.id.logLevelSlider);
        // Slider positions run from 0 to 4.
        logLevelSlider.setMax(4);
        logLevelSlider.setProgress(logLevel);
        logLevelSlider.setOnSeekBarChangeListener(this);
        // onCreate runs before onCreateView, so logEntries is already filled when the view is
        // first built.
        refreshLog();
        return view;
    }

    /**
     * Builds the prefix put before a line: format 0 gives an empty string, 2 gives "yyyy-MM-dd
     * HH:mm:ss " from the entry's timestamp, and any other value uses the device's time format; a
     * non-empty prefix always ends with one space.
     */
    public final String formatLogPrefix(LogEntry entry, int format) {
        if (0 == format) {
            return "";
        }
        Date d = new Date(entry.timestamp);
        java.text.DateFormat simpleDateFormat = null;
        if (2 == format) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        } else {
            simpleDateFormat = DateFormat.getTimeFormat(getActivity());
        }
        return simpleDateFormat.format(d) + " ";
    }

    /**
     * Clears the view, then queues one LogAppendTask per entry whose level() is at most logLevel,
     * in list order; lines added here carry no time prefix. Posting through the handler keeps them
     * behind appends already queued, so order holds.
     */
    public void refreshLog() {
        logView.setText("");
        for (LogEntry entry : logEntries) {
            if (entry.level() <= logLevel) {
                handler.post(new LogAppendTask(this, entry.format(getContext())));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the local copy; onCreate reloads entries from ServiceHelper when the fragment is
        // created again.
        logEntries.clear();
        AppLog.debug("onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.debug("onDestroyView");
    }

    @Override
    public boolean handleMessage(Message inputMessage) {
        // obj is a LogEntry because onLogEntry is the only place in this class that sends a
        // Message; posted Runnables do not reach this method.
        LogEntry entry = (LogEntry) inputMessage.obj;
        // Stored before filtering so the entry can appear later if the level is raised.
        logEntries.add(entry);
        if (entry.level() <= logLevel) {
            // Live lines get the full date-time prefix plus another space, so each reads as
            // date-time, two spaces, then the formatted entry.
            handler.post(new LogAppendTask(this, formatLogPrefix(entry, 2) + " " + entry.format(getContext())));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.clearlog) {
            // Clears the service's stored logs as well as this fragment's list and view.
            ServiceHelper.clearLogs();
            ServiceHelper.showToast(R.string.log_open_log_cleared);
            logEntries.clear();
            logView.setText("");
            return true;
        } else if (item.getItemId() == R.id.send) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            StringBuilder sb = new StringBuilder();

            // Shares the same entries the screen shows at the current level, each with the full
            // date-time prefix and on its own line.
            for (LogEntry entry : logEntries) {
                if (entry.level() <= logLevel) {
                    sb.append(formatLogPrefix(entry, 2))
                            .append(entry.format(getActivity()))
                            .append('\n');
                }
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.log_open_openvpn_log_file));
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share Open Log"));
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first so re-creation does not duplicate entries, then refilled from the
        // service's current entries.
        logEntries.clear();
        Collections.addAll(logEntries, ServiceHelper.getLogEntries());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_log_menu, menu);
    }

    @Override
    public void onLogEntry(LogEntry entry) {
        // Hands the entry to the handler's thread through a Message, so logEntries and logView
        // change only on that thread, whichever thread calls this.
        Message msg = Message.obtain();
        msg.obj = entry;
        handler.sendMessage(msg);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AppLog.debug("progress = " + progress);
        switch (progress) {
            case 0:
                logLevel = -2;
                break;
            case 1:
                logLevel = 1;
                break;
            case 2:
                logLevel = 4;
                break;
            case 3:
                logLevel = 2;
                break;
            case 4:
                logLevel = 3;
                break;
        }
        logLevel = progress;
        // Rebuilds the text so the new level also applies to entries already on screen.
        refreshLog();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * Registration here is paired with removal in onStop. No entries arrive once the listener is
     * removed.
     */
    @Override
    public void onStart() {
        super.onStart();
        ServiceHelper.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ServiceHelper.removeListener(this);
    }
}
