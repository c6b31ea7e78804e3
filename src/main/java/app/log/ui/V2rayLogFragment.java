package app.log.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvetec.ang.service.V2RayVpnService;
import com.free.vpn.tunnel.allconnect.R;

/**
 * V2Ray log tab: reads the engine's log off the main thread each time the tab starts, then
 * LogTextUpdater shows it on the main thread, hides the loading view and scrolls to the end.
 */
public class V2rayLogFragment extends Fragment {

    public TextView logView;
    public View loadingView;
    public ScrollView scrollView;

    /**
     * The fragment as handed to the background read and on to LogTextUpdater.
     */
    public static class FragmentRef {
        public final V2rayLogFragment owner;

        public FragmentRef(V2rayLogFragment owner) {
            this.owner = owner;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log_v2ray, container, false);
        logView = view.findViewById(R.id.log_view);
        loadingView = view.findViewById(R.id.loading_view);
        scrollView = view.findViewById(R.id.scroll_view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadLog();
    }

    public void loadLog() {
        final FragmentRef ref = new FragmentRef(this);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = V2RayVpnService.getLogText();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        new LogTextUpdater(ref, text).invoke(ref.owner);
                    }
                });
            }
        }).start();
    }
}
