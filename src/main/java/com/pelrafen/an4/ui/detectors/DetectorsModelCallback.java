/*
 * Maps a no-argument callback to one DetectorsModel action by kind. Kinds 0 and 3, and any value
 * outside 0 to 4, call refresh. Kind 1 calls loadNextPage, and kinds 2 and 4 call loadMore. Each
 * returns Unit.
 */
package com.pelrafen.an4.ui.detectors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DetectorsModelCallback implements Function0 {
    public final int kind;
    public final DetectorsModel model;

    public DetectorsModelCallback(DetectorsModel detectorsModel, int i) {
        this.kind = i;
        this.model = detectorsModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Several kinds lead to the same method, so kind 2 and kind 4 act identically, as do 0, 3
        // and 5. Remapping one case changes only the callers built with that number.
        switch (this.kind) {
            case 0:
                this.model.refresh();
                return Unit.INSTANCE;
            case 1:
                this.model.loadNextPage();
                return Unit.INSTANCE;
            case 2:
                this.model.loadMore();
                return Unit.INSTANCE;
            case 3:
                this.model.refresh();
                return Unit.INSTANCE;
            case 4:
                this.model.loadMore();
                return Unit.INSTANCE;
            default:
                this.model.refresh();
                return Unit.INSTANCE;
        }
    }
}
