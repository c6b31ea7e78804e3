/*
 * Sends a connect report, a disconnect report and an ad-show report through the real reporters to
 * the stub server and checks each body. The bodies are told apart by their keys. Each body's keys
 * must be a subset of the JSON names of its param class, so a key the class does not declare fails
 * the test. Duration and traffic for the disconnect are set by hand. Its uuid must match the
 * connect report's uuid.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.free.vpn.tunnel.base.report.param.AdEventParam;
import com.free.vpn.tunnel.base.report.param.ConnParam;
import com.free.vpn.tunnel.base.report.param.DisConnParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.base2.AppConfig;
import app.base2.traffic.ConnectionTimer;
import app.server.manager.ServerManager;
import app.vpn.connect.ConnectAgent;
import stubserver.StubServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {

    /** The JSON names of a param class's fields. */
    private static Set<String> jsonNames(Class<?> type) {
        Set<String> names = new HashSet<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                JSONField annotation = field.getAnnotation(JSONField.class);
                names.add(annotation != null ? annotation.name() : field.getName());
            }
        }
        return names;
    }

    @Test
    public void connectDisconnectAndAdReportsReachTheReportServer() throws Exception {
        TestEnv.startStubServer();
        ServerManager serverManager = ServerManager.getInstance();
        // The stub's config file, loaded as the local config, gives the current server the connect
        // report names.
        String config = new String(Files.readAllBytes(new File(StubServer.dataDir, "config.json").toPath()),
                StandardCharsets.UTF_8);
        serverManager.loadLocalConfig(true, config);
        ConnectAgent agent = ConnectAgent.getInstance();

        // connected, as the agent reports it
        ConnectAgent.reportConnect(agent, true, null);
        // a minute later, 5000 bytes down and 1200 up, disconnected
        serverManager.connectedAt = System.currentTimeMillis() - 60000;
        serverManager.disconnectedAt = System.currentTimeMillis();
        ConnectionTimer timer = ConnectionTimer.getInstance();
        // Traffic is the difference of total and start: 5100 - 100 = 5000 received, 1300 - 100 =
        // 1200 sent.
        timer.startRxBytes = 100;
        timer.totalRxBytes = 5100;
        timer.startTxBytes = 100;
        timer.totalTxBytes = 1300;
        agent.canReportDisconnect = true;
        agent.reportDisconnect();
        // an ad shown while ads are allowed
        AppConfig.getInstance().adsAllowed = true;
        AdReporter.reportAdShow("vpn_conn", "stub-interstitial-connect", "");

        // Reports are posted off the test thread; wait until all three bodies have arrived.
        TestEnv.waitUntil(() -> StubServer.reports.size() >= 3);
        Map<String, JSONObject> byKind = new HashMap<>();
        for (String body : StubServer.reports) {
            JSONObject json = JSON.parseObject(body);
            // Only the ad body has eventid and only the disconnect body has conn_duration; a body
            // with neither is the connect report.
            String kind = json.containsKey("eventid") ? "ad" : json.containsKey("conn_duration") ? "disconnect" : "connect";
            byKind.put(kind, json);
        }
        // Three distinct kinds, so none is missing and each lookup below is non-null.
        assertEquals(3, byKind.size());
        // reports travel over TLS
        assertFalse(StubServer.plainPaths.contains("/report.php"));

        JSONObject connect = byKind.get("connect");
        // Containment goes one way: a declared field may be absent from the body, since fastjson
        // leaves out null fields.
        assertTrue(jsonNames(ConnParam.class).containsAll(connect.keySet()));
        assertEquals("1", connect.getString("conn_result"));
        assertEquals("127.0.0.1", connect.getString("conn_ip"));
        assertEquals(serverManager.getCurrentServer().countryName, connect.getString("conn_country_name"));

        JSONObject disconnect = byKind.get("disconnect");
        assertTrue(jsonNames(DisConnParam.class).containsAll(disconnect.keySet()));
        assertEquals("60", disconnect.getString("conn_duration"));
        assertEquals("5000", disconnect.getString("rx"));
        assertEquals("1200", disconnect.getString("tx"));
        assertEquals(connect.getString("uuid"), disconnect.getString("uuid"));

        JSONObject ad = byKind.get("ad");
        assertTrue(jsonNames(AdEventParam.class).containsAll(ad.keySet()));
        assertEquals("ad_show", ad.getString("eventid"));
        assertEquals("vpn_conn", ad.getString("ad_place"));
        assertEquals("stub-interstitial-connect", ad.getString("ad_key"));
    }
}
