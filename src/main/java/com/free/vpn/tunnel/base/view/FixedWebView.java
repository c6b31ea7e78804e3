/*
 * A WebView whose constructor, below API 26 (O), gives the superclass a context made by
 * createConfigurationContext with an empty Configuration instead of the given context.
 */
package com.free.vpn.tunnel.base.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FixedWebView extends WebView {

    public FixedWebView(Context context, AttributeSet attrs) {
        super((Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? context.createConfigurationContext(new Configuration()) : context), attrs);
    }
}
