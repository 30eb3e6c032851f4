package com.pelrafen.an4.ui.search.face;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.material3.SheetState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * For kind 0 the three values are the launcher and two MutableStates. For any other kind they are
 * FaceModel, CoroutineScope and SheetState, in that order.
 */
public final class FaceModelLaunchCallback implements Function0 {
    // selects which lambda body runs
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public FaceModelLaunchCallback(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SearchFaceViewKt$FilterFaceImage$2.launchImagePicker((ManagedActivityResultLauncher) this.first, (MutableState) this.second, (MutableState) this.third);
            default:
                return SearchFaceViewKt$SearchByImageView$5$2.refreshAndLaunch((FaceModel) this.first, (CoroutineScope) this.second, (SheetState) this.third);
        }
    }
}
