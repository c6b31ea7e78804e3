package app.resolve.lookup;

import app.resolve.Descriptor;
import app.types.ResolvedType;
import app.types.refine.TypeRefiner;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Resolves the target through the given refiner and yields its type, or null when nothing is found.
public final class ClassLookup extends Lambda implements Function1<TypeRefiner, ResolvedType> {
    public final LookupTarget fqName;

    @Override
    public Object invoke(Object module) {
        // An argument that is not a TypeRefiner fails here with ClassCastException.
        Descriptor descriptor = ((TypeRefiner) module).refine(fqName);
        return descriptor == null ? null : descriptor.getType();
    }

    public ClassLookup(LookupTarget arg) {
        // Arity 1 matches Function1, whose single argument is the refiner.
        super(1);
        this.fqName = arg;
    }
}
