/*
 * Handles the sort entries of an overflow menu. invoke sets the sort direction on the captured
 * DetectorsModel, then closes the menu through the captured OverflowMenuScope and returns Unit.
 */
package com.pelrafen.an4.ui.detectors;

import kotlin.Unit;
import com.pelrafen.utils.ui.OverflowMenuScope;

import kotlin.jvm.functions.Function0;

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
        // Kind 0 sorts oldest first and any other value newest first; both then close the
        // overflow menu captured at construction.
        switch (this.kind) {
            case 0:
                this.model.setSortDirection(SortDirection.ASC);
                // Hiding runs after the model update in both branches, so if setSortDirection
                // throws, the menu stays open.
                this.menuScope.hideOverflowMenu();
                return Unit.INSTANCE;
            default:
                this.model.setSortDirection(SortDirection.DSC);
                this.menuScope.hideOverflowMenu();
                return Unit.INSTANCE;
        }
    }
}
