package com.pelrafen.an4.ui.lists.plate;

import com.pelrafen.model.cloud.lists.ListResponse;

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
        // Only 0 goes to onResponse. Every other selector, not just 1, goes to loadNumbersOfList
        // with the same model and response.
        switch(this.selector){
            case 0:
                return PlateListsViewKt$PlateListsView$4$2.onResponse(model,response);
            default:
                return PlateListsViewKt$PlateListsView$4$2.loadNumbersOfList(model,response);
        }

    }

}
