package app.connect.report;

import androidx.fragment.app.FragmentActivity;

import app.base2.dialog.ConfirmDialog;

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
        // Confirming finishes the host activity, so getActivity() must not be null here.
        FragmentActivity hostActivity = fragment.getActivity();
        hostActivity.finish();
    }

}
