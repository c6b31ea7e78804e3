/*
 * Offers recovery choices after a failed connection: three HTML-formatted hints plus close and VIP
 * buttons, all handled by a single onClick. launch opens the screen for a result with request code
 * 30000. Every handled click finishes the screen: try1 first opens Wi-Fi settings, and try2 and
 * vip_long_connect first open the server list and show the "vpn_msg" ad.
 */
package com.free.vpn.tunnel.secure.main.conn;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.free.vpn.tunnel.allconnect.R;
import com.free.vpn.tunnel.secure.main.servers.ServerListActivity;

import ads.core.AdManager;
import app.base2.BaseActivity;

/**
 * 当连接失败的时候，可以回退到这个界面来进行选择
 */
public class ConnectFailedActivity extends BaseActivity implements View.OnClickListener {

    public ConnectFailedActivity() {
        super(R.layout.activity_conn_failed);
    }

    @Override
    public void initContent() {
        TextView try1 = findViewById(R.id.try1);
        TextView try2 = findViewById(R.id.try2);
        TextView try3 = findViewById(R.id.try3);

        // Each hint view is set up only if it is found. The close and vip_long_connect views are
        // used without a null check.
        if (try1 != null) {
            try1.setText(Html.fromHtml(getString(R.string.conn_failed_try1)));
            try1.setOnClickListener(this);
        }
        if (try2 != null) {
            try2.setText(Html.fromHtml(getString(R.string.conn_failed_try2)));
            try2.setOnClickListener(this);
        }
        if (try3 != null) {
            try3.setText(Html.fromHtml(getString(R.string.conn_failed_try3)));
            try3.setOnClickListener(this);
        }

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.vip_long_connect).setOnClickListener(this);
    }


    public static void launch(Activity activity) {
        // A null caller is ignored, so nothing is started.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ConnectFailedActivity.class);
        activity.startActivityForResult(intent, 30000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.try1:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                finish();
                break;
            case R.id.try3:
            case R.id.close:
                finish();
                break;
            case R.id.try2:
            case R.id.vip_long_connect:
                // Asks the server list to show free servers and a close ad. The "vpn_msg" ad is
                // shown after that activity is started, and then this screen finishes.
                Intent serverListIntent = new Intent(this, ServerListActivity.class);
                serverListIntent.putExtra("key_extra_show_close_ad", true);
                serverListIntent.putExtra("key_show_free_servers", true);
                startActivity(serverListIntent);
                AdManager.getInstance().showAd("vpn_msg");
                finish();
                break;
        }
    }
}
