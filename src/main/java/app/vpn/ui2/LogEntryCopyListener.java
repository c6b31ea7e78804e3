/*
 * Copies the text of a long-pressed log row to the system clipboard under the label "Log Entry"
 * and confirms this with a short toast, using the owning fragment for the context.
 */
package app.vpn.ui2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.free.vpn.R;

/**
 * Long-click listener for the log list view that copies the log entry
 * to the clipboard
 */
public final class LogEntryCopyListener implements AdapterView.OnItemLongClickListener {
    public final LogFragment fragment;

    public LogEntryCopyListener(LogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        Fragment fragment = this.fragment;
        ClipboardManager mgr = (ClipboardManager) fragment.D0().getSystemService("clipboard");
        // Each row view is assumed to be a TextView, so any other view type makes this cast throw
        // ClassCastException.
        TextView textView = (TextView) view;
        mgr.setPrimaryClip(ClipData.newPlainText("Log Entry", textView.getText()));
        Toast.makeText(fragment.s(), R.string.copied_entry, Toast.LENGTH_SHORT)
            .show();
        // Returning true consumes the long click, so the list does no further long-press handling.
        return true;
    }
}
