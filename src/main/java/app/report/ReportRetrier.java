package app.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.free.vpn.tunnel.base.report.event.ReportHttpEvent;

import app.util2.AppUtils;

import i.g.a.p_2;
import i.g.a.s;
import i.g.a.y.g_2;
import i.g.a.y.h_2;
import i.g.a.y.j_2;
import i.g.a.y.k_2;
import i.g.a.y.m_2;

import java.util.Objects;

public class ReportRetrier implements Handler.Callback {

    public static final int MSG_WHAT_RETRY = 0xA80;
    public static final int MAX_RETRY = 10;
    public String reportUrl;
    public String reportBody;
    public int retryCount = 0;
    public boolean reportFinished;
    public Handler handler = new Handler(Looper.getMainLooper(), this);

    public ReportRetrier(String reportUrl, String reportBody) {
        this.reportUrl = reportUrl;
        this.reportBody = reportBody;
        this.retryCount = 0;
        this.reportFinished = false;

    }

    public void sendRequest() {
        if (reportFinished) {
            return;
        }
        if (retryCount > MAX_RETRY) {
            return;
        }
        j_2.b builder = new j_2.b(s.c(reportUrl).a(), p_2.POST, null);
        builder.i_3 = new i.g.a.j_2(reportBody);

        k_2<String> responseHandler = new k_2<String>() {

            @Override
            public void d(Exception e) {
                e.printStackTrace();
                try {
                    i.g.a.k_2.u("report error retry = " + retryCount + " msg = " + e.getMessage());
                    ReportHttpEvent event =
                            new ReportHttpEvent(retryCount, String.valueOf(-1), e.getMessage(),
                                    i.b.a.a.s(reportBody));
                    if (retryCount < MAX_RETRY) {
                        retryCount++;
                        AdReporter.saveReportLog(event);
                        // back off a little longer with every retry
                        handler.sendEmptyMessageDelayed(MSG_WHAT_RETRY, retryCount * 2000);
                    } else if (!reportFinished) {
                        reportFinished = true;
                        AppUtils.reportError("Report_Failed", -1, e.getMessage());
                        event.setFinalReportSuccess(true);
                        AdReporter.saveReportLog(event);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void e(m_2<String, String> arrayHttpResponse) {
                try {
                    String format = "report success retry = " + retryCount + " response = " + arrayHttpResponse.b;
                    i.g.a.k_2.u(format);
                    if (!reportFinished) {
                        reportFinished = true;
                        AppUtils.reportError("Report_Success", arrayHttpResponse.a, "success");
                        ReportHttpEvent event2 =
                                new ReportHttpEvent(retryCount, String.valueOf(arrayHttpResponse.a),
                                        arrayHttpResponse.b, i.b.a.a.s(reportBody));
                        event2.setFinalReportSuccess(true);
                        AdReporter.saveReportLog(event2);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        };
        h_2 pool = h_2.a();
        j_2 request = new j_2(builder, null);

        // register the call and run it on the pool's executor
        Objects.requireNonNull(pool);
        i.g.a.y.p_2<String, String> httpCallAsync =
                new i.g.a.y.p_2(new i.g.a.y.b(request, responseHandler.a(), String.class),
                        new g_2(pool, responseHandler, request));
        pool.b.a.put(request, httpCallAsync);
        pool.a.execute(httpCallAsync);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_WHAT_RETRY) {
            i.g.a.k_2.u("start retry report retry = " + retryCount);
            sendRequest();
        }
        return false;
    }
}
