/*
 * Adapts a PlateDeleteFunction to java.util.function.Predicate, so a plate can be picked by id
 * wherever a Predicate is needed. The result of test is the unboxed Boolean that the function
 * returns.
 */
package com.pelrafen.an4.ui.lists.plate;


import java.util.function.Predicate;

public final class PlateDeletePredicate implements Predicate {
    public final PlateDeleteFunction deleteFunction;

    public PlateDeletePredicate(PlateDeleteFunction deleteFunction) {
        this.deleteFunction = deleteFunction;
    }

    /**
     * and, negate and or use the default implementations of Predicate.
     */
    public Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    public Predicate negate() {
        return Predicate.super.negate();
    }

    public Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override
    public boolean test(Object item) {
        // Unboxing depends on invoke returning a Boolean, and a null result would throw
        // NullPointerException.
        return (Boolean) this.deleteFunction.invoke(item);
    }
}
