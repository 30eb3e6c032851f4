package com.pelrafen.an4.ui.pin_lock;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One Function0 type serves several navigate-up actions. The selector picks which handler runs.
 */
public final class NavigationCallback implements Function0 {
    public final int selector;
    public final NavController navController;

    public NavigationCallback(NavController navController, int selector) {
        this.selector = selector;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Any selector other than 0 or 1, including negatives, falls through to
        // navigateUpFromContent.
        switch (selector) {
            case 0:
                // the toolbar's back button
                navController.navigateUp();
                return Unit.INSTANCE;
            case 1:
                // a PIN set or turned off (portrait layout)
                navController.navigateUp();
                return Unit.INSTANCE;
            default:
                // a PIN set or turned off (landscape layout)
                navController.navigateUp();
                return Unit.INSTANCE;
        }
    }
}
