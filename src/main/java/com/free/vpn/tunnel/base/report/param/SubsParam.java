/*
 * Holds one subscription purchase for fastjson output: app and device identity, product, price and
 * currency, order and token details, install times and a from_page value. Every field is a String
 * set through setters, and only currency has a default. Fields with JSONField are written under
 * snake_case keys, and the rest under their Java names.
 */
package com.free.vpn.tunnel.base.report.param;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class SubsParam {

    /**
     * pk, ver, lang, uuid, ip, country, isp, sku, trial, currency and price have no JSONField, so
     * their JSON keys equal the field names.
     */
    private String pk;

    private String ver;

    private String lang;

    private String uuid;

    private String ip;

    private String country;

    private String isp;

    private String sku;

    /**
     * trial is a String, not a boolean, so the caller decides its encoding and it is written as
     * quoted text.
     */
    private String trial;

    /**
     * Starts as "USD", so an instance reports that currency unless setCurrency is called.
     */
    private String currency = "USD";

    /**
     * price is text with no number check. It is not tied to currency here, so the caller must keep
     * the two consistent.
     */
    private String price;

    @JSONField(name = "order_id")
    private String orderId;

    @JSONField(name = "purchase_time")
    private String purchaseTime;

    @JSONField(name = "first_install_time")
    private String firstInstallTime;

    @JSONField(name = "last_update_time")
    private String lastUpdateTime;

    @JSONField(name = "android_sdk")
    private String androidSdk;

    /**
     * purchase_token and order_id are stored as given, with no format check.
     */
    @JSONField(name = "purchase_token")
    private String purchaseToken;

    /**
     * auto_renewing is text, like trial, so any boolean must be converted by the caller.
     */
    @JSONField(name = "auto_renewing")
    private String autoRenewing;

    @JSONField(name = "from_page")
    private String fromPage;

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

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getTrial() {
        return trial;
    }

    public void setTrial(String trial) {
        this.trial = trial;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Overwrites the USD default. Passing null drops the currency key, since fastjson by default
     * leaves null fields out.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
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

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getAutoRenewing() {
        return autoRenewing;
    }

    public void setAutoRenewing(String autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }
}
