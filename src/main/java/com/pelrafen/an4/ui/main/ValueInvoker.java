/*
 * Handles one-argument callbacks against a target whose type depends on kind. Kinds 0 and 1 switch
 * the model's edit mode together with the profile menu items, kind 2 switches to a chosen account,
 * and any other kind is a URL match test.
 */
package com.pelrafen.an4.ui.main;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import okhttp3.HttpUrl;

public final class ValueInvoker implements Function1 {

    public final int kind;

    public final Object target;
    public ValueInvoker(Object target, int kind) {
        this.kind = kind;this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0: {
                boolean editMode = (Boolean) p1;
                MainModel model = (MainModel) this.target;
                model.setEditMode(editMode, model.getMenuItemsInProfile());
                return Unit.INSTANCE;
            }
            case 1: {
                boolean editMode = (Boolean) p1;
                MainModel model = (MainModel) this.target;
                model.setEditMode(editMode, model.getMenuItemsInProfile());
                return Unit.INSTANCE;
            }
            case 2: {
                MainModel model = (MainModel) this.target;
                MainState.ListItem item = (MainState.ListItem) p1;
                model.setDialogAccountsVisibility(false);
                // The item's cloud flag picks the change call, so its id is used as a cloud
                // account id or as a direct account id.
                if (item.isCloudAccount()) model.changeCloudAccount(item.getId(), false);
                else model.changeDirectAccount(item.getId(), false);
                return Unit.INSTANCE;
            }
            // equals is called on the item's URL, so a null URL throws, while a null target just
            // yields false.
            default: return ((MainState.ListItemTV) p1).getUrl().equals(this.target);
        }
    }
}
