package app.base2;

import androidx.fragment.app.Fragment;

import com.free.vpn.tunnel.base.R;

import app.base2.dialog.LoadingDialog;

public class BaseFragment extends Fragment {

    /**
     * Set to true in t0 and to false in o0.
     */
    public boolean resumed;
    public LoadingDialog progressDialog;

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Not cancelable by the user, so the dialog stays until dismissProgress runs, which w0 also
     * does.
     */
    public void showProgress(int strId) {
        String title = E().getString(strId);
        progressDialog = new LoadingDialog(s(), R.style.DarkDialog);
        progressDialog.setMessage(title);
        progressDialog.setCancelable(false);

        progressDialog.show();
    }

    @Override
    public void o0() {
        H = true;
        resumed = false;
    }

    @Override
    public void t0() {
        H = true;
        resumed = true;
    }

    @Override
    public void w0() {
        H = true;
        dismissProgress();
    }
}
