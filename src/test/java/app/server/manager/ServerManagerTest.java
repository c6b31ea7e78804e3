/*
 * Checks that ServerManager keeps the chosen server across a fresh singleton, with its protocol
 * and after a local config reload. Also checks that a cloned ServerItem equals and hashes like its
 * original and keeps its flag fields.
 */
package app.server.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;

import testsupport.TestEnv;
import vpn.server.model.ServerItem;

@RunWith(RobolectricTestRunner.class)
public class ServerManagerTest {

    @Test
    public void aSelectedServerIsCurrentAfterARestart() throws Exception {
        ServerManager manager = TestEnv.loadStubConfig();
        ServerItem selected = null;
        // Keeps the last server that differs from the current one, so the saved choice really
        // differs from the default; it stays null if every server equals the current one.
        for (ServerItem item : manager.getServerList()) {
            if (!item.equals(manager.getCurrentServer())) {
                selected = item;
            }
        }
        manager.saveCurrentServer(selected);

        // the app starts again: a new ServerManager on the store
        ServerManager.instance = null;
        assertEquals(selected, ServerManager.getInstance().getCurrentServer());
        assertEquals(selected.protocol, ServerManager.getInstance().getCurrentServer().protocol);
        // Reloading the local config must not put a default server back in place of the saved
        // choice.
        ServerManager.getInstance().loadLocalConfig(false, null);
        assertEquals(selected, ServerManager.getInstance().getCurrentServer());
    }

    @Test
    public void aClonedServerEqualsItsOriginal() throws Exception {
        ServerItem server = TestEnv.loadStubConfig().getServerList().get(0);
        server.fast = true;
        server.favorite = true;
        ServerItem clone = (ServerItem) server.clone();
        // A HashSet lookup needs an equal hashCode as well as equals, so this one check covers
        // both.
        assertTrue(new HashSet<>(Collections.singletonList(server)).contains(clone));
        assertTrue(clone.fast && clone.favorite);
    }
}
