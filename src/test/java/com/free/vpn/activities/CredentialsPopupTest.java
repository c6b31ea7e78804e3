/*
 * Checks CredentialsPopup, an activity that shows the message passed in
 * DialogFactory.EXTRA_MESSAGE in an alert dialog and finishes when the dialog's positive button is
 * pressed. Without a message it finishes at once. The open helper takes the activity through its
 * whole setup and idles the main looper, so the dialog is on screen before any assertion.
 */
package com.free.vpn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import w2.DialogFactory;

@RunWith(RobolectricTestRunner.class)
public class CredentialsPopupTest {

    private static CredentialsPopup open(String message) {
        // The package is named explicitly because the intent is built without a context.
        Intent intent = new Intent().setClassName("com.free.vpn.tunnel.secure", CredentialsPopup.class.getName());
        if (message != null) {
            intent.putExtra(DialogFactory.EXTRA_MESSAGE, message);
        }
        CredentialsPopup popup = Robolectric.buildActivity(CredentialsPopup.class, intent).setup().get();
        // Runs the work queued on the main looper, so the dialog is showing before it is read.
        ShadowLooper.idleMainLooper();
        return popup;
    }

    @Test
    public void showsTheEnginesRequestAndClosesWithItsDialog() {
        CredentialsPopup popup = open("Enter the password");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Enter the password", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(popup.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(popup.isFinishing());

        // a request with nothing to ask closes the screen at once
        assertTrue(open(null).isFinishing());
    }
}
