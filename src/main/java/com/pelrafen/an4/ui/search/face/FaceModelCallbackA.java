package com.pelrafen.an4.ui.search.face;

import android.graphics.Bitmap;

import com.pelrafen.an4.ui.detectors.Appearance;
import com.pelrafen.an4.utils.FilterInterval;

import kotlin.jvm.functions.Function1;

/**
 * One Function1 class serves five callbacks. kind picks the body, and model is the state they
 * share.
 */
public final class FaceModelCallbackA implements Function1 {
    // selects which lambda body runs
    public final int kind;
    public final FaceModel model;

    public FaceModelCallbackA(FaceModel faceModel, int i) {
        this.kind = i;
        this.model = faceModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Any kind outside 0 to 3 takes the crop-images branch, so the argument must then be a
        // Boolean or the cast throws.
        switch (this.kind) {
            case 0:
                return SearchFaceViewKt$FaceFilterView$1.applyFaceImage(this.model, (Bitmap) obj);
            case 1:
                return SearchFaceViewKt$FaceFilterView$2.applyFilterInterval(this.model, (FilterInterval) obj);
            case 2:
                return SearchFaceViewKt$FaceFilterView$2.applyAccuracyPercent(this.model, ((Integer) obj).intValue());
            case 3:
                return SearchFaceViewKt$SearchByImageView$2$1.onAppearanceSelected(this.model, (Appearance) obj);
            default:
                return SearchFaceViewKt$SearchByImageView$2$1.onCropImagesChanged(this.model, ((Boolean) obj).booleanValue());
        }
    }
}
