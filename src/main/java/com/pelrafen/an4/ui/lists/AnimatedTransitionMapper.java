/*
 * Maps an AnimatedContentTransitionScope to the transition for an AnimatedContent block. Every
 * classId goes to FaceEditDialogContent.Companion.fadeTransition with the same scope.
 */
package com.pelrafen.an4.ui.lists;

import androidx.compose.animation.AnimatedContentTransitionScope;

import kotlin.jvm.functions.Function1;

public final class AnimatedTransitionMapper implements Function1 {
    /**
     * Set at construction. Any value other than 0 or 1 takes the default branch, which gives the
     * same result as the other two.
     */
    public final int classId;

    public AnimatedTransitionMapper(int classId) {
        this.classId = classId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int i = this.classId;
        // Throws ClassCastException if invoke gets anything other than a transition scope.
        AnimatedContentTransitionScope AnimatedContent = (AnimatedContentTransitionScope) value;
        // The three dialogs use the same cross-fade.
        switch (i) {
            case 0:
                return FaceEditDialogContent.Companion.fadeTransition(AnimatedContent);
            case 1:
                return FaceEditDialogContent.Companion.fadeTransition(AnimatedContent);
            default:
                return FaceEditDialogContent.Companion.fadeTransition(AnimatedContent);
        }
    }
}
