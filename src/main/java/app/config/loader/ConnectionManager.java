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
    public Handler handler = new Handler(Looper.getMainLooper());
    public long loadStartTime;
    public long pingStartTime;

    // Picks the best server, preferring the given country; when the best one
    // answers slowly (>= 1000) a random server is taken instead.
    public void selectServer(List<ServerItem> list, String str, int i) {
        ServerItem serverItem;
        if (!list.isEmpty()) {
            ArrayList arrayList = new ArrayList(list);
            List<ServerItem> filterServersByCountry = AppUtils.getServerListByLocationList(Collections.singletonList(str), arrayList);
            if (i != 0 || TextUtils.isEmpty(str) || ((ArrayList) filterServersByCountry).isEmpty()) {
                Collections.sort(arrayList, ServerComparator.INSTANCE);
                serverItem = (ServerItem) arrayList.get(0);
                if (serverItem != null && serverItem.timeoutMs >= 1000) {
                    Collections.shuffle(arrayList);
                    serverItem = (ServerItem) arrayList.get(0);
                }
            } else {
                Collections.sort(filterServersByCountry, ServerComparator.INSTANCE);
                serverItem = (ServerItem) filterServersByCountry.get(0);
                if (serverItem != null && serverItem.timeoutMs >= 1000) {
                    Collections.sort(arrayList, ServerComparator.INSTANCE);
                    ServerItem serverItem2 = (ServerItem) arrayList.get(0);
                    if (serverItem2 != null) {
                        AppLog.log(ConnectionManager.class.getSimpleName() + " 1 1000 c = " + serverItem2.getDisplayName() + " i = " + serverItem2.host + " l = " + serverItem2.serverType);
                    }
                    if (serverItem2 == null || serverItem2.timeoutMs < 1000) {
                        serverItem = serverItem2;
                    } else {
                        Collections.shuffle(arrayList);
                        serverItem = (ServerItem) arrayList.get(0);
                        if (serverItem != null) {
                            AppLog.log(ConnectionManager.class.getSimpleName() + " 2 1000 c = " + serverItem.getDisplayName() + " i = " + serverItem.host + " l = " + serverItem.serverType);
                        }
                    }
                }
            }
            ServerManager.getInstance().saveCurrentServer(serverItem);
        }
    }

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

    public interface Listener {
        void onFail();

        void onReady();

        void onStart();

        void onStop();
    }
}
