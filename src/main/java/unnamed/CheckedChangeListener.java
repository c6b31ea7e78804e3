/*
 * Copies a checkbox's new state into a boolean on the target a1's i object, with kind choosing
 * which boolean. Target must be an a1, or the cast throws.
 */
package unnamed;

import android.widget.CompoundButton;

import app.vpn.ui2.a1;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    // kind 0 writes c0 and refreshes the list, kind 1 writes d0
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int k = kind;
        switch (k) {
            default:
                // Any kind other than 0 or 1 throws NullPointerException.
                throw null;
            case 1:
                ((a1) target).i.d0 = isChecked;
                return;
            case 0:
        }
        a1 tmp = (a1) target;
        tmp.i.c0 = isChecked;
        // Only the kind 0 path reaches here, by falling through its empty case, and it redraws the
        // adapter's rows after the write.
        tmp.notifyDataSetChanged();
    }

    public CheckedChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
