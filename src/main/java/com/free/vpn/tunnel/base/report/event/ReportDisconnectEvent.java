/*
 * Builds the disconnect report for a DisConnParam. The constructor stamps the current time in
 * AppConfig.dateFormat and an index signed from the param's JSON, and the ordinals keep the keys
 * in the order index, time, disconnectParam.
 */
package com.free.vpn.tunnel.base.report.event;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.free.vpn.tunnel.base.report.param.DisConnParam;

import app.base2.AppConfig;
import app.base.core.module.common.util.SignUtils;
import app.base2.util.TimeUtils;

@Keep
public class ReportDisconnectEvent {
    @JSONField(ordinal = 0)
    private String index;

    @JSONField(ordinal = 1)
    private String time;

    @JSONField(ordinal = 2)
    private DisConnParam disconnectParam;

    public ReportDisconnectEvent(DisConnParam disconnectParam) {
        this.disconnectParam = disconnectParam;
        // Signing runs on the param as it stands when passed in. Fields set on the DisConnParam
        // after construction, such as connDuration or the rx and tx totals, are not reflected in
        // index.
        this.index = SignUtils.sign(JSON.toJSONString(disconnectParam));
        this.time = TimeUtils.format(System.currentTimeMillis(), AppConfig.dateFormat);
    }

    public DisConnParam getDisconnectParam() {
        return disconnectParam;
    }

    public String getIndex() {
        return index;
    }

    public String getTime() {
        return time;
    }

    public void setDisconnectParam(DisConnParam disconnectParam) {
        this.disconnectParam = disconnectParam;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
