package app.shared.lib.core.debug.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.base2.AppConfig;
import com.free.vpn.tunnel.allconnect.debug.DebugInfoActivity;

/**
 * Debug screen: etUserCountry writes the test country code that AppConfig.getCountryCode prefers.
 */
public class UserCountryTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An emptied field stores "", which the readers treat as no override.
        AppConfig.putString("key_user_country_test", editable.toString().trim());
    }

    public UserCountryTextWatcher(DebugInfoActivity debugInfoActivity) {
    }
}
