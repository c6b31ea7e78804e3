/*
 * Shows the app icon and title from AppInfo, then closes itself after 1200 ms using a delayed
 * post. Back presses do nothing, so the screen cannot be dismissed early.
 */
package com.free.vpn.tunnel.base.exit;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.vpn.tunnel.base.R;

import app.base2.BaseActivity;
import app.base2.util.AppInfo;

public class ExitingActivity extends BaseActivity {
    public Handler handler = new Handler();

    public ExitingActivity() {
        super(R.layout.activity_exiting);
    }

    @Override
    public void initContent() {
        ImageView ivIcon = findViewById(R.id.ivIcon);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ivIcon.setImageDrawable(AppInfo.getIcon());
        tvTitle.setText(AppInfo.getTitle());
        // The Handler was built with no Looper argument, so finish runs on the looper of the
        // thread that created the activity.
        handler.postDelayed(this::finish, 1200L);
    }

    /** disable cancel */
    @Override
    public void onBackPressed() {

    }
}
