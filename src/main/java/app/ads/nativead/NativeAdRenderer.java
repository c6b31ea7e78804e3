/*
 * Renders a loaded AdMob unified native ad into a container view. render picks a layout from the
 * ad's style and inflates it. bindNativeAdViews then registers and fills the title, body,
 * call-to-action, icon or advertiser, and media views. render wires the close button for some
 * styles, sizes the media view and finally replaces the container's children. Text colors follow
 * the theme argument, with 0 selecting the light palette. When the ad has no native object, the
 * container is just left empty.
 */
package app.ads.nativead;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.free.vpn.tunnel.ads.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import ads.core.AdManager;
import ads.item.NativeAd;
import ads.listener.AdClickListener;

import app.base2.util.AppContext;

import app.util.AppUtils;

public class NativeAdRenderer {

    public static void render(NativeAd ad, int theme, ViewGroup container, AdClickListener clickListener) {
        // Cleared first so that an ad with no native object leaves the container empty rather than
        // still showing an earlier view.
        container.removeAllViews();
        UnifiedNativeAd nativeAd = ad.nativeAd;
        if (nativeAd != null) {
            AdManager.getInstance().findAdConfig(ad.placeId);
            int layoutRes;
            // Style picks the layout: 1 is skip, 2 is lucky, 3 is hi, 5 is close, and any other
            // value, such as 4, uses normal.
            if (ad.style == 1) {
                layoutRes = R.layout.ad_admob_adv_unified_full_layout_skip_new;
            }else if (ad.style == 2) {
                layoutRes = R.layout.ad_admob_adv_unified_full_layout_lucky;
            } else if (ad.style == 3) {
                layoutRes = R.layout.ad_admob_adv_unified_full_layout_hi;
            } else if (ad.style == 5) {
                layoutRes = R.layout.ad_admob_adv_unified_full_layout_close;
            } else {
                layoutRes = R.layout.ad_admob_adv_unified_full_layout_normal;
            }
            LayoutInflater inflater = LayoutInflater.from(AppContext.getApplication());
            // Inflated with attachToRoot false so the container's layout params apply, while the
            // view is added only after binding.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(
                    layoutRes, container, false);
            bindNativeAdViews(nativeAd, adView, theme, ad.style);
            // Styles 1 and 3 get no close listener. Every other style wires ad_native_close to
            // clickListener. An exception, such as from a layout that lacks that id, is only
            // printed.
            if (ad.style == 3 ||
                    ad.style == 1) {

            } else {
                if (ad.style == 2) {
                    try {
                        View view = adView.findViewById(R.id.ad_native_close);
                        view.setOnClickListener(clickListener);
                    } catch (Exception e) {
                        e.printStackTrace();
				}
                } else {
                    try {
                        View view = adView.findViewById(R.id.ad_native_close);
                        view.setOnClickListener(clickListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs after binding, once the media view has been registered on adView.
            AppUtils.adjustMediaViewSize(adView, nativeAd, true);

            // Cleared again just before adding, so the container ends up holding only this ad
            // view.
            container.removeAllViews();
            container.addView(adView);
        }
    }

    /**
     * Registers the asset views on adView and fills them from nativeAd. Style 12 skips the media
     * view. Each cast assumes the layout has these ids with TextView or ImageView types, and a
     * missing id throws here.
     */
    public static void bindNativeAdViews(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, int theme, int adStyle) {

        if (adStyle != 12) {
            MediaView mediaView = adView.findViewById(R.id.ad_native_media_view);
            mediaView.setVisibility(View.VISIBLE);
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            adView.setMediaView(mediaView);
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_native_title));
        adView.setBodyView(adView.findViewById(R.id.ad_native_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_native_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_native_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_native_icon_text));

        // A theme of 0 uses the light colors and any other value the dark ones. The advertiser
        // text follows the same rule.
        if (theme == 0) {
            ((TextView) adView.getHeadlineView()).setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.ad_color_title));
            ((TextView) adView.getBodyView()).setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.ad_color_subtitle));
        } else {
            ((TextView) adView.getHeadlineView()).setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.ad_dark_color_title));
            ((TextView) adView.getBodyView()).setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.ad_dark_color_subtitle));
        }
        ((TextView) adView.getAdvertiserView()).setTextColor(ContextCompat.getColor(AppContext.getApplication(), theme == 0 ? R.color.ad_color_title : R.color.ad_dark_color_title));

        String headline = nativeAd.getHeadline();
        ((TextView) adView.getHeadlineView()).setText(headline);

        String body = nativeAd.getBody();
        ((TextView) adView.getBodyView()).setText(body);

        String callToAction = nativeAd.getCallToAction();
        ((TextView) adView.getCallToActionView()).setText(callToAction);

        TextView icon_tv = ((TextView) adView.getAdvertiserView());
        ImageView icon_iv = ((ImageView) adView.getIconView());
        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();

        // The icon and the advertiser text share one slot. An icon hides the text; without one,
        // the advertiser name is shown instead and may be null.
        if (icon != null) {
            icon_iv.setVisibility(View.VISIBLE);
            icon_tv.setVisibility(View.GONE);
            icon_iv.setImageDrawable(icon.getDrawable());
        } else {
            icon_iv.setVisibility(View.GONE);
            icon_tv.setVisibility(View.VISIBLE);
            String advertiser = nativeAd.getAdvertiser();
            icon_tv.setText(advertiser);
        }

        // Called last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);

    }
}
