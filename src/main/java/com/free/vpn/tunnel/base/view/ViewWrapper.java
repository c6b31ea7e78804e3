/*
 * Both width accessors are kept by @Keep and throw NullPointerException whenever called.
 */
package com.free.vpn.tunnel.base.view;

import androidx.annotation.Keep;

public class ViewWrapper {

    @Keep
    public int getWidth() {
        throw null;
    }

    @Keep
    public void setWidth(int width) {
        throw null;
    }
}
