/*
 * Carries the details of one ended connection for fastjson output: the same identity, server and
 * session fields as ConnParam, plus the duration and the rx and tx totals. createFromConnectParam
 * seeds a new instance from a ConnParam, and the caller then sets connDuration, rxBytes and
 * txBytes through setters. ReportDisconnectEvent signs the object's JSON when it is built, so
 * those setters must run before the event is created.
 */
package com.free.vpn.tunnel.base.report.param;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class DisConnParam {

    /**
     * Plain fields use their own names as JSON keys. The others take their JSONField names, which
     * match ConnParam's keys where the two classes overlap.
     */
    private String pk;

    private String ver;

    private String lang;

    private String uuid;

    private String ip;

    private String country;

    private String isp;

    @JSONField(name = "conn_type")
    private String connType;

    @JSONField(name = "con_protocol")
    private String connProtocol;

    @JSONField(name = "conn_ip")
    private String connIP;

    @JSONField(name = "conn_port")
    private String connPort;

    @JSONField(name = "conn_country_name")
    private String connCountryName;

    @JSONField(name = "conn_ping")
    private String connPing;

    /**
     * Install and update times come from the ConnParam copy, so they describe the app as it was at
     * connect time.
     */
    @JSONField(name = "first_install_time")
    private String firstInstallTime;

    @JSONField(name = "last_update_time")
    private String lastUpdateTime;

    @JSONField(name = "android_sdk")
    private String androidSdk;

    /**
     * Duration and the rx and tx totals are Strings with no unit enforced, and
     * createFromConnectParam leaves all three null.
     */
    @JSONField(name = "conn_duration")
    private String connDuration;

    @JSONField(name = "session_id")
    private String sessionId;

    /**
     * Written under the short keys rx and tx rather than the Java field names.
     */
    @JSONField(name = "rx")
    private String rxBytes;

    @JSONField(name = "tx")
    private String txBytes;

    @JSONField(name = "operator")
    private String operator;

    @JSONField(name = "network_type")
    private String networkType;

    /**
     * Builds a fresh instance and copies 19 fields one by one through getters and setters. The
     * String references are shared, but Strings cannot change, so later setters on either object
     * do not affect the other. ConnParam's result, error message, connection index and consume
     * time have no counterpart here and are dropped.
     */
    public static DisConnParam createFromConnectParam(ConnParam connectParam) {
        // A null connectParam fails with NullPointerException on the first getter below, so no
        // partly filled object is returned.
        DisConnParam disConnParam = new DisConnParam();
        disConnParam.setPk(connectParam.getPk());
        disConnParam.setVer(connectParam.getVer());
        disConnParam.setLang(connectParam.getLang());
        disConnParam.setUuid(connectParam.getUuid());
        disConnParam.setIp(connectParam.getIp());
        disConnParam.setCountry(connectParam.getCountry());
        disConnParam.setIsp(connectParam.getIsp());
        disConnParam.setConnType(connectParam.getConnType());
        disConnParam.setConnProtocol(connectParam.getConnProtocol());
        disConnParam.setConnIP(connectParam.getConnIP());
        disConnParam.setConnPort(connectParam.getConnPort());
        disConnParam.setConnCountryName(connectParam.getConnCountryName());
        disConnParam.setConnPing(connectParam.getConnPing());
        disConnParam.setFirstInstallTime(connectParam.getFirstInstallTime());
        disConnParam.setLastUpdateTime(connectParam.getLastUpdateTime());
        disConnParam.setAndroidSdk(connectParam.getAndroidSdk());
        // This gives the new record the same session_id value as the connect record it was built
        // from.
        disConnParam.setSessionId(connectParam.getSessionId());
        disConnParam.setOperator(connectParam.getOperator());
        // Adding a field to both classes needs one more copy line here, or the new field stays
        // null in every instance built by this method.
        disConnParam.setNetworkType(connectParam.getNetworkType());
        return disConnParam;
    }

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

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getConnType() {
        return connType;
    }

    public void setConnType(String connType) {
        this.connType = connType;
    }

    public String getConnProtocol() {
        return connProtocol;
    }

    public void setConnProtocol(String connProtocol) {
        this.connProtocol = connProtocol;
    }

    public String getConnIP() {
        return connIP;
    }

    public void setConnIP(String connIP) {
        this.connIP = connIP;
    }

    public String getConnPort() {
        return connPort;
    }

    public void setConnPort(String connPort) {
        this.connPort = connPort;
    }

    public String getConnCountryName() {
        return connCountryName;
    }

    public void setConnCountryName(String connCountryName) {
        this.connCountryName = connCountryName;
    }

    public String getConnPing() {
        return connPing;
    }

    public void setConnPing(String connPing) {
        this.connPing = connPing;
    }

    public String getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(String firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getAndroidSdk() {
        return androidSdk;
    }

    public void setAndroidSdk(String androidSdk) {
        this.androidSdk = androidSdk;
    }

    public String getConnDuration() {
        return connDuration;
    }

    /**
     * Call this after createFromConnectParam and before ReportDisconnectEvent is built, because
     * the event signs the JSON only once.
     */
    public void setConnDuration(String connDuration) {
        this.connDuration = connDuration;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRxBytes() {
        return rxBytes;
    }

    /**
     * Both counters are stored as given, and no check relates rx and tx to the duration or to each
     * other.
     */
    public void setRxBytes(String rxBytes) {
        this.rxBytes = rxBytes;
    }

    public String getTxBytes() {
        return txBytes;
    }

    public void setTxBytes(String txBytes) {
        this.txBytes = txBytes;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
