package app.shared.lib.core.debug.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.base2.AppConfig;
import com.free.vpn.tunnel.allconnect.debug.DebugInfoActivity;

/**
 * Debug screen: etTestNetworkType writes the test network type.
 */
public class TestNetworkTypeTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An emptied field stores "", which the readers treat as no override.
        AppConfig.putString("key_network_type_test", editable.toString().trim());
    }

    public TestNetworkTypeTextWatcher(DebugInfoActivity debugInfoActivity) {
    }
}
