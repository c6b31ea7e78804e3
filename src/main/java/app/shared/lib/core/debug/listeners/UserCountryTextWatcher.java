package app.shared.lib.core.debug.listeners;

import com.free.vpn.tunnel.allconnect.debug.DebugInfoActivity;

/**
 * Debug screen: etUserCountry writes the test country code that AppConfig.getCountryCode prefers.
 */
public class UserCountryTextWatcher extends ConfigTextWatcher {

    public UserCountryTextWatcher(DebugInfoActivity debugInfoActivity) {
        super("key_user_country_test");
    }
}
