/*
 * Stand-in for the OpenVPN engine's dialog factory (the engine is not rebuilt here): it turns
 * the engine's credentials request into a plain dialog that shows the request's message.
 */
package w2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class DialogFactory {

    public static final String EXTRA_MESSAGE = "message";

    /** A dialog for the request, or null when the intent asks for nothing. */
    public static DialogFragment createDialog(Intent intent, boolean finishOnDismiss) {
        String message = intent == null ? null : intent.getStringExtra(EXTRA_MESSAGE);
        if (message == null) {
            return null;
        }
        Prompt prompt = new Prompt();
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, message);
        args.putBoolean("finish", finishOnDismiss);
        prompt.setArguments(args);
        return prompt;
    }

    public static class Prompt extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setMessage(requireArguments().getString(EXTRA_MESSAGE))
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDismiss(android.content.DialogInterface dialog) {
            super.onDismiss(dialog);
            if (requireArguments().getBoolean("finish") && getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
