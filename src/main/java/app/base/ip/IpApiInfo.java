package app.base.ip;

/**
 * The answer of the ip-api.com lookup, as AppUtils.parseIpLocation fills it. "ip" is the answer's
 * "query" field.
 */
public class IpApiInfo {
    public String ip;
    public String city;
    public String country;
    public String countryCode;
    public String regionName;
    public String isp;
    public String asn;
    public double lat;
    public double lon;
}
