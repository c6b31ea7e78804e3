package app.connect.report;

import app.vpn.base.AppLog;
import ads.listener.AdActionListener;

/**
 * 断开连接后，显示广告回调
 */
public class ReportActionCallback implements AdActionListener {

    public final ConnectFragment fragment;

    public ReportActionCallback(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opening the ad opens the report page with the close ad flag on.
     */
    @Override
    public void onAdOpen() {

        AppLog.log("conn fra go report page...");
        ConnectFragment.startReportActivity(fragment, "action_stop", true);
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdReward() {
        // A reward opens the report page with the close ad flag off.
        ConnectFragment.startReportActivity(fragment, "action_stop", false);
    }


}
