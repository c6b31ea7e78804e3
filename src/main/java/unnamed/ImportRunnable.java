/*
 * Finishes an import tracked by an ImportTask owner. Kind 0 passes the imported text to
 * ConfigConverter, and kind 1 shows an error dialog. Both paths first dismiss the owner's dialog
 * when one is set.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;

import com.free.vpn.activities.ConfigConverter;

import d.t.c.u;

public final class ImportRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;

    // kind 0 hands the imported text to ConfigConverter, kind 1 reports the failure
    @Override
    public final void run() {
        switch (kind) {
            default:
                // Any kind other than 0 or 1 throws NullPointerException.
                throw null;

            case 1:
                AlertDialog d = ((ImportTask) owner).dialog;
                if (d != null)
                    d.dismiss();
                new AlertDialog.Builder(((ImportTask) owner).host.F0())
                        .setTitle("Import failed")
                        .setMessage("Error: " + ((Exception) ((u) payload).a).getLocalizedMessage())
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return;

            case 0:
        }

        AlertDialog d = ((ImportTask) owner).dialog;
        if (d != null)
            d.dismiss();

        // The intent targets ConfigConverter with host.s() as its context and is passed to
        // host.U0.
        Intent i = new Intent(((ImportTask) owner).host.s(), ConfigConverter.class);
        // the value is read but not used
        int importFlag = ConfigConverter.IMPORT_FLAG;
        i.setAction("com.free.vpn.IMPORT_PROFILE_DATA");
        // For kind 0, payload must be the imported text as a String, or the cast throws.
        i.putExtra(Intent.EXTRA_TEXT, (String) payload);
        ((ImportTask) owner).host.U0(i);
        ((ImportTask) owner).host.V0(false, false);
    }

    public ImportRunnable(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }
}
