/*
 * Shows a dialog built from the launching intent, and closes the activity when no dialog can be
 * built.
 */
package com.free.vpn.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import w2.DialogFactory

class CredentialsPopup : AppCompatActivity() {

    fun showCredentialsDialog(intent: Intent) {
        val prompt = DialogFactory.createDialog(intent, true)
        // With no dialog to show, the activity finishes at once rather than staying open.
        if (prompt == null) {
            finish()
            return
        }
        prompt.show(supportFragmentManager, "dialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A re-created activity gets its dialog back from the fragment manager.
        if (savedInstanceState == null) showCredentialsDialog(intent)
    }

}
