/*
 * Connection phases; DISABLED is the disconnected state checked elsewhere in these files.
 */
package app.vpn.connect;

public enum ConnectionState {
    SELECTING, LOADING, DISABLED, CONNECTING, CONNECTED, TESTING, DISCONNECTING, AUTH_ERROR
}
