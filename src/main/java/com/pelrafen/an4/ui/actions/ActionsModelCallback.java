/*
 * Lets one Function1 class serve three ActionsModel inputs. The int passed at construction picks
 * the target method, and every call returns kotlin.Unit.INSTANCE, as a Unit-returning Kotlin
 * lambda must.
 */
package com.pelrafen.an4.ui.actions;

// Forwards its argument to the ActionsModel handler selected by kind.
public final class ActionsModelCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final ActionsModel model;

    public ActionsModelCallback(ActionsModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke(Object p0) {
        // Kinds 0 and 1 are matched exactly, and any other kind falls to setOnlyAddedToMenu. A
        // Boolean kind expects a Boolean argument: a null p0 fails on unboxing, and a value of
        // another type fails on the cast.
        switch (kind) {
            case 0:
                model.search((String) p0);
                return kotlin.Unit.INSTANCE;
            case 1:
                model.setOnlyUserDefined(((Boolean) p0).booleanValue());
                return kotlin.Unit.INSTANCE;
            default:
                model.setOnlyAddedToMenu(((Boolean) p0).booleanValue());
                return kotlin.Unit.INSTANCE;
        }
    }
}
