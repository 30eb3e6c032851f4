package com.pelrafen.an4.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.navigation.NavController;

import com.pelrafen.an4.R;
import com.pelrafen.an4.utils.FeedbackManager;
import com.squareup.phrase.Phrase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrefsHelpAction implements Function0 {
    public final int kind;
    public final Object target;

    public PrefsHelpAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // target's type depends on kind: a NavController for 0, a FeedbackManager for 1, a Context
        // for anything else. A mismatch throws ClassCastException.
        switch (kind) {
            case 0:
                ((NavController) target).navigateUp();
                return Unit.INSTANCE;
            case 1:
                ((FeedbackManager) target).sendEmail("");
                return Unit.INSTANCE;
            default:
                {
                    // the "rate the app" entry: the store page of the app
                    Context context = (Context) target;
                    String uri = Phrase.from(context, R.string.appInPlayMarketURLblank)
                            .putOptional("app_id", "YOUR_PLAY_STORE_APP_ID")
                            .format()
                            .toString();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                    return Unit.INSTANCE;
                }
        }
    }
}
