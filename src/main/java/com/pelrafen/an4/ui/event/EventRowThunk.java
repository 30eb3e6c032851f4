/*
 * A row click handler for an event list. Both kinds wrap the captured event item state in a click
 * action, pass it to the captured one-argument callback and then return Unit.
 */
package com.pelrafen.an4.ui.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final /* synthetic */ class EventRowThunk implements Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Function1 function;
    public final /* synthetic */ EventItemState state;

    public /* synthetic */ EventRowThunk(Function1 function, EventItemState state, int kind) {
        this.kind = kind;
        this.function = function;
        this.state = state;
    }

    /**
     * The kind does not change the outcome, so either kind produces the same click. The state is
     * fixed at construction, so a newer state object is not seen.
     */
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                final Function1 onClick = function;
                final EventItemState state = this.state;
                onClick.invoke(new Action.Click(state));
                return Unit.INSTANCE;
            }
            default: {
                final Function1 onClick = function;
                final EventItemState state = this.state;
                onClick.invoke(new Action.Click(state));
                return Unit.INSTANCE;
            }
        }
    }
}
