package app.shared.lib.core.debug.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.base2.AppConfig;
import com.free.vpn.tunnel.allconnect.debug.DebugInfoActivity;

/**
 * Debug screen: etTestIsp writes the test ISP that AppConfig.getIsp prefers.
 */
public class TestIspTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An emptied field stores "", which the readers treat as no override.
        AppConfig.putString("key_isp_test", editable.toString().trim());
    }

    public TestIspTextWatcher(DebugInfoActivity debugInfoActivity) {
    }
}
