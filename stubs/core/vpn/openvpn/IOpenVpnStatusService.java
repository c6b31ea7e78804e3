// Stand-in for the OpenVPN status service's binder interface (ics-openvpn IServiceStatus, here only the password hand-over), in-process only.
package core.vpn.openvpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenVpnStatusService extends IInterface {

    /** type 3 is the auth password (ics-openvpn PasswordCache.AUTHPASSWORD). */
    void sendProfileInfo(String uuid, int type, String password) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVpnStatusService {
        public static final String DESCRIPTOR = "core.vpn.openvpn.IOpenVpnStatusService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenVpnStatusService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOpenVpnStatusService) {
                return (IOpenVpnStatusService) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
