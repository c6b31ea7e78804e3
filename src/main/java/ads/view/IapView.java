/*
 * Vertical ad panel, inflated from a layout, whose single button opens the app's in-app purchase
 * screen through an intent.
 */
package ads.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.free.vpn.tunnel.ads.R;

import app.base2.util.AppInfo;

/**
 * 广告内容视图
 * Displays the ad content
 */
public class IapView extends LinearLayout {

    public IapView(Context context) {
        super(context, null, 0);

        setupViews(context);
    }

    private void setupViews(Context context) {
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.ad_content_iap, this);

        findViewById(R.id.btnGetPremium).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // The action is the package name plus ".IabAction", and setPackage limits delivery
                // to this app; unlike the DNS panel, a failed start is not caught here.
                i.setAction(AppInfo.getPackageName() + ".IabAction");
                i.setPackage(AppInfo.getPackageName());
                getContext().startActivity(i);
            }
        });
    }
}
