package com.pelrafen.an4.ui.main;

import kotlin.jvm.functions.Function1;

import okhttp3.HttpUrl;

/**
 * target is a MainModel for kinds 0 to 2 and an HttpUrl for every other kind. PredicateAdapter
 * relies on the HttpUrl branch.
 */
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
                // Unboxing throws NullPointerException if p1 is null.
                boolean editMode = (Boolean) p1;
                return ProfileViewKt$ProfileView$4$1.setEditModeOnColumn((MainModel) this.target, editMode);
            }
            case 1: {
                boolean editMode = (Boolean) p1;
                return ProfileViewKt$ProfileView$4$1.setEditModeOnRow((MainModel) this.target, editMode);
            }
            case 2: return ProfileViewKt$ProfileView$4$3.selectAccount((MainModel) this.target, (MainState.ListItem)p1);
            // Every kind above 2, or any negative kind, compares the HttpUrl target with a
            // ListItemTV.
            default: return MainModel$sendAuthToAndroidTvApp$1$1.matchesUrl((HttpUrl) this.target, (MainState.ListItemTV)p1);
        }
    }
}
