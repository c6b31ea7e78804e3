// Stand-in for the strongSwan engine's security provider (strongSwan LocalCertificateKeyStoreProvider); it offers no key store here.
package com.free.vpn.strongswan.security;

import java.security.Provider;

public class LocalCertificateKeyStoreProvider extends Provider {

    public LocalCertificateKeyStoreProvider() {
        super("LocalCertificateKeyStoreProvider", 1.0, "KeyStore for local certificates");
    }
}
