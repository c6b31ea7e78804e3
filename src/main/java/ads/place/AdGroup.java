/*
 * Pairs a group name with its list of placement configs.
 */
package ads.place;

import java.util.List;

public class AdGroup {

    public String name;

    public List<AdConfig> ads;

}
