/*
 * Text watcher for a debug interval field that, after each edit, parses the trimmed text as an int
 * and stores it under key_show_msg_interval_debug. Only afterTextChanged does any work, and the
 * constructor ignores its activity argument.
 */
package app.debug.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.base2.AppConfig;
import com.free.vpn.tunnel.allconnect.debug.DebugInfoActivity;

public class IntervalTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            String text = editable.toString().trim();
            // An empty field stores -1.
            int interval = !TextUtils.isEmpty(text) ? Integer.parseInt(text) : -1;
            AppConfig.putInt("key_show_msg_interval_debug", interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IntervalTextWatcher(DebugInfoActivity debugInfoActivity) {
    }
}
