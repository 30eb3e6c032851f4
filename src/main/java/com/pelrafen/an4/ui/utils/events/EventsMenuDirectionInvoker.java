/*
 * Toggle handler built by one of two constructors. The first sets kind 0; on invoke it passes the
 * negated flag to a one-argument callback, hides the overflow menu and returns Unit. The second
 * sets kind 1 and passes the captured Direction plus the negated flag to a two-argument callback,
 * returning that callback's result.
 */
package com.pelrafen.an4.ui.utils.events;

import kotlin.Unit;
import com.pelrafen.an4.ui.search.vmda.Direction;
import com.pelrafen.utils.ui.OverflowMenuScope;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

final public class EventsMenuDirectionInvoker implements Function0 {
    public final int kind;
    public final Function function;
    public final boolean flag;
    /**
     * Holds the OverflowMenuScope for kind 0 or the Direction for kind 1; invoke casts it
     * according to the kind.
     */
    public final Object scope;

    public EventsMenuDirectionInvoker(Function1 function, boolean flag, OverflowMenuScope scope) {
        this.kind = 0;
        this.function = function;
        this.flag = flag;
        this.scope = scope;
    }

    public EventsMenuDirectionInvoker(Function2 function, Direction direction, boolean flag) {
        this.kind = 1;
        this.function = function;
        this.scope = direction;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.function).invoke(!this.flag);
                ((OverflowMenuScope) this.scope).hideOverflowMenu();
                return Unit.INSTANCE;
            default:
                return ((Function2) this.function).invoke((Direction) this.scope, !this.flag);
        }
    }
}
