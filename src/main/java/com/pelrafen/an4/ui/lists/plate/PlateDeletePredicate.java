package com.pelrafen.an4.ui.lists.plate;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

/**
 * Wraps a PlateDeleteFunction as a java.util.function.Predicate, so the same plate-id check can be
 * used wherever a Predicate is expected.
 */
public final class PlateDeletePredicate implements Predicate {
    public final PlateDeleteFunction deleteFunction;

    public PlateDeletePredicate(PlateDeleteFunction deleteFunction) {
        this.deleteFunction = deleteFunction;
    }

    /**
     * and, negate and or use the shared default implementations in Predicate$_CC.
     */
    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(Object item) {
        return PlateListsModel$deletePlate$2.matchesPredicate(this.deleteFunction, item);
    }
}
