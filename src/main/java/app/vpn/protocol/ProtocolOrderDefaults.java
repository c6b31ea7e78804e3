/*
 * Interface with no methods, whose DEFAULT constant is an empty anonymous instance.
 */
package app.vpn.protocol;

public interface ProtocolOrderDefaults {
    ProtocolOrderDefaults DEFAULT = new ProtocolOrderDefaults() {};
}
