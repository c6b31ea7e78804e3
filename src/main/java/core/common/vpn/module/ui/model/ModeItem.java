package core.common.vpn.module.ui.model;

/**
 * One entry of the connect-mode picker: a mode name such as "AUTO", "UDP" or "IKEv2".
 */
public class ModeItem {
    public String mode;
}
