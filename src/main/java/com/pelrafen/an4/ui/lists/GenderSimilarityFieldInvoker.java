/*
 * Zero-argument action whose target type depends on classId. Ids 0 to 3 treat the target as a
 * MutableState and open or close the gender or similarity dialog. Any other id treats it as a
 * Function1 and calls it with 0L. Only that branch returns the callback's own result instead of
 * Unit.
 */
package com.pelrafen.an4.ui.lists;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GenderSimilarityFieldInvoker implements Function0 {
    public final int classId;
    /**
     * A MutableState for ids 0 to 3 and a Function1 taking a Long otherwise. A mismatch throws
     * ClassCastException in invoke.
     */
    public final Object target;

    public GenderSimilarityFieldInvoker(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                GenderFieldContent.Companion.openDialog((MutableState) this.target);
                return Unit.INSTANCE;
            case 1:
                GenderFieldDialogContent.Companion.closeDialog((MutableState) this.target);
                return Unit.INSTANCE;
            case 2:
                // Opens the similarity dialog.
                ((MutableState) this.target).setValue(true);
                return Unit.INSTANCE;
            case 3:
                // Closes the similarity dialog.
                ((MutableState) this.target).setValue(false);
                return Unit.INSTANCE;
            default:
                // Clearing the time sends 0.
                return ((Function1) this.target).invoke(0L);
        }
    }
}
