/*
 * Maps each ad to a running total of placement weights, so a TreeMap lookup can pick ads by
 * weight.
 */
package ads.core;

import ads.item.AdObject;

import java.util.List;
import java.util.TreeMap;

public class WeightedAdSources {
    // key为累计权重，value为对应的广告
    public final TreeMap<Double, AdObject> weightedAds = new TreeMap<>();

    public WeightedAdSources(List<AdObject> ads) {
        for (AdObject currentAd : ads) {
            // Example: weights 2, 3 and 5 give keys 2, 5 and 10. A zero weight repeats the
            // previous key and replaces that entry's ad.
            double aggregatedWeight = weightedAds.size() == 0 ? 0 : weightedAds.lastKey();
            weightedAds.put(aggregatedWeight + currentAd.placement.weight, currentAd);
        }
    }
}
