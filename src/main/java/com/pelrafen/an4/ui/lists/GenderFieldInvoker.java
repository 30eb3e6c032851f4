/*
 * Click action for one gender option: it passes the captured callback, dialog state and option
 * text to GenderFieldDialogContent.Companion. classId 0 goes to selectGenderByLabel and any other
 * id to selectGenderByRadio, so an option's label and radio button can share one captured value.
 */
package com.pelrafen.an4.ui.lists;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GenderFieldInvoker implements Function0 {
    public final int classId;
    public final Function1 callback;
    /**
     * The option this action selects. It is fixed at construction, so each option needs its own
     * instance.
     */
    public final String value;
    public final MutableState state;

    public GenderFieldInvoker(String str, Function1 function1, int classId, MutableState mutableState) {
        this.classId = classId;
        this.callback = function1;
        this.value = str;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                MutableState mutableState = this.state;
                GenderFieldDialogContent.Companion.selectGenderByLabel(this.callback, mutableState, this.value);
                return Unit.INSTANCE;
            default:
                MutableState mutableState2 = this.state;
                GenderFieldDialogContent.Companion.selectGenderByRadio(this.callback, mutableState2, this.value);
                return Unit.INSTANCE;
        }
    }
}
