package com.pelrafen.an4.ui.edit_connection;

import kotlin.jvm.functions.Function1;

/**
 * Single-String callback for the connection dialog's text fields; kind picks which field is
 * updated.
 */
public final /* synthetic */ class ConnectionModelAction implements Function1 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ EditConnectionModel model;

    public /* synthetic */ ConnectionModelAction(EditConnectionModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (kind) {
            case 0:
                return DialogEditConnectionKt$DialogEditConnection$2.onNameChanged(model, (String) p0);
            case 1:
                return DialogEditConnectionKt$DialogEditConnection$2.onAddressChanged(model, (String) p0);
            case 2:
                return DialogEditConnectionKt$DialogEditConnection$2.onLoginChanged(model, (String) p0);
            // Any kind other than 0, 1 or 2 updates the password. A non-String argument throws
            // ClassCastException.
            default:
                return DialogEditConnectionKt$DialogEditConnection$2.onPasswordChanged(model, (String) p0);
        }
    }
}
