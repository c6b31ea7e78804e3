package app.server.manager;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base2.AppConfig;
import app.vpn.base.AppLog;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class IpLookupCallbackTest {

    @Test
    public void theSplashLookupsStoreWhatTheServicesAnswered() throws Exception {
        TestEnv.startStubServer();
        // as SplashActivity starts them
        ServerManager serverManager = ServerManager.getInstance();
        AppLog.request("https://ipinfo.io/json").enqueue(new IpInfoCallback(serverManager));
        AppLog.request("http://ip-api.com/json").enqueue(new IpApiCallback(serverManager));
        TestEnv.waitUntil(() -> AppConfig.getLastIpInfo() != null && AppConfig.getLastIpApiInfo() != null);

        assertEquals("127.0.0.1", AppConfig.getLastIpInfo().ip);
        assertEquals("US", AppConfig.getLastIpInfo().country);
        assertEquals("Loopback Networks", AppConfig.getLastIpApiInfo().isp);
        assertEquals("127.0.0.1", AppConfig.getIp());
        assertEquals("AS64500 Loopback Networks", AppConfig.getIsp());
    }
}
