/*
 * Adapts callbacks that take two integer positions. Kinds 0 and 2 forward a drag from one nav item
 * index to another to the model, kinds 1 and 3 report that the drag ended, and any other kind
 * checks the list entry at the second position.
 */
package com.pelrafen.an4.ui.main;

import com.pelrafen.an4.ui.utils.Header;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class IntPairInvoker implements Function2 {

    public final int kind;

    public final Object target;
    public IntPairInvoker(Object target, int kind) {
        this.kind = kind;this.target = target;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both arguments are unboxed before the switch, so every kind needs two non-null Integers,
        // even the end-of-drag kinds that ignore them.
        int from = (Integer) p1;
        int to = (Integer) p2;

        switch (kind) {
            case 0: return dragNavItem((MainModel) this.target, from, to);
            case 1: return dragNavItemEnd((MainModel) this.target);
            case 2: return dragNavItem((MainModel) this.target, from, to);
            case 3: return dragNavItemEnd((MainModel) this.target);
            // Out-of-range indexes count as allowed: with a list of size 3 and to = 5, getOrNull
            // yields null, instanceof is false and the result is true.
            default: return !(CollectionsKt.getOrNull((List)this.target, to) instanceof Header.Visible);
        }
    }

    private static Object dragNavItem(MainModel model, int from, int to) {
        model.dragNavItem(from, to);
        return Unit.INSTANCE;
    }

    private static Object dragNavItemEnd(MainModel model) {
        model.dragNavItemEnd();
        return Unit.INSTANCE;
    }
}
