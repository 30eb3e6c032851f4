package com.pelrafen.an4.ui.main;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Dispatches on kind. Only 0 to 3 are matched explicitly, and any other value, including
 * negatives, returns alwaysTrue().
 */
public final class SingletonInvoker implements Function0 {

    public final int kind;
    public SingletonInvoker(int kind) {
        this.kind = kind;
    }
    @Override public final Object invoke() {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                // the preview buttons' clicks and the retry reset do nothing
                return Unit.INSTANCE;
            default:
                // the search field's onSearch
                return true;
        }
    }
}
