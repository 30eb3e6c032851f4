/*
 * Serves four one-argument vmda callbacks from one Function1 class, chosen by kind. They pick a
 * zone action by position in a sorted map, format the request's duration, test whether a category
 * at a position is selected, and persist the tile size. Each case casts first and second
 * differently, and the second constructor fixes kind 2 with the roles it needs.
 */
package com.pelrafen.an4.ui.search.vmda;

import android.content.Context;

import com.pelrafen.an4.ui.detectors.EventsState;
import com.pelrafen.an4.utils.Prefs;
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody;

import java.util.SortedMap;

import kotlin.jvm.functions.Function1;

public final class VmdaModelPairCallback implements Function1 {
    // selects which lambda body runs
    public final int kind;
    public final Object first;
    public final Object second;

    public VmdaModelPairCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                int intValue = ((Integer) obj).intValue();
                ((VmdaModel) this.first).setZoneAction((String) new java.util.ArrayList<Object>(((SortedMap) this.second).keySet()).get(intValue));
                return kotlin.Unit.INSTANCE;
            case 1:
                int intValue2 = ((Integer) obj).intValue();
                // The duration stored in the request is formatted; the passed value is not used.
                VmdaSearchRequestBody.Conditions conditions = ((VmdaSearchRequestBody) this.second).getConditions();
                Integer durationSec = conditions != null ? conditions.getDurationSec() : null;
                return com.pelrafen.utils.StringUtils.INSTANCE.formatSecondsToHHMMSS(
                        (Context) this.first, durationSec != null ? durationSec : 1);
            case 2:
                int intValue3 = ((Integer) obj).intValue();
                java.util.List<Object> keys = new java.util.ArrayList<Object>(((SortedMap) this.second).keySet());
                // Unlike kind 0, a position outside the key list gives a null key instead of
                // throwing.
                Object key = intValue3 >= 0 && intValue3 < keys.size() ? keys.get(intValue3) : null;
                VmdaSearchRequestBody.ObjectProperties properties = ((VmdaSearchRequestBody) this.first).getObjectProperties();
                // Returns false when the body has no object properties or no category list.
                // Otherwise it returns the result of the membership test, boxed.
                return properties != null && properties.getCategories() != null && properties.getCategories().contains(key);
            default:
                // Only a size chosen while tiles are shown is saved.
                if (((EventsState) this.first).getAppearance() == com.pelrafen.an4.ui.detectors.Appearance.TILE) {
                    ((Prefs) this.second).setEventsTileSizeDp(((Float) obj).floatValue());
                }
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Kind is fixed at 2, with first holding the request body and second the sorted map, the same
     * order that case 2 casts them in.
     */
    public VmdaModelPairCallback(SortedMap sortedMap, VmdaSearchRequestBody body) {
        this.kind = 2;
        this.second = sortedMap;
        this.first = body;
    }
}
