/*
 * Scrolls the log fragment's scroll view to the bottom, reading the view through its
 * LogTextUpdater when it runs and skipping it when null.
 */
package app.log.ui;

import android.view.View;
import android.widget.ScrollView;

public final class ScrollToBottom implements Runnable {
   public final LogTextUpdater target;

   @Override
   public final void run() {
      ScrollView scrollView = target.fragment.owner.scrollView;
      if (scrollView != null) {
         scrollView.fullScroll(View.FOCUS_DOWN);
      }

   }

   public ScrollToBottom(LogTextUpdater target) {
      this.target = target;
   }
}
