/*
 * Top-level group row of an expandable server list, with item type and level 0 against
 * ServerItem's 1, holding ServerItem children. Its timeout comes from the first server in the
 * group, and equality and hashing depend on country alone.
 */
package vpn.server.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.util2.AppUtils;

public class ServerGroupItem extends
        AbstractExpandableItem<ServerItem> implements MultiItemEntity {

    /**
     * Used by getTimeout only when the group yields no first server.
     */
    public long defaultTimeout = 1000;
    public String country;
    public String title;
    public String serverName;
    public boolean autoConnect;
    public boolean expanded;
    public int sortIndex;

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public long getTimeout() {
        ServerItem serverItem = AppUtils.getFirstServerInGroup(this);
        if (serverItem != null) {
            return serverItem.timeoutMs;
        } else {
            return defaultTimeout;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // getClass rather than instanceof means a subclass instance never equals a plain group.
        if (obj == null || ServerGroupItem.class != obj.getClass()) {
            return false;
        }

        ServerGroupItem other = (ServerGroupItem) obj;

        // Two groups with the same country are equal whatever their titles or flags, and two null
        // countries also match.
        if (country != null ? !country.equals(other.country) :
                other.country != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A null country hashes to 0, matching equals.
        return country != null ? country.hashCode() : 0;
    }
}
