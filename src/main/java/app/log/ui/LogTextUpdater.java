/*
 * Kotlin function object that shows a full log text in the owning fragment. It sets the text,
 * makes the view scrollable, hides the loading view and then queues a scroll to the bottom. The
 * argument to invoke is unused; each view comes through the held reference and may be null.
 */
package app.log.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LogTextUpdater extends Lambda<Unit> implements Function1<V2rayLogFragment, Unit> {
   public final V2rayLogFragment.FragmentRef fragment;
   public final String text;

   @Override
   public Unit invoke(V2rayLogFragment it) {
      TextView logView = this.fragment.owner.logView;
      if (logView != null) {
         logView.setText(this.text);
      }

      logView = this.fragment.owner.logView;
      if (logView != null) {
         logView.setMovementMethod(new ScrollingMovementMethod());
      }

      View loadingView = this.fragment.owner.loadingView;
      if (loadingView != null) {
         loadingView.setVisibility(View.GONE);
      }

      // Posting defers the scroll until after the new text has been laid out.
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new ScrollToBottom(this));
      return Unit.INSTANCE;
   }

   public LogTextUpdater(V2rayLogFragment.FragmentRef fragment, String text) {
      super(1);
      this.fragment = fragment;
      this.text = text;
   }
}
