/*
 * A ViewPager subclass that only passes its context and XML attributes to the parent constructor.
 */
package com.free.vpn.tunnel.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class RTLViewPager extends ViewPager {
    public RTLViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
