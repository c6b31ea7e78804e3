package app.base2.net;

/**
 * Host names of the config and report servers, used when no host is stored under the host key.
 */
public class ServerUrls {

    public static final String MAIN_HOST = "api.config-host.example";
    public static final String SHUFFLE_HOST = "api.shuffle-host.example";
    public static final String DEFAULT_HOST = "api.service-host.example";

    /** The host the ads config request names as its "v" parameter. */
    public static String getMainHost() {
        return MAIN_HOST;
    }

    /** The fallback host, asked when the first host gives nothing. */
    public static String getShuffleHost() {
        return SHUFFLE_HOST;
    }

    /** The report host. */
    public static String getDefaultHost() {
        return DEFAULT_HOST;
    }

    /** The "v" parameter of the server-list request: it holds nothing here. */
    public static String getPrimaryKey() {
        return "";
    }
}
