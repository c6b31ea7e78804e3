// Stand-in for the OpenVPN engine's profile store (ics-openvpn ProfileManager), kept in memory: profiles by UUID and the temporary profile.
package core.vpn.openvpn;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.vpn.ui.VpnProfile;

public class ProfileManager {

    public static VpnProfile lastProfile;

    private static ProfileManager instance;

    private final Map<String, VpnProfile> profiles = new HashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    public synchronized void addProfile(VpnProfile profile) {
        profiles.put(profile.getUuidString(), profile);
    }

    public synchronized void removeProfile(Context context, VpnProfile profile) {
        profiles.remove(profile.getUuidString());
        if (lastProfile == profile) {
            lastProfile = null;
        }
    }

    /** The version is raised when asked; a temporary profile stays out of the saved list. */
    public static void saveProfile(Context context, VpnProfile profile, boolean updateVersion, boolean isTemporary) {
        if (updateVersion) {
            profile.version += 1;
        }
        if (isTemporary) {
            lastProfile = profile;
        } else {
            getInstance(context).addProfile(profile);
        }
    }

    public static VpnProfile get(Context context, String uuid) {
        VpnProfile temporary = lastProfile;
        if (temporary != null && temporary.getUuidString().equals(uuid)) {
            return temporary;
        }
        ProfileManager manager = getInstance(context);
        synchronized (manager) {
            return manager.profiles.get(uuid);
        }
    }
}
