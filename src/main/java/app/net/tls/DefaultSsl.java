package app.net.tls;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class InsecureSsl {

    /**
     * Captured once at class load, so a later setDefaultHostnameVerifier call does not change what
     * allowAllHostnames delegates to.
     */
    private static final HostnameVerifier platformHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Checks host names with the platform's default verifier.
     */
    public static final HostnameVerifier allowAllHostnames = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return platformHostnameVerifier.verify(s, sslSession);
        }
    };

    /**
     * The JVM default factory, fetched once when the class loads.
     */
    public static final SSLSocketFactory trustAllSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
}
