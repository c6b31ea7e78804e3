/*
 * An image view that hides its parent container when the container is shorter than the native ad
 * icon height, which is read from the dimension resources.
 */
package com.free.vpn.tunnel.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

import com.free.vpn.tunnel.ads.R;

public class MinHeightImageView extends AppCompatImageView {

    public float minHeight;

    public MinHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupViews(context);
    }

    private void setupViews(final Context context) {
        // getDimension returns this height in pixels, as a float.
        minHeight = context.getResources().getDimension(R.dimen.ad_native_icon_height);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Hide the parent once laid out if it is shorter than the native ad icon height
        post(new Runnable() {
            @Override
            public void run() {
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) parent;
                    if (group.getHeight() < minHeight) {
                        group.setVisibility(GONE);
                    }
                }
            }
        });
    }
}
