/*
 * A selectable monthly plan row. setSkuDetail stores the billing SKU and shows its formatted price
 * twice, once plainly and once inside the iap_expert_tip string, while setItemActive pushes one
 * selected flag onto all four text children.
 */
package com.free.vpn.tunnel.secure.iap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;
import com.free.vpn.tunnel.secure.R;

public class IapSkuItemMonth extends LinearLayout
{
    public TextView nameView;
    public TextView periodView;
    public TextView priceView;
    public TextView detailView;
    public boolean selected;
    public SkuDetails skuDetail;

    public IapSkuItemMonth(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_iap_item_month, this);

        nameView = findViewById(R.id.sku_name);
        periodView = findViewById(R.id.sku_period);
        priceView = findViewById(R.id.sku_price);
        detailView = findViewById(R.id.sku_detail);
    }

    public SkuDetails getSkuDetail()
    {
        return skuDetail;
    }

    /**
     * Sets the selected state on each text child so any selected-state styling on them applies,
     * and keeps the same flag in the public field for callers.
     */
    public void setItemActive(boolean selected)
    {
        this.selected = selected;
        this.nameView.setSelected(selected);
        this.periodView.setSelected(selected);
        this.priceView.setSelected(selected);
        this.detailView.setSelected(selected);
    }

    /**
     * skuDetail must be non-null, since getPrice is called on it at once. The name and period
     * texts are not touched here and keep what the layout gives them.
     */
    public void setSkuDetail(SkuDetails skuDetail)
    {
        this.skuDetail = skuDetail;
        String originalPrice = skuDetail.getPrice();
        priceView.setText(originalPrice);
        detailView.setText(getContext().getString(R.string.iap_expert_tip, originalPrice));
    }
}
