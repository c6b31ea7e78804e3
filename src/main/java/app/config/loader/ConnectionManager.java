/*
 * Process-wide singleton holding the main-thread handler, the listener list and the timing fields
 * used by the config loader, and choosing which server to save as current. selectServer sorts
 * candidates with ServerComparator and favours the preferred country. When the chosen server's
 * timeoutMs is 1000 or more, it falls back to a faster or a shuffled pick.
 */
package app.config.loader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.vpn.base.AppLog;

import app.util2.AppUtils;
import app.server.list.ServerComparator;
import app.server.manager.ServerManager;
import vpn.server.model.ServerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConnectionManager {
    public static ConnectionManager instance;
    public final List<Listener> listeners = new ArrayList();
    /**
     * Bound to the main looper, so progress and apply tasks posted here run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by ConfigLoaderThread in epoch milliseconds and subtracted from the current time to log
     * how long each phase took.
     */
    public long loadStartTime;
    public long pingStartTime;

    // Picks the best server, preferring the given country; when the best one
    // answers slowly (>= 1000) a random server is taken instead.
    public void selectServer(List<ServerItem> servers, String country, int skipCountry) {
        ServerItem serverItem;
        // An empty list saves nothing, leaving the current server as it was.
        if (!servers.isEmpty()) {
            // Sorting and shuffling work on this copy, so the caller's list keeps its order.
            List<ServerItem> candidates = new ArrayList<>(servers);
            List<ServerItem> countryServers = AppUtils.getServerListByLocationList(Collections.singletonList(country), candidates);
            // The country is ignored when skipCountry is non-zero, when the country is empty or
            // when no server matches it. Example: skipCountry 0 and "US" with matching servers
            // takes the else branch.
            if (skipCountry != 0 || TextUtils.isEmpty(country) || countryServers.isEmpty()) {
                Collections.sort(candidates, ServerComparator.INSTANCE);
                serverItem = candidates.get(0);
                // A best server with timeoutMs 1500 is replaced by a random one from the whole
                // list, which may itself be slow.
                if (serverItem != null && serverItem.timeoutMs >= 1000) {
                    Collections.shuffle(candidates);
                    serverItem = candidates.get(0);
                }
            } else {
                Collections.sort(countryServers, ServerComparator.INSTANCE);
                serverItem = countryServers.get(0);
                // When the best country server is slow, the overall fastest is taken if it is
                // under 1000 or null; otherwise a random server from the whole list is taken.
                if (serverItem != null && serverItem.timeoutMs >= 1000) {
                    Collections.sort(candidates, ServerComparator.INSTANCE);
                    ServerItem fastest = candidates.get(0);
                    if (fastest != null) {
                        AppLog.log(ConnectionManager.class.getSimpleName() + " 1 1000 c = " + fastest.getDisplayName() + " i = " + fastest.host + " l = " + fastest.serverType);
                    }
                    if (fastest == null || fastest.timeoutMs < 1000) {
                        serverItem = fastest;
                    } else {
                        Collections.shuffle(candidates);
                        serverItem = candidates.get(0);
                        if (serverItem != null) {
                            AppLog.log(ConnectionManager.class.getSimpleName() + " 2 1000 c = " + serverItem.getDisplayName() + " i = " + serverItem.host + " l = " + serverItem.serverType);
                        }
                    }
                }
            }
            ServerManager.getInstance().saveCurrentServer(serverItem);
        }
    }

    /**
     * Lazily creates the single instance under the class lock on the first call.
     */
    public static ConnectionManager getInstance() {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Callbacks for following the load and ping phases of the config loader.
     */
    public interface Listener {
        void onLoadFinished();

        void onLoadStarted();

        void onPingStarted();

        void onPingFinished();
    }
}
