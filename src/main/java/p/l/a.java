/*
 * Gathers e entries in a lazily created set until l() runs, then calls l() on each one. Entries
 * added after that point get l() immediately instead of being stored. The volatile flag is read
 * before and again inside the lock, so the already-finished path takes no lock.
 */
package p.l;

import d.a.a.a.v0.m.k1.c;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import p.e;

public final class a implements e {
    public Set<e> a;
    public volatile boolean e;

    public void a(e s) {
        // Entries whose g() already reports true are dropped without being stored or touched.
        if (!s.g()) {
            if (!this.e) {
                synchronized (this) {
                    if (!this.e) {
                        if (this.a == null) {
                            this.a = new HashSet(4);
                        }
                        this.a.add(s);
                        return;
                    }
                }
            }
            // Reached only when this holder has already finished, so the late entry is finished on
            // the spot.
            s.l();
        }
    }

    public void b(e s) {
        if (!this.e) {
            boolean removed;
            synchronized (this) {
                if (this.e || this.a == null) {
                    return;
                }
                removed = this.a.remove(s);
            }
            // l() runs outside the lock and only when the entry was really present, so removing an
            // unknown entry does nothing.
            if (removed) {
                s.l();
            }
        }
    }

    /**
     * Calls l() on every held entry once; errors thrown along the way are collected and passed to c.I.
     */
    @Override
    public void l() {
        if (!this.e) {
            Collection collection;
            synchronized (this) {
                if (this.e) {
                    return;
                }
                // Setting the flag and detaching the set under one lock means a concurrent a()
                // cannot store into a set that is being drained, and each entry is finished once.
                this.e = true;
                collection = this.a;
                this.a = null;
            }
            if (collection != null) {
                List errors = null;

                for (Object obj : collection) {
                    try {
                        ((e) obj).l();
                    } catch (Throwable t) {
                        if (errors == null) {
                            errors = new ArrayList();
                        }
                        errors.add(t);
                    }
                }

                // errors is still null here when every l() call returned normally, because the
                // list is only created on the first throw.
                c.I(errors);
            }
        }
    }

    @Override
    public boolean g() {
        return this.e;
    }
}
