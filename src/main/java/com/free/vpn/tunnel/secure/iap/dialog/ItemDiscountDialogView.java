/*
 * Inflates a discount row layout into this frame and fills its left icon and title, either from
 * the discount_title and discount_icon XML attributes at construction or later through setIcon and
 * setTitle.
 */
package com.free.vpn.tunnel.secure.iap.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.free.vpn.tunnel.secure.R;

public class ItemDiscountDialogView extends FrameLayout
{
    public ImageView iconView;
    public TextView titleView;
    public View contentView;

    public ItemDiscountDialogView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        //加载Layout
        LayoutInflater.from(context).inflate(R.layout.view_item_discount_dialog, this);
        iconView = findViewById(R.id.left_icon);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content_view);

        //设置自定义属性
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ItemDiscountDialogView);

            // An attribute left out of the XML yields null here, and the setters then clear the
            // text or the image.
            String title = typedArray.getString(R.styleable.ItemDiscountDialogView_discount_title);
            Drawable icon = typedArray.getDrawable(R.styleable.ItemDiscountDialogView_discount_icon);
            this.setTitle(title);
            this.setIcon(icon);
            // Returns the TypedArray to the framework once both values have been read out; it must
            // not be used after this.
            typedArray.recycle();
        }
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
