/*
 * Runs the two IP lookup loaders one after the other on the test thread against the stub server
 * and checks what AppConfig reads back. The shared latch of two counts down once per finished
 * loader. Once the second loader has answered, its ISP string is the one AppConfig returns, while
 * ip and country stay the same.
 */
package app.net.ping;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import app.base2.AppConfig;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class IpLookupLoaderTest {

    @Test
    public void appConfigReadsWhatTheLookupsAnswered() throws Exception {
        TestEnv.startStubServer();
        CountDownLatch latch = new CountDownLatch(2);

        // ip-api.com alone: its ip, ISP and country code
        new IpApiLoader(latch).run();
        assertEquals(1, latch.getCount());
        assertEquals("127.0.0.1", AppConfig.getIp());
        assertEquals("Loopback Networks", AppConfig.getIsp());
        assertEquals("US", AppConfig.getLastCountry());

        // once ipinfo.io has answered, its record comes first
        new IpInfoLoader(latch).run();
        assertEquals(0, latch.getCount());
        assertEquals("AS64500 Loopback Networks", AppConfig.getIsp());
        assertEquals("127.0.0.1", AppConfig.getIp());
        assertEquals("US", AppConfig.getCountryCode());
    }
}
