package app.shared.lib.core.debug.listeners;

import com.free.vpn.tunnel.allconnect.debug.DebugInfoActivity;

/**
 * Debug screen: etTestIsp writes the test ISP that AppConfig.getIsp prefers.
 */
public class TestIspTextWatcher extends ConfigTextWatcher {

    public TestIspTextWatcher(DebugInfoActivity debugInfoActivity) {
        super("key_isp_test");
    }
}
