package com.pelrafen.an4.ui.settings;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.App;
import com.pelrafen.an4.utils.LocaleUtils;
import com.pelrafen.an4.utils.Prefs;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class PrefsSelectionAction implements Function1 {
    public final int kind;
    public final List list;
    public final Object owner;
    public final Object extra;

    /**
     * Fixes kind to 1, so owner holds a Prefs and extra a MutableState, as the default branch
     * casts them.
     */
    public PrefsSelectionAction(List list, Prefs prefs, MutableState state) {
        this.kind = 1;
        this.list = list;
        this.owner = prefs;
        this.extra = state;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                {
                    Context context = (Context) this.extra;
                    List list = (List) o;
                    PrefsDebugViewKt.shareSelectedLogs((CoroutineScope) owner, this.list, context, list);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int intValue = (Integer) o;
                    // the app language: applied, the screen rebuilt, and the current client dropped
                    String language = ((LocaleUtils.LocaleItem) list.get(intValue)).getLocale().getLanguage();
                    LocaleUtils.INSTANCE.setupLocale(language);
                    ((MutableState) this.extra).setValue(language);
                    App.Companion.getComponent().clientProvider().drop(((Prefs) owner).getServerId());
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Fixes kind to 0, with owner as the CoroutineScope and extra as the Context.
     */
    public PrefsSelectionAction(CoroutineScope scope, List list, Context context) {
        this.kind = 0;
        this.owner = scope;
        this.list = list;
        this.extra = context;
    }
}
