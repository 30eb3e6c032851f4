/*
 * Click handler for two linked direction toggles held as Boolean MutableStates: kind 0 flips the
 * first state and any other kind flips the second. After the flip, if both are false the other one
 * is set back to true, so the pair is never both off. The resulting pair is then reported to the
 * Function2 as (first, second).
 */
package com.pelrafen.an4.ui.utils.draggables;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DraggableLineActionRunner implements Function0 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    public final Function2 callback;
    public final MutableState firstState;
    public final MutableState secondState;

    public DraggableLineActionRunner(Function2 function2, MutableState mutableState, MutableState mutableState2, int kind) {
        this.kind = kind;
        this.callback = function2;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object onRightDirectionClick;
        int i = this.kind;
        MutableState mutableState = this.secondState;
        MutableState mutableState2 = this.firstState;
        Function2 function2 = this.callback;
        switch (i) {
            case 0:
                // Toggles the left direction; at least one direction stays checked.
                mutableState2.setValue(!(Boolean) mutableState2.getValue());
                // Example: with first true and second false, flipping first gives false and false,
                // so second is forced to true and the callback gets (false, true).
                if (!(Boolean) mutableState2.getValue() && !(Boolean) mutableState.getValue()) {
                    mutableState.setValue(true);
                }
                function2.invoke(mutableState2.getValue(), mutableState.getValue());
                onRightDirectionClick = Unit.INSTANCE;
                break;
            default:
                // Toggles the right direction; at least one direction stays checked.
                mutableState.setValue(!(Boolean) mutableState.getValue());
                // Example: with first false and second true, flipping second gives false and
                // false, so first is forced to true and the callback gets (true, false). Starting
                // from true and true, a flip leaves one of them true and nothing is forced.
                if (!(Boolean) mutableState2.getValue() && !(Boolean) mutableState.getValue()) {
                    mutableState2.setValue(true);
                }
                function2.invoke(mutableState2.getValue(), mutableState.getValue());
                onRightDirectionClick = Unit.INSTANCE;
                break;
        }
        return onRightDirectionClick;
    }
}
