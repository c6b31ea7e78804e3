package app.ipinfo.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.free.vpn.tunnel.secure.main.location.NewIpInfoActivity;

import java.util.Locale;

public final class IpInfoMapsClickListener implements View.OnClickListener {
    public final NewIpInfoActivity activity;

    public IpInfoMapsClickListener(NewIpInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Locale.ENGLISH keeps the URL text independent of the device locale. coordinates go in
        // as their stored text.
        Uri uri = Uri.parse(String.format(Locale.ENGLISH,
                "https://www.google.com/maps/@?api=1&map_action=map&center=%s&zoom=12", activity.coordinates));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // Pinning the package means no browser or other map app is used as a fallback.
        intent.setPackage("com.google.android.apps.maps");
        // Only open the map when Google Maps is installed
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
