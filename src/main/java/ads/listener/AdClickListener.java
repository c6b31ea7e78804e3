/*
 * Marker type that narrows View.OnClickListener to ad click handlers and adds no methods of its
 * own.
 */
package ads.listener;

import android.view.View;

public interface AdClickListener extends View.OnClickListener{

}
