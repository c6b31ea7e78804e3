// Stand-in for the strongSwan engine's state service (strongSwan VpnStateService): holds the IKEv2 state and error and tells registered listeners on the main thread.
package com.free.vpn.strongswan.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The state only changes through setState and setError. Unlike strongSwan's service, this one has
 * no unregisterListener, no profile, and no connect or disconnect, so a registered listener stays
 * registered.
 */
public class VpnStateService extends Service {

    /** The order is the engine's; ConnectAgent switches on it. */
    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
    }

    public enum ErrorState {
        NO_ERROR,
        AUTH_FAILED,
        PEER_AUTH_FAILED,
        LOOKUP_FAILED,
        UNREACHABLE,
        GENERIC_ERROR,
        PASSWORD_MISSING,
        CERTIFICATE_UNAVAILABLE,
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VpnStateListener> listeners = new ArrayList<>();
    private State state = State.DISABLED;
    private ErrorState errorState = ErrorState.NO_ERROR;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void registerListener(VpnStateListener listener) {
        listeners.add(listener);
    }

    public State getState() {
        return state;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    /** A new connection starts without an error. */
    public void setState(final State newState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (newState == State.CONNECTING) {
                    errorState = ErrorState.NO_ERROR;
                }
                if (state != newState) {
                    state = newState;
                    notifyListeners();
                }
            }
        });
    }

    public void setError(final ErrorState error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorState != error) {
                    errorState = error;
                    notifyListeners();
                }
            }
        });
    }

    private void notifyListeners() {
        for (VpnStateListener listener : new ArrayList<>(listeners)) {
            listener.stateChanged();
        }
    }
}
