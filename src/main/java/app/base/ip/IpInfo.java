package app.base.ip;

/**
 * The answer of the ipinfo.io lookup, as AppUtils.parseIpInfo fills it. "loc" is "lat,lon" and
 * "org" the network's owner ("AS... name").
 */
public class IpInfo {
    public String ip;
    public String city;
    public String region;
    public String country;
    public String loc;
    public String org;
}
