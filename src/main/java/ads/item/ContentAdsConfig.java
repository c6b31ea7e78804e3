/*
 * JSON model that fastjson parses from "app_status" and "ads_list", pairing a status code with the
 * list of ContentAd entries; toString prints both.
 */
package ads.item;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class ContentAdsConfig {
    @JSONField(name = "app_status")
    public int appStatus;
    @JSONField(name = "ads_list")
    public List<ContentAd> adsList;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ContentAdsConfig{");
        sb.append("appStatus=").append(appStatus);
        sb.append(", adsList=").append(adsList);
        sb.append('}');
        return sb.toString();
    }
}
