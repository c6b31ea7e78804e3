package app.shared.lib.core.debug.listeners;

import com.free.vpn.tunnel.allconnect.debug.DebugInfoActivity;

/**
 * Debug screen: etTestNetworkType writes the test network type.
 */
public class TestNetworkTypeTextWatcher extends ConfigTextWatcher {

    public TestNetworkTypeTextWatcher(DebugInfoActivity debugInfoActivity) {
        super("key_network_type_test");
    }
}
