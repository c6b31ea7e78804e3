/*
 * Holds the fields of one ad event for fastjson output, with each field mapped to a fixed short or
 * snake_case key through its JSONField name. Callers fill it through setters. Nested
 * AdRequestParam entries are written as a JSON array under ad_request.
 */
package com.free.vpn.tunnel.base.report.param;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class AdEventParam {

    /**
     * These are candidate values for eventId. Nothing in the class restricts eventId to these
     * three strings.
     */
    public static final String EVENT_TYPE_AD_CLICK = "ad_click";
    public static final String EVENT_TYPE_AD_REQUEST = "ad_request";
    public static final String EVENT_TYPE_AD_SHOW = "ad_show";

    @JSONField(name = "pk")
    private String pk;

    @JSONField(name = "ver")
    private String ver;

    @JSONField(name = "eventid")
    private String eventId;

    @JSONField(name = "lang")
    private String lang;

    @JSONField(name = "uuid")
    private String uuid;

    @JSONField(name = "country")
    private String country;

    @JSONField(name = "ip")
    private String ip;

    @JSONField(name = "isp")
    private String isp;

    /**
     * Defaults to the string "0" rather than null, so this key is written even when no setter is
     * called. Other unset fields stay null, and fastjson by default leaves null fields out.
     */
    @JSONField(name = "conn_ip")
    private String connIp = "0";

    @JSONField(name = "android_sdk")
    private String androidSdk;

    @JSONField(name = "ad_key")
    private String adKey;

    @JSONField(name = "ad_floor")
    private String adFloor;

    @JSONField(name = "ad_place")
    private String adPlace;

    /**
     * A String rather than a number, so the time format and unit are up to the caller.
     */
    @JSONField(name = "ad_request_time")
    private String adRequestTime;

    /**
     * The setter stores the list reference as given without copying it. Changes made to the list
     * afterwards show up in the next serialization.
     */
    @JSONField(name = "ad_request")
    private List<AdRequestParam> adRequestList;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getConnIp() {
        return connIp;
    }

    /**
     * Passing null here replaces the "0" default, and the key can then be omitted from the output.
     */
    public void setConnIp(String connIp) {
        this.connIp = connIp;
    }

    public String getAndroidSdk() {
        return androidSdk;
    }

    public void setAndroidSdk(String androidSdk) {
        this.androidSdk = androidSdk;
    }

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

    public String getAdPlace() {
        return adPlace;
    }

    public void setAdPlace(String adPlace) {
        this.adPlace = adPlace;
    }

    public String getAdRequestTime() {
        return adRequestTime;
    }

    public void setAdRequestTime(String adRequestTime) {
        this.adRequestTime = adRequestTime;
    }

    public List<AdRequestParam> getAdRequestList() {
        return adRequestList;
    }

    public void setAdRequestList(List<AdRequestParam> adRequestList) {
        this.adRequestList = adRequestList;
    }
}
