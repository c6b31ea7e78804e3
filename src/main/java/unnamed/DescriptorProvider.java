/*
 * Exposes a captured object through the no-argument function interface a, with the cast to n0 done
 * on every invoke().
 */
package unnamed;

import d.a.a.a.v0.c.h0;
import d.a.a.a.v0.c.n0;
import d.t.b.a;
import d.t.c.k_2;

public final class DescriptorProvider extends k_2 implements a<h0> {
    public final int kind;
    public final Object value;

    // both kinds return the captured value
    @Override
    public final Object invoke() {
        int k = kind;
        switch (k) {
            default:
                // Kinds other than 0 and 1 throw NullPointerException, and a value that is not an
                // n0 throws ClassCastException.
                throw null;
            case 1:
                return (n0)value;
            case 0:
                n0 tmp = (n0)value;
                return tmp;
        }

    }

    public DescriptorProvider(int kind, Object value) {
        super(0);
        this.kind = kind;
        this.value = value;
    }
}
