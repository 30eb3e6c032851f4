package com.pelrafen.an4.ui.arm_status;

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
        // Uses the interface's default implementation, so chaining behaves like
        // java.util.function.Function.andThen.
        return java.util.function.UnaryOperator.super.andThen(after);
    }

    @Override
    public final Object apply(Object p0) {
        // Only an item with this id is transformed; any other is returned as it is. The argument
        // must be a ListItem.
        ListItem item = (ListItem) p0;
        return item.getId().equals(id) ? transform.invoke(item) : item;
    }

    public final java.util.function.Function compose(java.util.function.Function before) {
        return java.util.function.UnaryOperator.super.compose(before);
    }
}
