package com.pelrafen.an4.ui.edit_connection;

import androidx.compose.animation.AnimatedContentTransitionScope;

import kotlin.jvm.functions.Function1;

/**
 * Stateless transition spec for the dialog. The argument must be an
 * AnimatedContentTransitionScope.
 */
public final /* synthetic */ class AnimatedContentLambda implements Function1 {

    public /* synthetic */ AnimatedContentLambda() {

    }

    @Override
    public final Object invoke(Object p0) {
        return DialogEditConnectionKt$DialogEditConnection$2.transitionSpec((AnimatedContentTransitionScope) p0);
    }
}
