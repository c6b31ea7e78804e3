/*
 * Base for ad screens: two public flags, read once in onCreate after the parent's setup, make the
 * status bar transparent and pad the window below it, so they must be set before onCreate runs.
 */
package com.free.vpn.tunnel.ads.base;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import utils.WindowHelper;

public class BaseAdActivity extends AppCompatActivity {


    public boolean fullscreen = false;
    public boolean statusBarPadding;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (fullscreen) {
            WindowHelper.setStatusBarColor(this, Color.TRANSPARENT);
        }

        if (statusBarPadding) {
            int statusBarHeight = WindowHelper.getStatusBarHeight();
            // Top padding on the decor view pushes all content down by the status bar's height.
            getWindow().getDecorView().setPadding(0, statusBarHeight, 0, 0);
        }
    }

}
