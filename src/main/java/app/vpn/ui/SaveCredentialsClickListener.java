/*
 * Handles the OK button of the credential dialog: it stores the entered user name and password, or
 * a certificate password, on the LaunchVPN activity, then binds that activity to
 * OpenVPNStatusService.
 */
package app.vpn.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.free.vpn.LaunchVPN;
import com.free.vpn.R;
import com.free.vpn.core.OpenVPNStatusService;

/**
* Clicked on okay, when asked for username/password
*/
public class SaveCredentialsClickListener implements DialogInterface.OnClickListener {
	public final int dialogType;
	public final View view;
	public final EditText inputField;
	public final LaunchVPN vpn;

	public SaveCredentialsClickListener(LaunchVPN launchVPN, int type, View view, EditText editText) {
		inputField = editText;
		vpn = launchVPN;
		dialogType = type;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// dialogType holds a string resource id; any value other than R.string.password is treated
		// as the certificate-password dialog, whose text is read from inputField.
		if (dialogType == R.string.password) {
			vpn.selectedProfile.username = ((EditText) view.findViewById(R.id.username)).getText().toString();
			String password = ((EditText) view.findViewById(R.id.password)).getText().toString();
			boolean sp = ((CheckBox) view.findViewById(R.id.save_password)).isChecked();
			// When saving is unchecked, the profile's password is cleared and the text is kept
			// only in transientPassword.
			if (sp)
				vpn.selectedProfile.password = password;
			else {
				vpn.selectedProfile.password = null;
				vpn.transientPassword = password;
			}

		} else {
			vpn.transientCertPassword = inputField.getText().toString();
		}

		// BIND_AUTO_CREATE creates the service if it is not running; the outcome is reported to
		// vpn.serviceConnection.
		Intent service=new Intent(vpn, OpenVPNStatusService.class);
		vpn.bindService(service, vpn.serviceConnection, Context.BIND_AUTO_CREATE);
	}
}
