/*
 * Builds a debug toast that describes one ad: the app name, ad place id, provider, placement id
 * and a format label. The label comes from the ad object's type. showStyle decides which extra
 * rows appear and where the toast sits. Style 0 shows the basic rows at the top. Style 1 adds load
 * timing and is centred. Style 2 adds timing and an optional error and sits at the bottom. Any
 * other value shows the basic rows at the bottom. The caller must still call show().
 */
package app.ads.debug;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.free.vpn.tunnel.ads.R;

import ads.item.AdObject;
import ads.item.InterstitialAd;
import ads.item.NativeAd;

import app.base2.util.AppContext;
import app.base2.util.AppInfo;
import app.base2.util.TimeUtils;

public class AdDebugToast extends Toast {
    public AdDebugToast(final AdObject adObject, final int showStyle, final String errorMsg) {
        super(AppContext.getContext());
        LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
        // The layout is inflated without a parent because the toast owns the view through setView.
        View view = inflater.inflate(R.layout.ad_debug_toast_view, null);

        final TextView appNameTextView = (TextView) view.findViewById(R.id.ad_debug_app_name);
        appNameTextView.setText(AppContext.getContext().getString(R.string.ad_debug_ad_app_name, AppInfo.getAppName()));
        final TextView adPlaceIdTextView = (TextView) view.findViewById(R.id.ad_debug_ad_place_id);
        adPlaceIdTextView.setText(AppContext.getContext().getString(R.string.ad_debug_ad_place_id, adObject.placeId));
        final TextView adSourceTextView = (TextView) view.findViewById(R.id.ad_debug_ad_source);
        adSourceTextView.setText(AppContext.getContext().getString(R.string.ad_debug_ad_source, adObject.placement.provider));
        final TextView adPlacementIdTextView = (TextView) view.findViewById(R.id.ad_debug_ad_placement_id);
        adPlacementIdTextView.setText(AppContext.getContext().getString(R.string.ad_debug_ad_placement_id, adObject.placement.getAdId()));
        final TextView adFormatTextView = (TextView) view.findViewById(R.id.ad_debug_ad_format);
        // The interstitial check comes first; any other type that is not a native ad gets the
        // "Unknown Format" label.
        if (adObject instanceof InterstitialAd) {
            adFormatTextView.setText(AppContext.getContext().getString(R.string.ad_debug_ad_format, "Admob Int"));
        } else if (adObject instanceof NativeAd) {
            adFormatTextView.setText(AppContext.getContext().getString(R.string.ad_debug_ad_format, "Admob Advance"));
        } else {
            adFormatTextView.setText(AppContext.getContext().getString(R.string.ad_debug_ad_format, "Unknown Format"));
        }
        // Timing rows are made visible only for styles 1 and 2; for the other styles their
        // visibility stays as the layout sets it.
        if (showStyle == 1 || showStyle == 2) {
            final TextView adStartLoadTimeTextView = (TextView) view.findViewById(R.id.ad_debug_ad_start_load_time);
            adStartLoadTimeTextView.setVisibility(View.VISIBLE);
            adStartLoadTimeTextView.setText(AppContext.getContext().getString(R.string.ad_debug_ad_start_load_time, TimeUtils.formatTime(adObject.requestTime)));
            final TextView adFinishLoadTimeTextView = (TextView) view.findViewById(R.id.ad_debug_ad_finish_load_time);
            adFinishLoadTimeTextView.setVisibility(View.VISIBLE);
            adFinishLoadTimeTextView.setText(AppContext.getContext().getString(R.string.ad_debug_ad_finish_load_time, TimeUtils.formatTime(adObject.resultTime)));
            final TextView adLoadConsumeTimeTextView = (TextView) view.findViewById(R.id.ad_debug_ad_load_consume_time);
            adLoadConsumeTimeTextView.setVisibility(View.VISIBLE);
            // The consume time is computed from the same request and result timestamps shown in
            // the two rows above, with 1000 passed to the interval helper.
            adLoadConsumeTimeTextView.setText(AppContext.getContext().getString(R.string.ad_debug_ad_consume_time, TimeUtils.getInterval(adObject.requestTime, adObject.resultTime, 1000)));
        }
        // The error row needs both style 2 and a non-empty message, so a null or empty message
        // under style 2 shows timing only.
        if (showStyle == 2 && !TextUtils.isEmpty(errorMsg)) {
            final TextView adErrorMsgTextView = (TextView) view.findViewById(R.id.ad_debug_ad_error_msg);
            adErrorMsgTextView.setVisibility(View.VISIBLE);
            adErrorMsgTextView.setText(errorMsg);
        }

        // 设置Toast的显示内容和显示位置
        this.setView(view);
        // Bottom is the default, so style 2 and any unlisted value both end up at the bottom.
        int gravity = Gravity.BOTTOM;
        if (showStyle == 0) {
            gravity = Gravity.TOP;
        } else if (showStyle == 1) {
            gravity = Gravity.CENTER;
        }
        this.setGravity(gravity, 0, 0);
        this.setDuration(Toast.LENGTH_SHORT);
    }
}
