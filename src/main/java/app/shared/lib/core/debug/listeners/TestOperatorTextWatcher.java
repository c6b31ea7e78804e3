package app.shared.lib.core.debug.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.base2.AppConfig;
import com.free.vpn.tunnel.allconnect.debug.DebugInfoActivity;

/**
 * Debug screen: etTestOperator writes the test operator name.
 */
public class TestOperatorTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An emptied field stores "", which the readers treat as no override.
        AppConfig.putString("key_operator_test", editable.toString().trim());
    }

    public TestOperatorTextWatcher(DebugInfoActivity debugInfoActivity) {
    }
}
