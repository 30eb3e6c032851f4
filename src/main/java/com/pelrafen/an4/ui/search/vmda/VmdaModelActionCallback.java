package com.pelrafen.an4.ui.search.vmda;

import kotlin.jvm.functions.Function0;

/**
 * Each kind dispatches one no-argument action on the captured model.
 */
public final class VmdaModelActionCallback implements Function0 {
    // selects which lambda body runs
    public final int kind;
    public final VmdaModel model;

    public VmdaModelActionCallback(VmdaModel vmdaModel, int i) {
        this.kind = i;
        this.model = vmdaModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 6 reset one filter each. Any other kind cancels the search, so an
        // out-of-range kind cancels rather than failing.
        switch (this.kind) {
            case 0:
                return VmdaViewKt$VmdaFilterRows$1$10.clearEntries(this.model);
            case 1:
                return VmdaViewKt$VmdaFilterRows$1$11.clearColor(this.model);
            case 2:
                return VmdaViewKt$VmdaFilterRows$1$12.clearSizes(this.model);
            case 3:
                return VmdaViewKt$VmdaFilterRows$1$13.clearVelocity(this.model);
            case 4:
                return VmdaViewKt$VmdaFilterRows$1$14.clearDuration(this.model);
            case 5:
                return VmdaViewKt$VmdaFilterRows$1$15.clearCount(this.model);
            case 6:
                return VmdaViewKt$VmdaFilterRows$1$9.resetDirections(this.model);
            default:
                return VmdaViewKt$VmdaSearchView$7$3.cancelSearch(this.model);
        }
    }
}
