/*
 * Confirms a selection by passing the model, activity, widget manager, widget id and intent, all
 * captured at construction, to a companion routine. Kind 0 uses the macro routine and any other
 * kind the camera routine. It returns Unit in both cases.
 */
package com.pelrafen.an4.ui.widget_config;

import kotlin.Unit;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import kotlin.jvm.functions.Function0;

public final class WidgetConfigIntentInvoker implements Function0 {
    public final int kind;
    public final WidgetConfigModel model;
    public final WidgetConfigActivity activity;
    public final AppWidgetManager manager;
    /**
     * Passed through unchanged to whichever routine the kind selects.
     */
    public final int appWidgetId;
    public final Intent intent;

    public WidgetConfigIntentInvoker(WidgetConfigModel model, WidgetConfigActivity activity, AppWidgetManager manager, int appWidgetId, Intent intent, int kind) {
        this.kind = kind;
        this.model = model;
        this.activity = activity;
        this.manager = manager;
        this.appWidgetId = appWidgetId;
        this.intent = intent;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                WidgetConfigScaffoldContent.Companion.applyMacroSelection(this.model, this.activity, this.manager, this.appWidgetId, this.intent);
                return Unit.INSTANCE;
            default:
                WidgetConfigScaffoldContent.Companion.applyCameraSelection(this.model, this.activity, this.manager, this.appWidgetId, this.intent);
                return Unit.INSTANCE;
        }
    }
}
