package app.shared.lib.core.debug.listeners;

import com.free.vpn.tunnel.allconnect.debug.DebugInfoActivity;

/**
 * Debug screen: etFixIP writes the fixed IP that the enableFixIP switch needs.
 */
public class FixIpTextWatcher extends ConfigTextWatcher {

    public FixIpTextWatcher(DebugInfoActivity debugInfoActivity) {
        super("key_fix_ip");
    }
}
