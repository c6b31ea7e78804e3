// Replacement for the skeleton-screen library (not served): shows a placeholder layout over a container while an ad loads.
package loading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LoadingOverlay {

    public static class Builder {
        private final ViewGroup container;
        public int layoutResId;

        public Builder(ViewGroup container) {
            this.container = container;
        }
    }

    private final ViewGroup container;
    private final int layoutResId;
    private View overlay;

    public LoadingOverlay(Builder builder) {
        this.container = builder.container;
        this.layoutResId = builder.layoutResId;
    }

    /** Puts the placeholder on top of the container's children. */
    public void show() {
        if (overlay == null) {
            overlay = LayoutInflater.from(container.getContext()).inflate(layoutResId, container, false);
        }
        if (overlay.getParent() != container) {
            if (overlay.getParent() != null) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            container.addView(overlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Takes the placeholder away again. */
    public void hide() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
