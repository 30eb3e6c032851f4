/*
 * Menu-item click handler that passes one Appearance value to a captured callback and then closes
 * the overflow menu through the captured scope. The kind picks the value: 0 gives LIST, 1 TABLE, 2
 * FEED, and any other kind TILE. In every branch the callback runs before hideOverflowMenu.
 */
package com.pelrafen.an4.ui.utils.events;

import com.pelrafen.an4.ui.detectors.Appearance;
import kotlin.Unit;
import com.pelrafen.utils.ui.OverflowMenuScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

final public class EventsAppearanceMenuInvoker implements Function0 {
    /**
     * Values outside 0 to 2, negatives too, fall to TILE rather than failing.
     */
    public final int kind;
    public final Function1 function;
    public final OverflowMenuScope scope;

    public EventsAppearanceMenuInvoker(Function1 function, OverflowMenuScope scope, int kind) {
        this.kind = kind;
        this.function = function;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.function.invoke(Appearance.LIST);
                // Each branch repeats this step, so every choice closes the menu after it is
                // applied.
                this.scope.hideOverflowMenu();
                return Unit.INSTANCE;
            case 1:
                this.function.invoke(Appearance.TABLE);
                this.scope.hideOverflowMenu();
                return Unit.INSTANCE;
            case 2:
                this.function.invoke(Appearance.FEED);
                this.scope.hideOverflowMenu();
                return Unit.INSTANCE;
            default:
                this.function.invoke(Appearance.TILE);
                this.scope.hideOverflowMenu();
                return Unit.INSTANCE;
        }
    }
}
