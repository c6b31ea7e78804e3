// Stand-in for the OpenVPN engine's control binder interface (ics-openvpn IOpenVPNServiceInternal), in-process only.
package core.vpn.openvpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenVpnService extends IInterface {

    boolean stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVpnService {
        public static final String DESCRIPTOR = "core.vpn.openvpn.IOpenVpnService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenVpnService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOpenVpnService) {
                return (IOpenVpnService) local;
            }
            // A binder from another process gives null here, where an AIDL stub would wrap it in a
            // proxy.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
