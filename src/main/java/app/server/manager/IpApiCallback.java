package app.server.manager;

import app.base2.AppConfig;

/**
 * ip-api.com answer at app start: the whole JSON body is stored when it names the queried ip, as
 * IpApiLoader does.
 */
public class IpApiCallback extends IpInfoCallback {

    public IpApiCallback(ServerManager manager) {
        super(manager, "IpApi", "query", AppConfig.PREF_LAST_IP_API_INFO);
    }
}
