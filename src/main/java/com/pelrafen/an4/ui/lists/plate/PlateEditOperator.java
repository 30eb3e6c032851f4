/*
 * Maps one LprNumber to its edited form. The plate whose id equals plateId is replaced by a copy
 * that carries the new title and number and keeps its create time, expiry and id. Every other
 * plate is returned as the same object, so applying it across a list changes one entry.
 */
package com.pelrafen.an4.ui.lists.plate;

import com.pelrafen.model.cloud.lists.lpr.LprNumber;


import java.util.function.Function;
import java.util.function.UnaryOperator;

public final class PlateEditOperator implements UnaryOperator {
    public final long plateId;
    public final long listId;
    public final String title;
    public final String number;

    public PlateEditOperator(String title, String number, long plateId, long listId) {
        this.plateId = plateId;
        this.listId = listId;
        this.title = title;
        this.number = number;
    }

    @Override
    public Function andThen(Function function) {
        return UnaryOperator.super.andThen(function);
    }

    @Override
    public Object apply(Object item) {
        // The plate with the edited id gets the new number and comment (title); any other plate
        // stays as it is.
        LprNumber plate = (LprNumber) item;
        if (plate.getId() != this.plateId) return plate;
        // The arguments follow the positional order of copy: title, create time, expiry, id, then
        // number. Swapping title and number would store the comment as the plate number.
        return plate.copy(this.title, plate.getCreateTime(), plate.getExpiresAt(), plate.getId(), this.number);
    }

    public Function compose(Function function) {
        return UnaryOperator.super.compose(function);
    }

}
