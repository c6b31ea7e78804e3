/*
 * Draws each ModeItem in the item_mode layout by mapping its mode string to a label and colouring
 * it by two flags that ConnectModeView sets: enabled, and selectedMode, the mode to highlight.
 * Whoever changes either flag calls notifyDataSetChanged, which makes convert run again.
 */
package com.free.vpn.tunnel.secure.protocol;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.free.vpn.tunnel.secure.R;

import app.base2.util.AppContext;
import core.common.vpn.module.ui.model.ModeItem;

import java.util.List;

public class ModeAdapter extends BaseQuickAdapter {

    public boolean enabled = true;

    public String selectedMode;

    public ModeAdapter(List data) {
        super(R.layout.item_mode, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object o) {
        ModeItem item = (ModeItem) o;
        ImageView lock = helper.getView(R.id.item_lock);
        TextView name = helper.getView(R.id.item_name);

        // Matching is exact and case-sensitive, so "AUTO" and any string not listed, such as
        // "udp", get the auto label.
        name.setText(TextUtils.equals(item.mode, "OPEN") ? R.string.mode_open :
                TextUtils.equals(item.mode, "UDP") ? R.string.mode_udp :
                        TextUtils.equals(item.mode, "TCP") ? R.string.mode_tcp :
                                TextUtils.equals(item.mode, "IKEv2") ? R.string.mode_ikev2 :
                                        TextUtils.equals(item.mode, "PROXY") ? R.string.mode_proxy :
                                                TextUtils.equals(item.mode, "WG") ? R.string.mode_wg :
                                                        TextUtils.equals(item.mode, "V2Ray") ? R.string.mode_v2ray : R.string.mode_auto);
        name.setEnabled(enabled);

        // Four colours result: enabled and selected uses colorPrimary, enabled and not selected
        // uses text_app_primary, disabled and selected uses colorPrimary2, and disabled and not
        // selected uses color_c3c7d2.
        if (enabled) {
            name.setTextColor(TextUtils.equals(selectedMode, item.mode) ? ContextCompat.getColor(AppContext.getApplication(), R.color.colorPrimary) : ContextCompat.getColor(AppContext.getApplication(), R.color.text_app_primary));
        } else {
            name.setTextColor(TextUtils.equals(selectedMode, item.mode) ? ContextCompat.getColor(AppContext.getApplication(), R.color.colorPrimary2) : ContextCompat.getColor(AppContext.getApplication(), R.color.color_c3c7d2));
        }

        // TextUtils.equals treats two nulls as equal, so a null selectedMode marks only an item
        // whose mode is also null.
        name.setSelected(TextUtils.equals(item.mode, selectedMode));
    }
}
