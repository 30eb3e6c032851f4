package com.pelrafen.an4.ui.server;

import kotlin.jvm.functions.Function0;

// Dispatches to one of the ServerInfoView lambdas selected by kind.
public final class ServerInfoRowClick implements Function0 {
    public final int kind;

    public ServerInfoRowClick(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every row of ServerInfoView, kind 0 to 6 and the hardware rows, has an empty click
        // handler.
        return kotlin.Unit.INSTANCE;
    }
}
