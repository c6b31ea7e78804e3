/*
 * Draws a row of round page dots for a ViewPager, plus one selected dot placed among them. The
 * constructor reads sizes, colors, gravity and mode from XML. setViewPager creates one dot per
 * adapter page and the selected dot, then registers a PageChangeListener built on this view.
 * onLayout places the dots and onDraw paints them. setViewPager has to run before the first layout
 * outside edit mode, or onLayout throws because movingItem is still null.
 */
package com.free.vpn.tunnel.base.view.circleindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.free.vpn.tunnel.base.R;

import indicator.IndicatorDot;
import indicator.PageChangeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class CircleIndicator extends View {
   public int backgroundColor;
   public int selectedBackgroundColor;
   public float radius;
   public float margin;
   public IndicatorGravity gravity;
   public IndicatorMode mode;
   public ViewPager viewPager;
   public final int firstConstant = 1;
   public final int secondConstant = 2;
   /**
    * items holds the unselected dots in page order. movingItem is the selected dot, which onLayout
    * places from currentPosition and movingOffset.
    */
   public List<IndicatorDot> items;
   public IndicatorDot movingItem;
   public int currentPosition;
   public float movingOffset;

   public CircleIndicator(final Context context, final AttributeSet attrs) {
      super(context, attrs);

      items = new ArrayList<>();
      if (attrs != null) {
         final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);

         // Defaults when an attribute is absent: radius 10 px, margin 40 px, blue dots, a red
         // selected dot, CENTER gravity (index 1) and SOLO mode (index 2).
         this.radius = a.getDimensionPixelSize(R.styleable.CircleIndicator_ci_radius, 10);
         this.margin = a.getDimensionPixelSize(R.styleable.CircleIndicator_ci_margin, 40);
         this.backgroundColor = a.getColor(R.styleable.CircleIndicator_ci_background, Color.BLUE);
         this.selectedBackgroundColor = a.getColor(R.styleable
               .CircleIndicator_ci_selected_background, Color.RED);
         int gravity = a.getInt(R.styleable.CircleIndicator_ci_gravity, 1);
         // The XML int is used as an ordinal into values(), so a value outside the enum's range
         // throws ArrayIndexOutOfBoundsException.
         this.gravity = CircleIndicator.IndicatorGravity.values()[gravity];
         int mode = a.getInt(R.styleable.CircleIndicator_ci_mode, 2);
         this.mode = CircleIndicator.IndicatorMode.values()[mode];
         a.recycle();
      }

   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // Drawing into an offscreen layer, with the selected dot drawn last, makes its transfer mode
      // combine only with the dots. SRC_ATOP paints it only over dot pixels, SRC_OVER paints it on
      // top, and SRC replaces the pixels under its oval.
      int count = canvas.saveLayer(0.0F, 0.0F, this.getWidth(), this.getHeight(), null, Canvas.ALL_SAVE_FLAG);
      Iterator<IndicatorDot> iterator = this.items.iterator();

      while (iterator.hasNext()) {
         IndicatorDot item = iterator.next();
         canvas.save();
         canvas.translate(item.offsetX, item.offsetY);
         item.drawable.draw(canvas);
         canvas.restore();
      }

      if (this.movingItem != null) {
         canvas.save();
         canvas.translate(this.movingItem.offsetX, this.movingItem.offsetY);
         this.movingItem.drawable.draw(canvas);
         canvas.restore();
      }

      canvas.restoreToCount(count);
   }

   @Override
   public void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      if (!this.isInEditMode()) {
         int layoutWidth = this.getWidth();
         int layoutHeight = this.getHeight();
         if (this.items == null) {
            throw new IllegalStateException("forget to create tabItems?");
         } else {
            // Example with radius 10, margin 40 and 5 pages: each dot is 20 wide and the row spans
            // (20 + 40) * 5 - 40 = 260. In a 400-wide view, CENTER starts at 70 and RIGHT at 140,
            // giving dots at x = 70, 130, 190, 250, 310 with y = half the height minus 10. A row
            // wider than the view starts at 0.
            float offset = layoutHeight * 0.5F;
            float layoutOffset;
            float indicatorSize;
            if (this.gravity == IndicatorGravity.LEFT) {
               layoutOffset = 0.0F;
            } else {
               indicatorSize = this.radius * 2.0F;
               float spacing = (indicatorSize + this.margin) * this.items.size() - this.margin;
               if (layoutWidth < spacing) {
                  layoutOffset = 0.0F;
               } else {
                  layoutOffset = this.gravity == IndicatorGravity.CENTER ? (layoutWidth - spacing) / 2.0F : layoutWidth - spacing;
               }
            }

            for (int i = 0; i < this.items.size(); ++i) {
               indicatorSize = this.radius * 2.0F;
               this.items.get(i).drawable.getShape().resize(indicatorSize, indicatorSize);
               this.items.get(i).offsetY = offset - this.radius;
               this.items.get(i).offsetX = layoutOffset + (this.radius * 2.0F + this.margin) * i;
            }

            int position = this.currentPosition;
            indicatorSize = this.movingOffset;
            if (this.movingItem == null) {
               throw new IllegalStateException("forget to create movingItem?");
            } else {
               if (this.items.size() != 0) {
                  IndicatorDot tabItemData = this.items.get(position);
                  IndicatorDot movingItemData = this.movingItem;
                  float movingItemWidth = tabItemData.drawable.getShape().getWidth();
                  float movingItemHeight = tabItemData.drawable.getShape().getHeight();
                  movingItemData.drawable.getShape().resize(movingItemWidth, movingItemHeight);
                  // Continuing the example, position 1 with movingOffset 0.5 gives 130 + 60 * 0.5
                  // = 160, halfway between dots 1 and 2.
                  movingItemData.offsetX = tabItemData.offsetX + (this.radius * 2.0F + this.margin) * indicatorSize;
                  movingItemData.offsetY = tabItemData.offsetY;
               }

            }
         }
      }
   }

   public void setViewPager(ViewPager viewPager) {
      this.viewPager = viewPager;

      // The pager must already have an adapter. The dot count and the paint colors and mode are
      // fixed at this call.
      for (int i = 0; i < this.viewPager.getAdapter()
                                        .getCount(); ++i) {
         IndicatorDot tabItem = new IndicatorDot(new ShapeDrawable(new OvalShape()));
         Paint paint = tabItem.drawable.getPaint();
         paint.setColor(this.backgroundColor);
         paint.setAntiAlias(true);
         this.items.add(tabItem);
      }

      this.movingItem = new IndicatorDot(new ShapeDrawable(new OvalShape()));
      Paint paint = this.movingItem.drawable.getPaint();
      paint.setColor(this.selectedBackgroundColor);
      paint.setAntiAlias(true);
      switch (this.mode) {
         case INSIDE:
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            break;
         case OUTSIDE:
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            break;
         case SOLO:
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
      }

      Objects.requireNonNull(this.movingItem);
      this.viewPager.addOnPageChangeListener(new PageChangeListener(this));
   }

   /**
    * These setters only store values and neither relayout nor redraw. Radius, margin and gravity
    * take effect at the next onLayout; colors and mode affect only dots created by a later
    * setViewPager.
    */
   public void setIndicatorRadius(float radius) {
      this.radius = radius;
   }

   public void setIndicatorMargin(float margin) {
      this.margin = margin;
   }

   public void setIndicatorLayoutGravity(CircleIndicator.IndicatorGravity gravity) {
      this.gravity = gravity;
   }

   public void setIndicatorMode(CircleIndicator.IndicatorMode mode) {
      this.mode = mode;
   }

   public void setIndicatorBackground(int backgroundColor) {
      this.backgroundColor = backgroundColor;
   }

   public void setIndicatorSelectedBackground(int selectedBackgroundColor) {
      this.selectedBackgroundColor = selectedBackgroundColor;
   }

   @Override
   public void setLayoutDirection(int layoutDirection) {
      // Right-to-left mirrors the whole view by rotating it 180 degrees around the Y axis instead
      // of recomputing offsets. Other direction values leave the rotation unchanged.
      switch (layoutDirection) {
         case LAYOUT_DIRECTION_LTR:
            this.setRotationY(0.0F);
            break;
         case LAYOUT_DIRECTION_RTL:
            this.setRotationY(180.0F);
      }

   }

   /**
    * The ci_mode attribute selects a constant by ordinal: 0 INSIDE, 1 OUTSIDE, 2 SOLO.
    */
   public static enum IndicatorMode {
      INSIDE,
      OUTSIDE,
      SOLO;
   }

   /**
    * The ci_gravity attribute selects by ordinal: 0 LEFT, 1 CENTER, 2 RIGHT.
    */
   public static enum IndicatorGravity {
      LEFT,
      CENTER,
      RIGHT;
   }
}
