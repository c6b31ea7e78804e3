/*
 * Checks that CircleIndicator, tied to a three-page ViewPager, builds one dot per page, follows
 * the selected page and centres its dots. The indicator is built from an attribute set with pixel
 * sizes and is laid out by hand through a fixed-size measure and layout, so the dot positions can
 * be checked exactly.
 */
package com.free.vpn.tunnel.base.view.circleindicator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // App joins the build with the core
public class CircleIndicatorTest {

    /**
     * Measures at exactly the given size and then lays out at the origin, so the indicator's
     * measure and layout code runs without a parent.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void dotsFollowTheSelectedPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // Three pages, each a bare View added to its container; a page matches its object by
        // identity.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object o) { return view == o; }
            @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object o) {
                container.removeView((View) o);
            }
        });
        // Sizes are given in px so screen density does not scale them.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.free.vpn.tunnel.base.R.attr.ci_radius, "10px")
                .addAttribute(com.free.vpn.tunnel.base.R.attr.ci_margin, "40px")
                .addAttribute(com.free.vpn.tunnel.base.R.attr.ci_gravity, "center")
                .addAttribute(com.free.vpn.tunnel.base.R.attr.ci_mode, "solo")
                .build();
        CircleIndicator indicator = new CircleIndicator(activity, attrs);
        LinearLayout root = new LinearLayout(activity);
        // Only the pager is placed in the content view; the indicator stays detached and is laid
        // out through the helper.
        root.addView(pager, new LinearLayout.LayoutParams(300, 200));
        activity.setContentView(root);
        // Binding reads the adapter's count, so three dot items exist before any layout.
        indicator.setViewPager(pager);
        assertEquals(3, indicator.items.size());

        // Passing false for smooth scroll changes the page at once, with no scroll animation to
        // wait for.
        pager.setCurrentItem(2, false);
        layout(indicator, 300, 40);

        // The 140 below is three 20 px diameters plus two 40 px margins, and (300 − 140) / 2 gives
        // 80.
        assertEquals(2, indicator.currentPosition);
        // a row of 3 dots (radius 10, margin 40) is 140 wide, centred in 300: the dots start at 80
        assertEquals(80f, indicator.items.get(0).offsetX, 0.01f);
        // The moving dot sits on dot 2's offset, the selected page, not on dot 0.
        assertEquals(indicator.items.get(2).offsetX, indicator.movingItem.offsetX, 0.01f);
    }
}
