/*
 * A no-argument click handler for event screens, with the case picked by the kind set at
 * construction. Kinds 0 to 3 each cast the stored value to a callback and return whatever it
 * returns. Any other kind expects an event item state and returns Unit without calling anything.
 */
package com.pelrafen.an4.ui.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class EventActionThunk implements Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object value;

    public /* synthetic */ EventActionThunk(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * The four callback cases behave the same way. A value of the wrong type for its kind throws
     * ClassCastException at the cast.
     */
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                final Function0<Unit> onClick = (Function0<Unit>) value;
                return onClick.invoke();
            }
            case 1: {
                final Function0<Unit> event = (Function0<Unit>) value;
                return event.invoke();
            }
            case 2: {
                final Function0<Unit> event = (Function0<Unit>) value;
                return event.invoke();
            }
            case 3: {
                final Function0<Unit> callback = (Function0<Unit>) value;
                return callback.invoke();
            }
            default: {
                // The download view's click is the model's downloadVideoshot, which the state
                // alone cannot reach; its content is drawn by VideoDownloadingProgressLambda.
                final EventItemState event = (EventItemState) value;
                return Unit.INSTANCE;
            }
        }
    }
}
