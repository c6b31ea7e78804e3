/*
 * Confirm-dialog callback that, on confirm, calls AppUtils.openPlayStore with the app's own
 * package from the held activity; cancelling does nothing.
 */
package app.base2;

import app.util2.AppUtils;

import app.base2.dialog.ConfirmDialog;
import app.base2.util.AppInfo;

public class AppSettingsCallback implements ConfirmDialog.ActionCallback {
    public final BaseActivity activity;

    public AppSettingsCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {

        AppUtils.openPlayStore(activity, AppInfo.getAppPackage());
    }
}
