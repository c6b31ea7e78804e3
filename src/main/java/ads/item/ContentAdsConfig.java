package ads.item;

import java.util.List;

import i.b.a.h.b;

/**
 * Holds the app status and the list of content ads. adsList stays null until it is assigned.
 */
public class ContentAdsConfig {
    @b(name = "app_status")
    public int appStatus;
    @b(name = "ads_list")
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
