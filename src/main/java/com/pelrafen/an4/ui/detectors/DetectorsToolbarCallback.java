package com.pelrafen.an4.ui.detectors;

import kotlin.Unit;
import com.pelrafen.utils.ui.OverflowMenuScope;

import kotlin.jvm.functions.Function0;

/**
 * Two toolbar menu actions share one class, and kind picks between them.
 */
public final class DetectorsToolbarCallback implements Function0 {
    public final int kind;
    public final DetectorsModel model;
    public final OverflowMenuScope menuScope;

    public DetectorsToolbarCallback(DetectorsModel detectorsModel, OverflowMenuScope overflowMenuScope, int i) {
        this.kind = i;
        this.model = detectorsModel;
        this.menuScope = overflowMenuScope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 runs lambda$3 and any other value runs lambda$5. Both receive the model and the
        // overflow menu scope captured at construction.
        switch (this.kind) {
            case 0:
                this.model.setSortDirection(SortDirection.ASC);
                this.menuScope.hideOverflowMenu();
                return Unit.INSTANCE;
            default:
                this.model.setSortDirection(SortDirection.DSC);
                this.menuScope.hideOverflowMenu();
                return Unit.INSTANCE;
        }
    }
}
