/*
 * Confirm callback of the disconnect dialog. It moves the fragment to DISCONNECTING at once and
 * posts a stop runnable on the shared handler. The delay is 2000 ms when the dialog's native ad
 * view showed an ad and 300 ms otherwise, and the showReport flag is passed along to the runnable.
 */
package app.connect.report;

import app.base2.dialog.ConfirmDialog;
import app.vpn.connect.ConnectionState;
import com.free.vpn.tunnel.ads.nativead.SmallNativeNoLoadAdView;
import app.base2.analytics.Analytics;
import app.vpn.base.AppLog;

/**
 * 断开连接弹窗回调
 */
public class DisconnectDialogListener implements ConfirmDialog.ActionCallback {
    public final ConnectFragment fragment;
    public final boolean showReport;

    public DisconnectDialogListener(ConnectFragment fragment, boolean showReport) {
        this.fragment = fragment;
        this.showReport = showReport;
    }

    @Override
    public void onCancel() {
        // do nothing...
    }

    @Override
    public void onConfirm() {
        Analytics.logEventMark("ClickDisconnectDialogOK");

        SmallNativeNoLoadAdView nativeAdView = fragment.disconnectDialog.nativeAdView;
        // nativeAdView can be null when the dialog holds no ad; that case counts as no ad shown.
        boolean dialogShowingAds = nativeAdView != null && nativeAdView.adShown;
        AppLog.log("conn fra dialogShowingAds = " + dialogShowingAds);

        // Set before the post, so the UI shows DISCONNECTING while the stop waits.
        fragment.setConnectionState(ConnectionState.DISCONNECTING);
        long delayMillis = 300;
        if (dialogShowingAds) {
            // 如果弹窗中显示广告
            delayMillis = 2000;
            ConnectFragment.handler.postDelayed(new StopVpnAfterAdRunnable(this, showReport), delayMillis);
        } else {
            ConnectFragment.handler.postDelayed(new StopVpnRunnable(this, showReport), delayMillis);
        }
    }

}
