/*
 * Carries the details of one connection attempt, from app and device identity to server address,
 * timing and result, as plain String fields for fastjson. ReportConnectEvent serializes it to
 * compute its index. DisConnParam.createFromConnectParam copies most of its fields into the
 * disconnect record, so a field added here reaches the disconnect report only if that method
 * copies it too.
 */
package com.free.vpn.tunnel.base.report.param;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class ConnParam {

    /**
     * Fields without JSONField are written under their own names: pk, ver, lang, uuid, ip, isp and
     * country.
     */
    private String pk;

    private String ver;

    private String lang;

    private String uuid;

    private String ip;

    private String isp;

    private String country;

    @JSONField(name = "conn_type")
    private String connType;

    /**
     * The key is con_protocol with a single n, unlike the conn_ prefix of its neighbours.
     * DisConnParam uses the same key, so changing it here alone would make the two reports use
     * different keys.
     */
    @JSONField(name = "con_protocol")
    private String connProtocol;

    @JSONField(name = "conn_ip")
    private String connIP;

    /**
     * Port, ping and the time fields are Strings, so no number format or range is enforced here.
     */
    @JSONField(name = "conn_port")
    private String connPort;

    @JSONField(name = "conn_country_name")
    private String connCountryName;

    @JSONField(name = "conn_ping")
    private String connPing;

    /**
     * createFromConnectParam copies this value as is, so a connect record and the disconnect
     * record derived from it carry the same session_id.
     */
    @JSONField(name = "session_id")
    private String sessionId;

    /**
     * first_install_time and last_update_time are strings whose format is chosen by the caller.
     */
    @JSONField(name = "first_install_time")
    private String firstInstallTime;

    @JSONField(name = "last_update_time")
    private String lastUpdateTime;

    @JSONField(name = "android_sdk")
    private String androidSdk;

    /**
     * network_type and operator are also copied into DisConnParam.
     */
    @JSONField(name = "network_type")
    private String networkType;

    @JSONField(name = "operator")
    private String operator;

    /**
     * conn_result, error_msg, conn_index and conn_consume_time exist only here.
     * createFromConnectParam does not carry them into DisConnParam.
     */
    @JSONField(name = "conn_result")
    private String connResult;

    @JSONField(name = "error_msg")
    private String errorMsg;

    /**
     * This is distinct from the index field of ReportConnectEvent, which is computed from this
     * whole object's JSON, conn_index included.
     */
    @JSONField(name = "conn_index")
    private String connIndex;

    @JSONField(name = "conn_consume_time")
    private String connConsumeTime;

    public String getPk() {
        return pk;
    }

    /**
     * Setters store values with no checks, so null or empty values pass through to the JSON and
     * into the signed index of ReportConnectEvent.
     */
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

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getConnResult() {
        return connResult;
    }

    public void setConnResult(String connResult) {
        this.connResult = connResult;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getConnIndex() {
        return connIndex;
    }

    public void setConnIndex(String connIndex) {
        this.connIndex = connIndex;
    }

    public String getConnConsumeTime() {
        return connConsumeTime;
    }

    public void setConnConsumeTime(String connConsumeTime) {
        this.connConsumeTime = connConsumeTime;
    }
}
