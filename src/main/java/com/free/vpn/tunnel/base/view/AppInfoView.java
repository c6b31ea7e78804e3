/*
 * FrameLayout that holds an app icon and an animation duration, and derives a start delay from
 * that duration. PRIMARY_COLOR is read from resources once, at class load, through the app-wide
 * context.
 */
package com.free.vpn.tunnel.base.view;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.free.vpn.tunnel.base.R;
import androidx.core.content.ContextCompat;

import app.base2.util.AppContext;

public class AppInfoView extends FrameLayout {

    public static final int PRIMARY_COLOR = ContextCompat.getColor(AppContext.getContext(), R.color.colorPrimary);

    public ImageView iconView;
    public long duration;

    public AnimListener animListener;

    public interface AnimListener {
    }

    public long getStartDelay() {
        // One tenth of the duration, using integer division: 1500 gives 150, and 9 gives 0.
        return duration / 10;
    }

    public void setAnimListener(AnimListener animListener) {
        this.animListener = animListener;
    }

    public void setAppIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    protected AppInfoView() {
        super(null);
    }

}
