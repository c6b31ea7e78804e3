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
     * When no ad is shown, the report page opens with the close ad flag on.
     */
    @Override
    public void onAdNotShown() {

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
