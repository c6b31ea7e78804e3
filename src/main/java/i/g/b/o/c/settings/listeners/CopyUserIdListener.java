/*
 * Click handler for the About Us screen. It copies the device user id to the clipboard as plain
 * text and confirms with a short toast.
 */
package i.g.b.o.c.settings.listeners;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.free.vpn.tunnel.base.R;
import com.free.vpn.tunnel.base.settings.AboutUsActivity;

import i.g.b.o.c.flags.DeviceInfo;

public final class CopyUserIdListener implements View.OnClickListener {
    public final AboutUsActivity activity;

    public CopyUserIdListener(final AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        copyToClipboard(activity);
    }

    private void copyToClipboard(final Activity activity) {
        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is the localized user-id string, and its text comes from
        // DeviceInfo.getUserId().
        final ClipData clip = ClipData.newPlainText(activity.getString(R.string.debug_feedback_user_id), DeviceInfo.getUserId());
        clipboard.setPrimaryClip(clip);
        // The toast appears only after setPrimaryClip returns, so if that call throws, no toast is
        // shown.
        Toast.makeText(activity, activity.getString(R.string.debug_copy_success), Toast.LENGTH_SHORT).show();
    }
}
