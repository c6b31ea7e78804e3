/*
 * Switch listener that saves its checked state under a key read from the activity's
 * pref_enable_streaming_and_premium string resource, so the stored key follows that resource. It
 * needs the DebugInfoActivity to resolve the string.
 */
package app.debug.listeners;

import android.widget.CompoundButton;

import app.base2.AppConfig;
import com.free.vpn.tunnel.allconnect.R;
import com.free.vpn.tunnel.allconnect.debug.DebugInfoActivity;

public final class StreamingPremiumListener implements CompoundButton.OnCheckedChangeListener {
    public final DebugInfoActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppConfig.putBoolean(this.activity.getString(R.string.pref_enable_streaming_and_premium), isChecked);
    }

    public StreamingPremiumListener(DebugInfoActivity debugInfoActivity) {
        this.activity = debugInfoActivity;
    }
}
