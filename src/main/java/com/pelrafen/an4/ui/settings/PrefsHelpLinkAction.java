/*
 * Opens a web link taken from the Features URLs by starting an ACTION_VIEW intent on the held
 * Context. Kind 0 opens the support URL, and any other kind opens the privacy URL.
 */
package com.pelrafen.an4.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelrafen.an4.utils.app_settings.Features;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrefsHelpLinkAction implements Function0 {
    public final int kind;
    public final Context context;
    public final Features features;

    public PrefsHelpLinkAction(Context context, Features features, int kind) {
        this.kind = kind;
        this.context = context;
        this.features = features;
    }

    @Override
    public final Object invoke() {
        // Both branches get the same context and features; any kind other than 0 calls
        // openOtherFeatureLink.
        switch (kind) {
            case 0:
                // the support page
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(features.urls().getSupport())));
                return Unit.INSTANCE;
            default:
                // the privacy policy
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(features.urls().getPrivacy())));
                return Unit.INSTANCE;
        }
    }
}
