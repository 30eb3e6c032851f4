/*
 * Matches an LprNumber whose id equals the stored plateId. It returns a boxed Boolean for use as a
 * removal condition.
 */
package com.pelrafen.an4.ui.lists.plate;

import com.pelrafen.model.cloud.lists.lpr.LprNumber;

import kotlin.jvm.functions.Function1;

public final class PlateDeleteFunction implements Function1 {

    public final long plateId;

    public PlateDeleteFunction(long plateId) {
        this.plateId = plateId;
    }

    @Override
    public Object invoke(Object item) {

        // The item is cast, so an argument that is not an LprNumber throws ClassCastException.
        return ((LprNumber) item).getId() == this.plateId;
    }

}
