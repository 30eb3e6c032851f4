package com.pelrafen.an4.ui.detectors;

import kotlin.jvm.functions.Function0;

/**
 * Six model actions share one class, and kind selects the action run against the captured model.
 */
public final class DetectorsModelCallback implements Function0 {
    public final int kind;
    public final DetectorsModel model;

    public DetectorsModelCallback(DetectorsModel detectorsModel, int i) {
        this.kind = i;
        this.model = detectorsModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 4 each map to a fixed lambda, and kind 4 reloads events through loadMore.
        // Every other value, including negatives, falls to the last lambda, so renumbering changes
        // which action existing callers run.
        switch (this.kind) {
            case 0:
                return DetectorsViewKt$DetectorsView$5$1$4.invoke$lambda$1$lambda$0(this.model);
            case 1:
                return DetectorsViewKt$DetectorsView$5$1$4$2.invoke$lambda$6$lambda$5$lambda$2(this.model);
            case 2:
                return DetectorsViewKt$DetectorsView$5$1$4$2.invoke$lambda$6$lambda$5$lambda$3(this.model);
            case 3:
                return DetectorsViewKt$DetectorsView$5$1$4$2.invoke$lambda$6$lambda$5$lambda$4(this.model);
            case 4:
                return DetectorsViewKt$DetectorsView$5$1$4$2.loadMore$reloadEvents(this.model);
            default:
                return DetectorsViewKt$DetectorsView$5$1$4$2$6.invoke$lambda$3(this.model);
        }
    }
}
