/*
 * Shows or masks the text of the password field inside the given dialog view, following a
 * checkbox's checked state.
 */
package app.vpn.ui;

import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.free.vpn.LaunchVPN;
import com.free.vpn.R;

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	public final View view;

	public PasswordVisibilityListener(LaunchVPN launchVPN, View view) {
		this.view = view;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean enable) {

		// Both input types keep TYPE_CLASS_TEXT because a variation flag only takes effect within
		// its class.
		if (enable)
			((EditText)view.findViewById(R.id.password)).setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
		else
			((EditText)view.findViewById(R.id.password)).setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

	}

}
