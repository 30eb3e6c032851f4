package com.pelrafen.an4.ui.settings;

import android.content.Context;

import androidx.navigation.NavController;

import com.pelrafen.an4.utils.FeedbackManager;

import kotlin.jvm.functions.Function0;

public final class PrefsHelpAction implements Function0 {
    public final int $id;
    public final Object $target;

    public PrefsHelpAction(Object target, int i) {
        this.$id = i;
        this.$target = target;
    }

    @Override
    public final Object invoke() {
        // $target's type depends on $id: a NavController for 0, a FeedbackManager for 1, a Context
        // for anything else. A mismatch throws ClassCastException.
        switch ($id) {
            case 0:
                return PrefViewsKt$PrefsScreen$navIcon$1.navigateBack((NavController) $target);
            case 1:
                return PrefsHelpViewKt$PrefsHelpView$1.sendFeedback((FeedbackManager) $target);
            default:
                return PrefsHelpViewKt$PrefsHelpView$1.openLink((Context) $target);
        }
    }
}
