package app.debug.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.base2.AppConfig;
import com.free.vpn.tunnel.allconnect.debug.DebugInfoActivity;

public class IntervalTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            String trim = editable.toString().trim();
            // An empty field stores -1.
            int parseInt = !TextUtils.isEmpty(trim) ? Integer.parseInt(trim) : -1;
            AppConfig.putInt("key_show_msg_interval_debug", parseInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IntervalTextWatcher(DebugInfoActivity debugInfoActivity) {
    }
}
