/*
 * Shows how long the connection has lasted, measured from ServerManager.connectedAt, and updates
 * once a second while CONNECTED. The updates come from a Handler that posts message 1000 to this
 * view as its callback. setConnectStatus starts that chain on CONNECTED and, on DISABLED or
 * DISCONNECTING, removes it and hides the view. Attach and detach pause and resume the chain, and
 * handleMessage posts the next update only while connectStatus is still CONNECTED.
 */
package com.free.vpn.tunnel.secure.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.free.vpn.tunnel.secure.R;

import app.base2.util.TimeUtils;
import app.server.manager.ServerManager;
import app.vpn.connect.ConnectionState;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * VPN connect time view
 */

public class ConnectTimeView extends FrameLayout implements Handler.Callback {

    public TextView timeText;

    public ConnectionState connectStatus;

    /**
     * Built with the constructor that takes no Looper, so it uses the looper of the thread that
     * creates the view.
     */
    public Handler timerHandler = new Handler(this);

    public ConnectTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_connect_time, this);
        timeText = findViewById(R.id.time_text);
    }

    public void setConnectStatus(ConnectionState state) {
        connectStatus = state;
        switch (state) {
            case CONNECTED:
                setVisibility(VISIBLE);
                timerHandler.sendEmptyMessage(1000);
                break;
            case DISABLED:
            case DISCONNECTING:
                setVisibility(GONE);
                // Removing pending messages ends the chain; the case then falls into default,
                // which only breaks, and other states leave the view as it is.
                timerHandler.removeMessages(1000);
            default:
                break;
        }
    }

    /**
     * A detached view stops ticking, and ticks again once attached while connected.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (connectStatus == ConnectionState.CONNECTED) {
            // Pending updates are removed before a new one is sent, so only one chain of updates
            // runs after attaching.
            timerHandler.removeMessages(1000);
            timerHandler.sendEmptyMessage(1000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timerHandler.removeMessages(1000);
    }

    @Override
    public boolean handleMessage(Message message) {
        String timeStamp;
        switch (message.what) {
            case 1000: {
                // The result is treated as seconds in what follows.
                long elapsedSeconds = TimeUtils.getTimeSpan(ServerManager.getInstance().connectedAt, 1000);

                // Example: 3725 s gives hours 1, minutes 62 % 60 = 2 and seconds 5, so "01:02:05";
                // hours are taken modulo 99, so 100 hours shows "01". Under an hour, 125 s shows
                // "02:05".
                if (elapsedSeconds >= 3600) {
                    timeStamp = String.format(Locale.US, "%02d:%02d:%02d", TimeUnit.SECONDS.toHours(elapsedSeconds) % 99, TimeUnit.SECONDS.toMinutes(elapsedSeconds) % TimeUnit.HOURS.toMinutes(1), elapsedSeconds % TimeUnit.MINUTES.toSeconds(1));
                } else {
                    timeStamp = String.format(Locale.US, "%02d:%02d", TimeUnit.SECONDS.toMinutes(elapsedSeconds) % TimeUnit.HOURS.toMinutes(1), elapsedSeconds % TimeUnit.MINUTES.toSeconds(1));
                }

                try {
                    timeText.setText(timeStamp);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Checking the state here stops the chain on the next update once the state leaves
                // CONNECTED, even if no message was removed.
                if (connectStatus == ConnectionState.CONNECTED) {
                    timerHandler.sendEmptyMessageDelayed(1000, DateUtils.SECOND_IN_MILLIS);
                }

                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well, which a plain Handler
        // leaves empty.
        return false;
    }
}
