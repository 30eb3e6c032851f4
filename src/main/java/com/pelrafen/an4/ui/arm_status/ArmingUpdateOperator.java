package com.pelrafen.an4.ui.arm_status;

import j$.util.function.Function$_CC;

// Applies the captured transform to a list item whose id matches.
public final class ArmingUpdateOperator implements java.util.function.UnaryOperator {
    public final String id;
    public final kotlin.jvm.functions.Function1 transform;

    public ArmingUpdateOperator(String id, kotlin.jvm.functions.Function1 transform) {
        this.id = id;
        this.transform = transform;
    }

    @Override
    public final java.util.function.Function andThen(java.util.function.Function after) {
        // Uses the default implementation in Function$_CC, so chaining behaves like
        // java.util.function.Function.andThen.
        return Function$_CC.$default$andThen(this, after);
    }

    @Override
    public final Object apply(Object p0) {
        // The id comparison and the transform are left to applyIfIdMatches. The argument must be a
        // ListItem.
        return ArmingModel$updateListItem$1.applyIfIdMatches(id, transform,
                (ListItem) p0);
    }

    public final java.util.function.Function compose(java.util.function.Function before) {
        return Function$_CC.$default$compose(this, before);
    }
}
