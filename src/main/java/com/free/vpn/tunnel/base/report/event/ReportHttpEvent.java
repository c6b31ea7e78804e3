/*
 * Records the outcome of one HTTP report attempt: the retry count, result code, message and
 * request param, plus five country readings taken when the object is built. The constructor signs
 * the param's JSON into index and stamps the time, so the object is a snapshot. Later changes to
 * the param's contents or to AppConfig values do not reach index or the country fields. Ordinals 0
 * to 11 fix the JSON key order.
 */
package com.free.vpn.tunnel.base.report.event;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import app.base2.AppConfig;
import app.base.core.module.common.util.SignUtils;
import app.base2.util.TimeUtils;

import java.util.Locale;

@Keep
public class ReportHttpEvent {

    @JSONField(ordinal = 0)
    private String index;

    @JSONField(ordinal = 1)
    private String time;

    @JSONField(ordinal = 2)
    private int retryCount;

    @JSONField(ordinal = 3)
    private String code;

    /**
     * Not set by the constructor, so it stays false until setFinalReportSuccess is called.
     */
    @JSONField(ordinal = 4)
    private boolean finalReportSuccess;

    @JSONField(ordinal = 5)
    private String msg;

    /**
     * Typed as Object, so any bean or map can be attached. fastjson serializes whatever runtime
     * type it holds, and the constructor serializes the same value once more to derive index.
     */
    @JSONField(ordinal = 6)
    private Object param;

    @JSONField(ordinal = 7)
    private String currentUserCountry;

    @JSONField(ordinal = 8)
    private String simCountryIso;

    @JSONField(ordinal = 9)
    private String simNetworkIso;

    @JSONField(ordinal = 10)
    private String ipCountry;

    @JSONField(ordinal = 11)
    private String localeCountry;

    public ReportHttpEvent(int retryCount, String code, String msg, Object param) {
        this.retryCount = retryCount;
        this.code = code;
        this.msg = msg;
        this.param = param;
        this.index = SignUtils.sign(JSON.toJSONString(param));
        this.time = TimeUtils.format(System.currentTimeMillis(), AppConfig.dateFormat);
        // Four country values are read from AppConfig and one from the device locale. They can
        // disagree, and each is kept in its own field rather than merged.
        this.currentUserCountry = AppConfig.getCountryCode();
        this.simCountryIso = AppConfig.getSimCountry();
        this.simNetworkIso = AppConfig.getNetworkCountry();
        this.ipCountry = AppConfig.getLastCountry();
        // Locale.getCountry returns an empty string when the default locale has no region, for
        // example a locale built from a language only.
        this.localeCountry = Locale.getDefault().getCountry();
    }

    public String getCode() {
        return code;
    }

    public String getCurrentUserCountry() {
        return currentUserCountry;
    }

    public String getIndex() {
        return index;
    }

    public String getIpCountry() {
        return ipCountry;
    }

    public String getLocaleCountry() {
        return localeCountry;
    }

    public String getMsg() {
        return msg;
    }

    public Object getParam() {
        return param;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getSimCountryIso() {
        return simCountryIso;
    }

    public String getSimNetworkIso() {
        return simNetworkIso;
    }

    public String getTime() {
        return time;
    }

    public boolean isFinalReportSuccess() {
        return finalReportSuccess;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentUserCountry(String currentUserCountry) {
        this.currentUserCountry = currentUserCountry;
    }

    public void setFinalReportSuccess(boolean finalReportSuccess) {
        this.finalReportSuccess = finalReportSuccess;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setIpCountry(String ipCountry) {
        this.ipCountry = ipCountry;
    }

    public void setLocaleCountry(String localeCountry) {
        this.localeCountry = localeCountry;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSimCountryIso(String simCountryIso) {
        this.simCountryIso = simCountryIso;
    }

    public void setSimNetworkIso(String simNetworkIso) {
        this.simNetworkIso = simNetworkIso;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
