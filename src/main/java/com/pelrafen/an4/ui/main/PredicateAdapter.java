package com.pelrafen.an4.ui.main;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

/**
 * Adapts a ValueInvoker to java.util.function.Predicate so it can be used where a Predicate is
 * required.
 */
public final class PredicateAdapter implements Predicate {
    public final ValueInvoker delegate;
    public PredicateAdapter(ValueInvoker valueInvoker) {
        this.delegate = valueInvoker;
    }


    /**
     * and, negate and or use the shared default implementations, so composed predicates still
     * route through test() below.
     */
    @Override public final Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override public final Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    @Override public final Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object p1) {
        // The result comes from the delegate through testPredicate. This class adds no logic of
        // its own.
        return MainModel$sendAuthToAndroidTvApp$1$1.testPredicate(this.delegate, p1);
    }

}
