/*
 * Turns a category's list position and its checked flag into a call that sets that category's
 * checked state on the model, by looking the position up among the sorted map's keys.
 */
package com.pelrafen.an4.ui.search.vmda;

import java.util.SortedMap;

import kotlin.jvm.functions.Function2;

public final class VmdaSortedMapCallback implements Function2 {
    public final SortedMap map;
    public final VmdaModel model;

    public VmdaSortedMapCallback(VmdaModel vmdaModel, SortedMap sortedMap) {
        this.map = sortedMap;
        this.model = vmdaModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int index = ((Integer) obj).intValue();
        boolean checked = ((Boolean) obj2).booleanValue();
        java.util.List<Object> keys = new java.util.ArrayList<Object>(this.map.keySet());
        // The keys are copied in sorted order on every call, so a map that has changed is seen at
        // once. A position outside the list passes an empty name instead of throwing.
        this.model.setCategoryChecked(index >= 0 && index < keys.size() ? (String) keys.get(index) : "", checked);
        return kotlin.Unit.INSTANCE;
    }
}
