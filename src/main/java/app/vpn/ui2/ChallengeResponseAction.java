/*
 * Dismisses any dialog the holder still has open and parses the server's challenge header with the
 * fragment's pattern into a session id, a Base64 user name and the challenge text. It then shows a
 * new dialog with a masked input field. Its positive button hands the decoded name, a reply prefix
 * and that field to ImportConfigListener.
 */
package app.vpn.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Base64;
import android.widget.EditText;

import com.free.vpn.R;

import java.util.regex.Matcher;

/**
 * Shows the prompt for a server challenge/response authentication request.
 */
public final class ChallengeResponseAction extends d.t.c.k_2 implements d.t.b.l_2<Context, d.o_2> {
    public final ChallengeDialogHolder holder;
    public final String header;

    @Override
    public Object e(Object p1) {
        Context $receiver = (Context)p1;
        final d.t.c.u username;
        String message;
        Matcher matcher;
        d.t.c.j_2.e($receiver, "$receiver");
        AlertDialog dialog = this.holder.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        ChallengeFragment challengeFragment = this.holder.fragment;
        String header = this.header;
        matcher = challengeFragment.pattern.matcher(header);
        // The matches() call must come before any group() call. If the header does not fully
        // match, group() throws IllegalStateException.
        matcher.matches();
        String sessionId = matcher.group(1);
        username = new d.t.c.u();
        // The field first holds the encoded name and is then overwritten with the decoded one, so
        // the listener receives the decoded name.
        username.a = matcher.group(2);
        String challengeString = matcher.group(3);
        // the user name is sent Base64 encoded
        byte[] bytes = Base64.decode((String)username.a, 0);
        d.t.c.j_2.d(bytes, "Base64.decode(username, Base64.DEFAULT)");
        username.a = new String(bytes, d.x.a.a);
        // For a session id of "abc", the prefix is "CRV1::abc::".
        message = new StringBuilder().append("CRV1::").append(sessionId).append("::").toString();
        EditText editText = new EditText(challengeFragment.v());
        // text input with password variation
        editText.setInputType(129);
        new AlertDialog.Builder(challengeFragment.F0()).setTitle("Server request challenge/response authentication").setMessage(new StringBuilder().append("Challenge: ").append(challengeString).toString()).setView(editText).setNegativeButton(17039360, null).setPositiveButton(R.string.import_config, new ImportConfigListener(challengeFragment, username, message, editText)).show();
        return d.o_2.a;
    }


    public ChallengeResponseAction(ChallengeDialogHolder holder, String header) {
        super(1);
        this.holder = holder;
        this.header = header;
    }
}
