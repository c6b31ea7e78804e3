/*
 * Builds a vertical ad panel from a layout that shows the device's last known public IP and has a
 * button that opens a DNS leak test site in a browser. The IP comes from the cached IP info record
 * and falls back to the IP API record. On each click the button picks one of the two site fields
 * at random.
 */
package ads.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.vpn.tunnel.ads.R;

import app.base2.AppConfig;

import app.base.ip.IpApiInfo;
import app.base.ip.IpInfo;

import java.util.Random;

/**
 * 广告内容视图
 * Displays the ad content
 */
public class DnsLeakView extends LinearLayout {
    /**
     * The URL fields are public and are read at click time, so changing them after construction
     * changes where later clicks go.
     */
    public String primaryUrl = "https://dnsleak.com/";
    public String secondaryUrl = "https://dnsleaktest.com/";

    public DnsLeakView(Context context) {
        super(context, null, 0);

        setupViews(context);
    }

    private void setupViews(Context context) {
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.ad_content_dns, this);

        View txtIPTitle = findViewById(R.id.tvIPTitle);
        TextView txtIP = (TextView) findViewById(R.id.tvCurrentIP);
        IpInfo ipInfo = AppConfig.getLastIpInfo();
        IpApiInfo ipApiInfo = AppConfig.getLastIpApiInfo();

        String publicIP = ipInfo != null ? ipInfo.ip : null;
        // The IP API record is used only when the first record is missing or has an empty IP.
        if (TextUtils.isEmpty(publicIP) && ipApiInfo != null) {
            publicIP = ipApiInfo.ip;
        }
        // When neither record has an IP, both the value and its title are hidden so that no empty
        // row is left.
        if (TextUtils.isEmpty(publicIP)) {
            txtIP.setVisibility(GONE);
            txtIPTitle.setVisibility(GONE);
        } else {
            txtIP.setText(publicIP);
        }
        findViewById(R.id.btnStart).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // pick one of the two test sites at random
                    String url = primaryUrl;
                    // nextInt can be negative, but a negative odd value gives -1 here, so only
                    // even values match; for example -4 opens the secondary site and -3 opens the
                    // primary one.
                    boolean openSecondary = (new Random().nextInt()) % 2 == 0;
                    if (openSecondary){
                        url = secondaryUrl;
                    }

                    Intent browseIntent = new Intent();
                    browseIntent.setAction(Intent.ACTION_VIEW);
                    browseIntent.setData(Uri.parse(url));
                    // If no app can handle the URL, startActivity throws
                    // ActivityNotFoundException; the catch logs it and the click does nothing.
                    getContext().startActivity(browseIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
