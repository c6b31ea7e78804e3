/*
 * Describes one ad request entry inside an ad event: key, floor, format and a match value, each
 * written under the JSON key given by its JSONField name.
 */
package com.free.vpn.tunnel.base.report.param;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class AdRequestParam {

    /**
     * The codes are the strings "1" and "0", so they serialize as quoted text, not as JSON
     * booleans or numbers.
     */
    public static final String REQUEST_SUCCESS = "1";
    public static final String REQUEST_FAILED = "0";

    @JSONField(name = "ad_key")
    private String adKey;

    @JSONField(name = "ad_floor")
    private String adFloor;

    @JSONField(name = "ad_format")
    private String adFormat;

    @JSONField(name = "match")
    private String match;

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getAdFloor() {
        return adFloor;
    }

    public void setAdFloor(String adFloor) {
        this.adFloor = adFloor;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }
}
