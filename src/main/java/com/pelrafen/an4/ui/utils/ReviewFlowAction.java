/*
 * Holds two confirm actions behind one Function0, and the constructor used fixes kind. Kind 0
 * reports a selection from two states to a Function2 and then runs a close callback. Kind 1
 * launches the Play in-app review flow, tells the RateAppManager a review was requested, and sets
 * a state to false. The generic first to fourth fields hold different types per kind, matched to
 * the casts in invoke.
 */
package com.pelrafen.an4.ui.utils;

import android.app.Activity;
import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.utils.RateAppManager;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ReviewFlowAction implements Function0 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    public final MutableState state;
    /**
     * For kind 0 these are the result Function2, the keyframes flag, the close Function0 and the
     * keyframes MutableState. For kind 1 they are the ReviewManager, the Context, the ReviewInfo
     * and the RateAppManager.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ReviewFlowAction(Function2 function2, Boolean bool, Function0 function0, MutableState mutableState, MutableState mutableState2) {
        this.kind = 0;
        this.first = function2;
        this.second = bool;
        this.third = function0;
        this.state = mutableState;
        this.fourth = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object onReviewConfirmed;
        int i = this.kind;
        MutableState mutableState = this.state;
        Object obj = this.third;
        Object obj2 = this.second;
        Object obj3 = this.first;
        Object obj4 = this.fourth;
        switch (i) {
            // The test is for null, not for the Boolean's value, so Boolean.FALSE still lets the
            // keyframes value through.
            case 0:
                // Reports the chosen method, and the keyframes box only where keyframes are
                // supported (null otherwise), then closes.
                ((Function2) obj3).invoke(mutableState.getValue(), obj2 != null ? ((MutableState) obj4).getValue() : null);
                // The close callback's result becomes what invoke returns.
                onReviewConfirmed = ((Function0) obj).invoke();
                break;
            default:
                // The context is cast to Activity, so kind 1 must be built with an Activity
                // context.
                RateAppManager rateAppManager = (RateAppManager) obj4;
                ((ReviewManager) obj3).launchReviewFlow((Activity) obj2, (ReviewInfo) obj);
                // Recorded straight after launchReviewFlow is called; the Task it returns is not
                // awaited, and nothing checks whether the user finished a review.
                rateAppManager.onReviewRequested();
                mutableState.setValue(false);
                onReviewConfirmed = Unit.INSTANCE;
                break;
        }
        return onReviewConfirmed;
    }

    /**
     * Constructor for kind 1. Its arguments come in a different order from the fields, and each is
     * stored in the slot that invoke reads for kind 1.
     */
    public ReviewFlowAction(ReviewManager reviewManager, Context context, ReviewInfo reviewInfo, RateAppManager rateAppManager, MutableState mutableState) {
        this.kind = 1;
        this.first = reviewManager;
        this.second = context;
        this.third = reviewInfo;
        this.fourth = rateAppManager;
        this.state = mutableState;
    }
}
