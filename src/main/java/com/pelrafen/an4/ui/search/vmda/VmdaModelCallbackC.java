package com.pelrafen.an4.ui.search.vmda;

import android.content.Context;

import com.pelrafen.an4.ui.detectors.EventsState;
import com.pelrafen.an4.utils.Prefs;
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody;

import java.util.SortedMap;

import kotlin.jvm.functions.Function1;

/**
 * Two constructors exist. The general one takes kind first, and the two-argument one fixes kind 2.
 */
public final class VmdaModelCallbackC implements Function1 {
    // selects which lambda body runs
    public final int kind;
    public final Object first;
    public final Object second;

    public VmdaModelCallbackC(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                int intValue = ((Integer) obj).intValue();
                return VmdaViewKt$VmdaFilterRows$1$10.selectEntry((VmdaModel) this.first, (SortedMap) this.second, intValue);
            case 1:
                int intValue2 = ((Integer) obj).intValue();
                return VmdaViewKt$VmdaFilterRows$1$14.formatDuration((Context) this.first, (VmdaSearchRequestBody) this.second, intValue2);
            case 2:
                int intValue3 = ((Integer) obj).intValue();
                // Here second is the SortedMap and first the request body, the reverse of kind 0,
                // which expects the model in first.
                return VmdaViewKt$VmdaFilterRows$1$8.isCategorySelected((SortedMap) this.second, (VmdaSearchRequestBody) this.first, intValue3);
            default:
                return VmdaViewKt$VmdaSearchView$7.setEventsTileSize((EventsState) this.first, (Prefs) this.second, ((Float) obj).floatValue());
        }
    }

    /**
     * Stores the map in second and the body in first, which is the layout the kind 2 branch casts
     * expect.
     */
    public VmdaModelCallbackC(SortedMap sortedMap, VmdaSearchRequestBody body) {
        this.kind = 2;
        this.second = sortedMap;
        this.first = body;
    }
}
