package com.free.vpn.tunnel.secure.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.menu.ActionMenuItemView;

/**
 * The toolbar's action button (res/layout/abc_action_menu_item_layout.xml puts it in place of
 * appcompat's): an item shown "withText" keeps its title beside its icon on any screen width, where
 * appcompat shows both only from 480 dp. The icons are placeholders that carry no word.
 */
public class TitledActionMenuItemView extends ActionMenuItemView {

    public TitledActionMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setExpandedFormat(true);
    }
}
