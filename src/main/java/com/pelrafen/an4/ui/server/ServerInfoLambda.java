package com.pelrafen.an4.ui.server;

import kotlin.jvm.functions.Function0;

// Dispatches to one of the ServerInfoView lambdas selected by $id.
public final class ServerInfoLambda implements Function0 {
    public final int $id;

    public ServerInfoLambda(int i) {
        this.$id = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any $id outside 0 to 6 falls through to the default branch, so an unexpected value calls
        // the last lambda instead of failing.
        switch (this.$id) {
            case 0:
                return ServerInfoViewKt$ServerInfoView$2$1$1$1$1.invoke$lambda$0();
            case 1:
                return ServerInfoViewKt$ServerInfoView$2$1$1$1$2.invoke$lambda$0();
            case 2:
                return ServerInfoViewKt$ServerInfoView$2$1$1$1$3.invoke$lambda$0();
            case 3:
                return ServerInfoViewKt$ServerInfoView$2$1$1$1$4.invoke$lambda$0();
            case 4:
                return ServerInfoViewKt$ServerInfoView$2$1$1$1$5.invoke$lambda$0();
            case 5:
                return ServerInfoViewKt$ServerInfoView$2$1$1$1$6.invoke$lambda$0();
            case 6:
                return ServerInfoViewKt$ServerInfoView$2$1$1$1$7.invoke$lambda$0();
            default:
                return ServerInfoViewKt$ServerInfoView$2$1$1$1$9$1.invoke$lambda$0();
        }
    }
}
