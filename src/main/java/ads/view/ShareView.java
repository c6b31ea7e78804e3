/*
 * Vertical ad panel, inflated from a layout, whose single button starts sharing the app.
 */
package ads.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.free.vpn.tunnel.ads.R;

import app.util2.AppUtils;

/**
 * 广告内容视图
 * Displays the ad content
 */
public class ShareView extends LinearLayout {
    public ShareView(Context context) {
        super(context, null, 0);

        setupViews(context);
    }

    private void setupViews(Context context) {
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.ad_content_share, this);
        findViewById(R.id.btnShare).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is handed to the app utilities, using the view's current context.
                AppUtils.shareApp(getContext());
            }
        });
    }

}
