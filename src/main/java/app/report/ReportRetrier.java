/*
 * Posts one JSON body to a URL and, on failure, retries with a growing delay up to MAX_RETRY
 * times. Retries are scheduled as MSG_WHAT_RETRY messages on a main-looper Handler whose callback
 * is this object, and handleMessage just calls sendRequest again. retryCount and reportFinished
 * are shared across attempts; the first success or the final failure sets reportFinished, after
 * which further sends are ignored. Each retry, the success and the final failure are written to
 * the report log through AdReporter.saveReportLog.
 */
package app.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.free.vpn.tunnel.base.report.event.ReportHttpEvent;

import app.util2.AppUtils;
import app.vpn.base.AppLog;

import app.http.simple.HttpResponse;
import app.http.simple.ResponseHandler;
import app.http.simple.SimpleRequest;

import com.alibaba.fastjson.JSON;

public class ReportRetrier implements Handler.Callback {

    /**
     * The what value of retry messages, used by handleMessage to recognise them.
     */
    public static final int MSG_WHAT_RETRY = 0xA80;
    /**
     * Ten retries after the first attempt, so up to eleven POSTs in total.
     */
    public static final int MAX_RETRY = 10;
    public String reportUrl;
    public String reportBody;
    public int retryCount = 0;
    /**
     * Set once, on the first success or the final failure. It guards both callbacks and
     * sendRequest, so the outcome is recorded only once.
     */
    public boolean reportFinished;
    public Handler handler = new Handler(Looper.getMainLooper(), this);

    public ReportRetrier(String reportUrl, String reportBody) {
        this.reportUrl = reportUrl;
        this.reportBody = reportBody;
        this.retryCount = 0;
        this.reportFinished = false;

    }

    /**
     * Returns without sending once the report is finished or when retryCount exceeds MAX_RETRY.
     */
    public void sendRequest() {
        if (reportFinished) {
            return;
        }
        if (retryCount > MAX_RETRY) {
            return;
        }
        SimpleRequest request = SimpleRequest.post(reportUrl, reportBody);

        ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

            @Override
            public void onException(Exception e) {
                e.printStackTrace();
                try {
                    AppLog.debug("report error retry = " + retryCount + " msg = " + e.getMessage());
                    // -1 stands in for the missing HTTP status, and the body is re-parsed into a
                    // JSON object for the log entry.
                    ReportHttpEvent event =
                            new ReportHttpEvent(retryCount, String.valueOf(-1), e.getMessage(),
                                    JSON.parseObject(reportBody));
                    // retryCount is incremented before scheduling, so the delay grows linearly:
                    // the first retry waits 2000 ms, the second 4000 ms and the tenth 20000 ms.
                    // Once retryCount has reached 10, the next failure is final.
                    if (retryCount < MAX_RETRY) {
                        retryCount++;
                        AdReporter.saveReportLog(event);
                        // back off a little longer with every retry
                        handler.sendEmptyMessageDelayed(MSG_WHAT_RETRY, retryCount * 2000);
                    } else if (!reportFinished) {
                        reportFinished = true;
                        AppUtils.reportError("Report_Failed", -1, e.getMessage());
                        event.setFinalReportSuccess(false);
                        AdReporter.saveReportLog(event);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onSuccess(HttpResponse<String, String> response) {
                try {
                    String message = "report success retry = " + retryCount + " response = " + response.body;
                    AppLog.debug(message);
                    // A success that arrives after the report is finished only writes the debug
                    // line.
                    if (!reportFinished) {
                        reportFinished = true;
                        AppUtils.reportError("Report_Success", response.code, "success");
                        ReportHttpEvent event =
                                new ReportHttpEvent(retryCount, String.valueOf(response.code),
                                        response.body, JSON.parseObject(reportBody));
                        event.setFinalReportSuccess(true);
                        AdReporter.saveReportLog(event);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        };
        // run the call off the main thread; the handler hears back on it
        request.enqueue(responseHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_WHAT_RETRY) {
            AppLog.debug("start retry report retry = " + retryCount);
            sendRequest();
        }
        // Returning false leaves the message unmarked as handled, so the Handler's own
        // handleMessage also runs.
        return false;
    }
}
