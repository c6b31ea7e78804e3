package app.server.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestEnv;
import vpn.server.model.ServerItem;

@RunWith(RobolectricTestRunner.class)
public class ServerManagerTest {

    @Test
    public void aSelectedServerIsCurrentAfterARestart() throws Exception {
        ServerManager manager = TestEnv.loadStubConfig();
        ServerItem selected = null;
        for (ServerItem item : manager.getServerList()) {
            if (!item.equals(manager.getCurrentServer())) {
                selected = item;
            }
        }
        manager.saveCurrentServer(selected);

        // the app starts again: a new ServerManager on the store
        ServerManager.instance = null;
        assertEquals(selected, ServerManager.getInstance().getCurrentServer());
        ServerManager.getInstance().loadLocalConfig(false, null);
        assertEquals(selected, ServerManager.getInstance().getCurrentServer());
    }
}
