package app.connect.report;

import app.vpn.client.core.common.dialog.ConfirmDialog;

/**
 * 连接受限弹窗回调，确认后关闭页面
 */
public class BanDialogListener implements ConfirmDialog.ActionCallback {
    public final ConnectFragment fragment;

    public BanDialogListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        // do nothing...
    }

    @Override
    public void onConfirm() {
        // Confirming finishes the host activity, so s() must not be null here.
        g.n.a.e hostActivity = fragment.s();
        hostActivity.finish();
    }

}
