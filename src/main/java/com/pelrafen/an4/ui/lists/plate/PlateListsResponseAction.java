package com.pelrafen.an4.ui.lists.plate;

import com.pelrafen.model.cloud.lists.ListResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlateListsResponseAction implements Function0 {
    public final PlateListsModel model;
    public final ListResponse response;
    // which view callback this instance forwards to
    public final int selector;

    public PlateListsResponseAction(PlateListsModel model, ListResponse response,int selector) {
        this.selector = selector;
        this.model = model;
        this.response = response;
    }

    @Override
    public Object invoke() {
        // Only 0 loads the list's numbers from the start. Every other selector, not just 1, loads
        // its next page.
        switch(this.selector){
            case 0:
                model.loadListNumbers(response.getId());
                return Unit.INSTANCE;
            default:
                model.loadPageOfNumbers(response.getId());
                return Unit.INSTANCE;
        }

    }

}
