/*
 * Lets a ValueInvoker serve as a java.util.function.Predicate: test passes its argument to the
 * invoker and unboxes the Boolean it returns.
 */
package com.pelrafen.an4.ui.main;


import java.util.function.Predicate;

public final class PredicateAdapter implements Predicate {
    public final ValueInvoker delegate;
    public PredicateAdapter(ValueInvoker valueInvoker) {
        this.delegate = valueInvoker;
    }


    @Override public final Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    @Override public final Predicate negate() {
        return Predicate.super.negate();
    }

    @Override public final Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object p1) {
        // Only ValueInvoker kinds that return a Boolean work here; kinds returning Unit throw
        // ClassCastException on this cast.
        return (Boolean) this.delegate.invoke(p1);
    }

}
