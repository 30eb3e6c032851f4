package com.pelrafen.an4.ui.lists;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

/**
 * Adapts DeleteListMatcher to java.util.function.Predicate. The and, negate and or methods come
 * from the j$ default-method helpers rather than the interface defaults.
 */
public final class DeleteListPredicate implements Predicate {
    public final DeleteListMatcher delegate;

    public final Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public final Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public final Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    public DeleteListPredicate(DeleteListMatcher deleteListMatcher) {
        this.delegate = deleteListMatcher;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return ListsModelBase$deleteList$2.testPredicate(this.delegate, obj);
    }
}
