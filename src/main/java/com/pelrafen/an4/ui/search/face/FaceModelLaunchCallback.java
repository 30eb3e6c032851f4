/*
 * Bundles two no-argument actions for the face search screen behind one Function0 class, with the
 * kind chosen at construction. Kind 0 resets two pieces of Compose state and then opens a content
 * picker for any image type. Any other kind refreshes the model and then hides a bottom sheet in a
 * coroutine. The three untyped fields change meaning with the kind, so each caller must pass them
 * in the order its case casts them.
 */
package com.pelrafen.an4.ui.search.face;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.material3.SheetState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class FaceModelLaunchCallback implements Function0 {
    // selects which lambda body runs
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public FaceModelLaunchCallback(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            // The first state is cleared to null and the second set to false before the picker
            // launches, so both are reset before any result comes back.
            case 0:
                ((MutableState) this.second).setValue(null);
                ((MutableState) this.third).setValue(false);
                ((ManagedActivityResultLauncher) this.first).launch("image/*");
                return kotlin.Unit.INSTANCE;
            // The refresh is called directly, but the sheet hide runs in a new coroutine in the
            // given scope. The launched Job is returned, so invoke does not wait for the hide to
            // finish.
            default:
                ((FaceModel) this.first).refresh();
                return kotlinx.coroutines.BuildersKt.launch((CoroutineScope) this.second, kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                        kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ((SheetState) this.third).hide(continuation));
        }
    }
}
