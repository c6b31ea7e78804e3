/*
 * Holds one ad placement's settings as plain public fields, with defaults for interval, overlay
 * color, retries, style and priority. Each is-method compares name against one fixed placement
 * name.
 */
package ads.place;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdConfig {

    public String name;

    public int intervalSeconds = 30;
    public String backgroundColor = "#5c000000"; //ffffff，ffの不透明度に対応。

    public int width;
    public int height;

    public List<AdUnit> adUnits;

    public int maxRetry = 3;

    public int style = 1;
    public int count;
    public int timeout;
    public int priority = 1;

    /**
     * serialize = false keeps these derived checks out of fastjson output, and TextUtils.equals
     * makes a null name return false.
     */
    @JSONField(serialize = false)
    public boolean isVpnConn() {
        return TextUtils.equals(name, "vpn_conn");
    }

    @JSONField(serialize = false)
    public boolean isVpnShouye2() {
        return TextUtils.equals(name, "vpn_shouye2");
    }

    @JSONField(serialize = false)
    public boolean isVpnQidong() {
        return TextUtils.equals(name, "vpn_qidong");
    }

    @JSONField(serialize = false)
    public boolean isVpnClose() {
        return TextUtils.equals(name, "vpn_close");
    }

    @JSONField(serialize = false)
    public boolean isVpnMsg() {
        return TextUtils.equals(name, "vpn_msg");
    }


}
