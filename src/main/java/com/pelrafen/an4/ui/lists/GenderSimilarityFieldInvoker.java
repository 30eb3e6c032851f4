package com.pelrafen.an4.ui.lists;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * target must be a MutableState for classId 0 to 3 and a Function1 for any other value. A mismatch
 * throws ClassCastException only when invoke runs, not at construction.
 */
public final class GenderSimilarityFieldInvoker implements Function0 {
    public final int classId;
    public final Object target;

    public GenderSimilarityFieldInvoker(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return EditingDialogsKt$GenderField$1.openDialog((MutableState) this.target);
            case 1:
                return EditingDialogsKt$GenderField$3.closeDialog((MutableState) this.target);
            case 2:
                return EditingDialogsKt$SimilarityField$1.openDialog((MutableState) this.target);
            case 3:
                return EditingDialogsKt$SimilarityField$3.closeDialog((MutableState) this.target);
            default:
                return EditingDialogsKt$DateTimeIndicator$1$2.invokeResetTime((Function1) this.target);
        }
    }
}
