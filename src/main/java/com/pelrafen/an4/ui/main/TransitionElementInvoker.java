/*
 * Maps one argument to a result chosen by kind. Kind 1 returns an element's interaction target,
 * and kind 2 returns that target's route, which requires the target to be a NavTarget. Any kind
 * other than 1 and 2 builds the crash dialog helper's fade transform from an
 * AnimatedContentTransitionScope.
 */
package com.pelrafen.an4.ui.main;

import com.pelrafen.an4.ui.utils.NavTarget;

import androidx.compose.animation.AnimatedContentTransitionScope;

import com.bumble.appyx.interactions.model.Element;

import kotlin.jvm.functions.Function1;

public final class TransitionElementInvoker implements Function1 {

    public final int kind;

    public TransitionElementInvoker(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object element) {
        switch (this.kind) {
            case 0:
                return CrashDialogKt.fadeContentTransform((AnimatedContentTransitionScope)element);
            case 1:
                return ((Element) element).getInteractionTarget();
            case 2:
                return ((NavTarget) ((Element) element).getInteractionTarget()).getRoute();
            default:
                return CrashDialogKt.fadeContentTransform((AnimatedContentTransitionScope)element);
        }
    }
}
