/*
 * Serves three one-argument face search callbacks from one Function1 class, chosen by kind. Kind 0
 * answers whether a camera, given by its list position, is selected. Kind 1 persists a tile size.
 * Any other kind shows a bottom sheet. The two untyped fields are cast differently in each case,
 * so a caller must pair the kind with matching objects.
 */
package com.pelrafen.an4.ui.search.face;

import androidx.compose.material3.SheetState;

import com.pelrafen.an4.ui.detectors.EventsState;
import com.pelrafen.an4.ui.search.ImageSearchState;
import com.pelrafen.an4.utils.Prefs;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class FaceModelPairCallback implements Function1 {
    // selects which lambda body runs
    public final int kind;
    public final Object first;
    public final Object second;

    public FaceModelPairCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            // Maps the position to a camera through the events state, then checks that camera's id
            // against the selected ids. For example, position 2 takes the id of the third camera.
            // A position outside the camera list makes get throw. The Boolean from contains is
            // returned boxed.
            case 0:
                return ((ImageSearchState) this.second).getSelectedCameraIds().contains(
                        ((EventsState) this.first).getCameras().get(((Integer) obj).intValue()).getId());
            case 1:
                // Only a size chosen while tiles are shown is saved.
                if (((EventsState) this.first).getAppearance() == com.pelrafen.an4.ui.detectors.Appearance.TILE) {
                    ((Prefs) this.second).setEventsTileSizeDp(((Float) obj).floatValue());
                }
                return kotlin.Unit.INSTANCE;
            // Kinds 2 and above launch the sheet show in the given scope and return the Job at
            // once.
            default:
                return kotlinx.coroutines.BuildersKt.launch((CoroutineScope) this.first, kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                        kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ((SheetState) this.second).show(continuation));
        }
    }
}
