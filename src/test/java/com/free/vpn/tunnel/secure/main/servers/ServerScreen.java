package com.free.vpn.tunnel.secure.main.servers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import ads.core.AdManager;
import app.server.manager.ServerManager;
import app.vpn.connect.ConnectAgent;
import app.vpn.connect.ConnectionState;
import testsupport.TestEnv;
import vpn.server.model.ServerGroupItem;
import vpn.server.model.ServerItem;

/** Opens the servers screen as the main screen does and reaches its rows (test helper). */
public final class ServerScreen {

    private ServerScreen() {
    }

    /**
     * What a fresh start of the app has: no purchase, an agent and an ad manager of this
     * application (singletons outlive a test), the stub server and its server list loaded as the
     * app loads it.
     */
    public static void prepare() throws Exception {
        release();
        TestEnv.startStubServer();
        TestEnv.loadStubConfig();
    }

    /** Drops the purchase and the singletons a test changed, so that they reach no other test. */
    public static void release() {
        TestEnv.resetBilling();
        TestEnv.dropConnectAgent();
        AdManager.instance = null;
    }

    /** The state an engine's CONNECTED report leaves once past the signature check. */
    public static void connected() {
        ConnectAgent.getInstance().connectionState = ConnectionState.CONNECTED;
        ServerManager.getInstance().onConnectStateChanged(ConnectionState.CONNECTED);
    }

    /** The screen as MainActivity's location menu starts it (free mode). */
    public static ServerListActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), ServerListActivity.class)
                .putExtra("key_show_free_servers", true));
    }

    public static ServerListActivity open(Intent intent) {
        return Robolectric.buildActivity(ServerListActivity.class, intent).setup().get();
    }

    /** The position of the country row (not the pinned one) or of the server row with this alias. */
    public static int position(RecyclerView list, String name) {
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            if (item instanceof ServerGroupItem && !((ServerGroupItem) item).expanded
                    && name.equals(((ServerGroupItem) item).country)
                    || item instanceof ServerItem && name.equals(((ServerItem) item).alias)) {
                return i;
            }
        }
        return -1;
    }

    /** The row view at the adapter position, scrolled into view and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper's tasks one at a time until the condition holds, 30 s at most. */
    public static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(2);
        }
    }

    /** Runs the main looper until the condition holds (background work posts to it), 30 s at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
