/*
 * Wraps one ConnParam in a report record with a formatted creation time and an index from
 * SignUtils.sign over the param's fastjson text. The JSONField ordinal values make fastjson write
 * index, time and connectParam in that order.
 */
package com.free.vpn.tunnel.base.report.event;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.free.vpn.tunnel.base.report.param.ConnParam;

import app.base2.AppConfig;
import app.base.core.module.common.util.SignUtils;
import app.base2.util.TimeUtils;

@Keep
public class ReportConnectEvent {
    @JSONField(ordinal = 0)
    private String index;

    @JSONField(ordinal = 1)
    private String time;

    @JSONField(ordinal = 2)
    private ConnParam connectParam;

    public ReportConnectEvent(ConnParam connectParam) {
        this.connectParam = connectParam;
        this.time = TimeUtils.format(System.currentTimeMillis(), AppConfig.dateFormat);
        // The index is fixed here. setConnectParam does not recompute it, so if the two must
        // agree, a replaced param also needs setIndex.
        this.index = SignUtils.sign(JSON.toJSONString(connectParam));
    }

    public ConnParam getConnectParam() {
        return connectParam;
    }

    public String getIndex() {
        return index;
    }

    public String getTime() {
        return time;
    }

    public void setConnectParam(ConnParam connectParam) {
        this.connectParam = connectParam;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
