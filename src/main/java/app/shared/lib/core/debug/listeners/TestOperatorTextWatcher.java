package app.shared.lib.core.debug.listeners;

import com.free.vpn.tunnel.allconnect.debug.DebugInfoActivity;

/**
 * Debug screen: etTestOperator writes the test operator name.
 */
public class TestOperatorTextWatcher extends ConfigTextWatcher {

    public TestOperatorTextWatcher(DebugInfoActivity debugInfoActivity) {
        super("key_operator_test");
    }
}
