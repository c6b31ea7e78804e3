/*
 * Builds three schedulers at construction, each with its own thread factory and thread-name
 * prefix; a, b and c hold the computation, I/O and new-thread schedulers in that order.
 */
package p.k;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import p.c;
import p.h.b.b;
import p.h.d.d_2;
import p.j.m_2;

/**
 * Holds the computation, I/O and new-thread schedulers.
 */
public final class a {
    public static final AtomicReference<a> d = new AtomicReference<>();
    public final c a;
    public final c b;
    public final c c;

    public a() {
        // Throws NullPointerException before any scheduler is built if m_2.f.e() returns null.
        Objects.requireNonNull(m_2.f.e());
        d_2 computationFactory = new d_2("RxComputationScheduler-");
        a = new b(computationFactory);
        d_2 ioFactory = new d_2("RxIoScheduler-");
        b = new p.h.b.a(ioFactory);
        d_2 newThreadFactory = new d_2("RxNewThreadScheduler-");
        c = new p.h.b.c(newThreadFactory);
    }
}
