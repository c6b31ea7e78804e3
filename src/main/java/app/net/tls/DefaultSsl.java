package app.net.tls;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class DefaultSsl {

    /**
     * Captured once at class load, so a later setDefaultHostnameVerifier call does not change what
     * defaultHostnameVerifier delegates to.
     */
    private static final HostnameVerifier platformHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Checks host names with the platform's default verifier.
     */
    public static final HostnameVerifier defaultHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            return platformHostnameVerifier.verify(hostname, sslSession);
        }
    };

    /**
     * The JVM default factory, fetched once when the class loads.
     */
    public static final SSLSocketFactory defaultSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
}
