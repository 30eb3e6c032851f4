package com.pelrafen.an4.ui.search.face;

import androidx.compose.material3.SheetState;

import com.pelrafen.an4.ui.detectors.EventsState;
import com.pelrafen.an4.ui.search.ImageSearchState;
import com.pelrafen.an4.utils.Prefs;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

/**
 * The argument is unboxed per kind: Integer for 0, Float for 1, and Boolean otherwise. A
 * mismatched kind throws ClassCastException, and a null throws NullPointerException.
 */
public final class FaceModelCallbackC implements Function1 {
    // selects which lambda body runs
    public final int kind;
    public final Object first;
    public final Object second;

    public FaceModelCallbackC(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return SearchFaceViewKt$FaceFilterView$2.isCameraSelected((EventsState) this.first, (ImageSearchState) this.second, ((Integer) obj).intValue());
            case 1:
                return SearchFaceViewKt$SearchByImageView$5$1.setEventsTileSizeDp((EventsState) this.first, (Prefs) this.second, ((Float) obj).floatValue());
            default:
                // For this branch, first must be the CoroutineScope and second the SheetState.
                return SearchFaceViewKt$SearchByImageView$5$1$3.launchSheetOnChange((CoroutineScope) this.first, (SheetState) this.second, ((Boolean) obj).booleanValue());
        }
    }
}
