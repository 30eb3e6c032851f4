/*
 * Routes a one-argument text callback to the edit-connection model, with the kind choosing which
 * field changed: 0 the name, 1 the URL, 2 the user, and any other kind the password.
 */
package com.pelrafen.an4.ui.edit_connection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final /* synthetic */ class ConnectionModelAction implements Function1 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ EditConnectionModel model;

    public /* synthetic */ ConnectionModelAction(EditConnectionModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    /**
     * The argument is cast to String, so a value of another type throws ClassCastException, while
     * a null passes the cast unchanged to the model.
     */
    @Override
    public final Object invoke(Object p0) {
        switch (kind) {
            case 0:
                model.onNameChanged((String) p0);
                return Unit.INSTANCE;
            case 1:
                model.onUrlChanged((String) p0);
                return Unit.INSTANCE;
            case 2:
                model.onUserChanged((String) p0);
                return Unit.INSTANCE;
            default:
                model.onPasswChanged((String) p0);
                return Unit.INSTANCE;
        }
    }
}
