package p.l;

import p.e;

/**
 * Holds a shared instance whose g() always returns true and whose l() does nothing.
 */
public final class b {
    /**
     * A single shared instance; it has no state.
     */
    public static final a a = new a();

    public static final class a implements e {
        @Override
        public boolean g() {
            return true;
        }

        @Override
        public void l() {
        }
    }
}
