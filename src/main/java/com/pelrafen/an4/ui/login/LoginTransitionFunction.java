/*
 * A stateless callback that casts its argument to AnimatedContentTransitionScope and returns
 * LoginViewStepContent's cross-fade transition.
 */
package com.pelrafen.an4.ui.login;

import androidx.compose.animation.AnimatedContentTransitionScope;

import kotlin.jvm.functions.Function1;

public final class LoginTransitionFunction implements Function1 {
    @Override
    public Object invoke(Object scope) {
        return LoginViewStepContent.Companion.crossFadeTransition((AnimatedContentTransitionScope)scope);
    }

}
