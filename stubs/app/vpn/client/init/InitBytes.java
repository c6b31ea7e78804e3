// Stand-in for the app's bundled byte blob: it holds nothing.
package app.vpn.client.init;

public final class InitBytes {

    public static final byte[] DATA = new byte[0];

    private InitBytes() {
    }
}
