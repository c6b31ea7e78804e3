/*
 * Single server entry, the child row (type and level 1) in the expandable list, holding location,
 * host, port and login data. Its name getters swap in the localized fast-server label for fast
 * servers. Equality and hashing use five identity fields, and clone builds a fresh item from
 * copied fields.
 */
package vpn.server.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.free.vpn.tunnel.allconnect.R;

import app.server.manager.ServerManager;
import app.vpn.connect.ConnectionState;
import app.base2.util.AppContext;

public class ServerItem extends AbstractExpandableItem implements MultiItemEntity {

    public String country;
    public String countryName;
    public String region;
    public String city;
    public String alias;
    public String host;
    public String protocol;
    public String username;

    public int port;
    public int natPort;
    public long timeoutMs;
    public double score;

    public int load;

    public boolean selected;
    public boolean fast;
    public boolean favorite;
    public String remark;

    public int serverType;

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    public String getDisplayName() {
        // Unlike getServerName, the fast label shows only while the connection is DISABLED; while
        // connecting or connected, a fast server shows its countryName.
        boolean disconnected = ServerManager.getInstance().connectState == ConnectionState.DISABLED;
        if (fast && disconnected) {
            return AppContext.getInstance().getString(R.string.fast_server_name);
        } else {
            return countryName;
        }
    }

    public String getServerName() {
        if (fast) {
            return AppContext.getInstance().getString(R.string.fast_server_name);
        } else {
            return countryName;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            //是同一个对象
            return true;
        }
        if (o == null) {
            return false;
        }
        if (ServerItem.class != o.getClass()) {
            return false;
        }
        ServerItem other = (ServerItem) o;

        // These five fields must be non-null on this item, since equals is called on them
        // directly. Port, protocol and the other fields are not compared, so items that differ
        // only in port are equal.
        if (!country.equals(other.country)) {
            return false;
        }

        if (!countryName.equals(other.countryName)) {
            return false;
        }

        if (!alias.equals(other.alias)) {
            return false;
        }

        if (!host.equals(other.host)) {
            return false;
        }

        return username.equals(other.username);
    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals with the usual multiply-by-31 scheme, so equal
        // items have equal hashes.
        int result = country.hashCode();
        result = 31 * result + countryName.hashCode();
        result = 31 * result + alias.hashCode();
        result = 31 * result + host.hashCode();
        result = 31 * result + username.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Only location, host and ports are printed; username and protocol are not included.
        return "ServerBean{" +
                "country='" + country + '\'' +
                ", countryName='" + countryName + '\'' +
                ", aliaName='" + alias + '\'' +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", natPort=" + natPort +
                '}';
    }

    @Override
    public Object clone() {
        // Builds a new item instead of calling super.clone, so no CloneNotSupportedException can
        // arise. Strings are shared references, and any state of the expandable base class starts
        // as a fresh item's would.
        ServerItem clone = new ServerItem();
        clone.country = this.country;
        clone.countryName = this.countryName;
        clone.region = this.region;
        clone.city = this.city;
        clone.alias = this.alias;
        clone.protocol = this.protocol;
        clone.load = this.load;
        clone.fast = this.fast;
        clone.favorite = this.favorite;
        clone.remark = this.remark;
        clone.host = this.host;
        clone.username = this.username;
        clone.score = this.score;
        clone.serverType = this.serverType;
        clone.timeoutMs = this.timeoutMs;
        clone.port = this.port;
        clone.selected = this.selected;
        clone.natPort = this.natPort;
        return clone;
    }
}
