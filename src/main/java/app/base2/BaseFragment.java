package app.base2;

import androidx.fragment.app.Fragment;

import com.free.vpn.tunnel.base.R;

import app.base2.dialog.LoadingDialog;

public class BaseFragment extends Fragment {

    /**
     * Set to true in onResume and to false in onPause.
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
     * Not cancelable by the user, so the dialog stays until dismissProgress runs, which onStop also
     * does.
     */
    public void showProgress(int strId) {
        String title = getString(strId);
        progressDialog = new LoadingDialog(getActivity(), R.style.DarkDialog);
        progressDialog.setMessage(title);
        progressDialog.setCancelable(false);

        progressDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissProgress();
    }
}
