/*
 * Lets a DeleteListMatcher be used wherever a java.util.function.Predicate is needed, such as
 * Collection.removeIf.
 */
package com.pelrafen.an4.ui.lists;


import java.util.function.Predicate;

/**
 * Adapts DeleteListMatcher to java.util.function.Predicate. The and, negate and or methods come
 * from the interface defaults.
 */
public final class DeleteListPredicate implements Predicate {
    /**
     * Holds the id comparison, and test forwards every call to it.
     */
    public final DeleteListMatcher delegate;

    public final Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    public final Predicate negate() {
        return Predicate.super.negate();
    }

    public final Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    public DeleteListPredicate(DeleteListMatcher deleteListMatcher) {
        this.delegate = deleteListMatcher;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // Unboxes the matcher's result. The matcher always returns a non-null Boolean, so the
        // unboxing cannot fail for ListResponse inputs.
        return (Boolean) this.delegate.invoke(obj);
    }
}
