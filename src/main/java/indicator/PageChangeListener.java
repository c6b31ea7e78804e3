/*
 * Feeds ViewPager paging events into a CircleIndicator's position fields and forces it to
 * re-measure and redraw. In SOLO mode only settled page selections move it, with the offset reset
 * to zero, so the dot jumps; in any other mode each scroll frame passes the fractional offset, so
 * the dot slides between pages.
 */
package indicator;

import androidx.viewpager.widget.ViewPager;

import com.free.vpn.tunnel.base.view.circleindicator.CircleIndicator;

public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final CircleIndicator indicator;


    public PageChangeListener(CircleIndicator indicator) {
        super();
        this.indicator = indicator;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator.mode == CircleIndicator.IndicatorMode.SOLO) return;

        indicator.currentPosition = position;
        indicator.movingOffset = positionOffset;

        indicator.requestLayout();
        indicator.invalidate();
    }


    @Override
    public void onPageSelected(int position) {
        if (indicator.mode != CircleIndicator.IndicatorMode.SOLO) return;

        indicator.currentPosition = position;
        indicator.movingOffset = 0;

        indicator.requestLayout();
        indicator.invalidate();
    }
}
