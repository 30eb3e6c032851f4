package com.pelrafen.an4.ui.lists.plate;

import com.pelrafen.model.cloud.lists.lpr.LprNumber;

import j$.util.function.Function$_CC;

import java.util.function.Function;
import java.util.function.UnaryOperator;

/**
 * Per-item operator for editPlate. It passes the captured plate id, list id, title and number with
 * each item, which must be an LprNumber.
 */
public final class PlateEditOperator implements UnaryOperator {
    public final long plateId;
    public final long listId;
    public final String title;
    public final String number;

    /**
     * Parameter order (title, number, plateId, listId) differs from the field order. Swapping the
     * two longs still compiles.
     */
    public PlateEditOperator(String title, String number, long plateId, long listId) {
        this.plateId = plateId;
        this.listId = listId;
        this.title = title;
        this.number = number;
    }

    @Override
    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public Object apply(Object item) {
        return PlateListsModel$editPlate$2.updateNumber(this.plateId, this.listId, this.title, this.number, (LprNumber) item);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }

}
