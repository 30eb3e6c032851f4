package com.pelrafen.an4.ui.settings;

import android.content.Context;

import com.pelrafen.an4.utils.app_settings.Features;

import kotlin.jvm.functions.Function0;

public final class PrefsHelpLinkAction implements Function0 {
    public final int $id;
    public final Context $context;
    public final Features $features;

    public PrefsHelpLinkAction(Context context, Features features, int i) {
        this.$id = i;
        this.$context = context;
        this.$features = features;
    }

    @Override
    public final Object invoke() {
        // Both branches get the same $context and $features; any $id other than 0 calls
        // openOtherFeatureLink.
        switch ($id) {
            case 0:
                return PrefsHelpViewKt$PrefsHelpView$1.openFeatureLink($context, $features);
            default:
                return PrefsHelpViewKt$PrefsHelpView$1.openOtherFeatureLink($context, $features);
        }
    }
}
