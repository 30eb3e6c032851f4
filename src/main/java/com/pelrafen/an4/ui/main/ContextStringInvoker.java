/*
 * Runs a string-based action with a Context, chosen by which constructor builds it: the (String,
 * Context) constructor sets kind 0, which shares the text, and the (Context, String) constructor
 * sets kind 1, which opens the text as a URI.
 */
package com.pelrafen.an4.ui.main;

import android.content.Intent;
import android.net.Uri;
import kotlin.Unit;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextStringInvoker implements Function0 {

    public final int kind;

    public final Context context;



    public final String text;
    public ContextStringInvoker(Context context, String text) {
        kind = 1;
        this.context = context; this.text = text;
    }

    @Override
    public final Object invoke() {
        Context context = this.context;

        switch (this.kind) {
            case 0:
                String shared = this.text;
                CrashDialogKt.shareText(context, shared);
                return Unit.INSTANCE;
            default:
                String url = this.text;
                // If no installed activity handles the view intent, startActivity throws
                // ActivityNotFoundException.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return Unit.INSTANCE;
        }
    }

    public ContextStringInvoker(String text, Context context) {
        this.kind = 0;
        this.text = text;
        this.context = context;
    }
}
