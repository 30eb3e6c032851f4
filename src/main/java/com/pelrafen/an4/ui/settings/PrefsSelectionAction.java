package com.pelrafen.an4.ui.settings;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.utils.Prefs;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class PrefsSelectionAction implements Function1 {
    public final int $id;
    public final List $list;
    public final Object $owner;
    public final Object $extra;

    /**
     * Fixes $id to 1, so $owner holds a Prefs and $extra a MutableState, as the default branch
     * casts them.
     */
    public PrefsSelectionAction(List list, Prefs prefs, MutableState state) {
        this.$id = 1;
        this.$list = list;
        this.$owner = prefs;
        this.$extra = state;
    }

    @Override
    public final Object invoke(Object o) {
        switch ($id) {
            case 0:
                {
                    Context context = (Context) this.$extra;
                    List list = (List) o;
                    return PrefsDebugViewKt$PrefsDebugView$1$7.onSelectionChange((CoroutineScope) $owner, $list, context, list);
                }
            default:
                {
                    int intValue = (Integer) o;
                    return PrefsUIViewKt$PrefsUIView$1.selectListItem($list, (Prefs) $owner, (MutableState) this.$extra, intValue);
                }
        }
    }

    /**
     * Fixes $id to 0, with $owner as the CoroutineScope and $extra as the Context.
     */
    public PrefsSelectionAction(CoroutineScope scope, List list, Context context) {
        this.$id = 0;
        this.$owner = scope;
        this.$list = list;
        this.$extra = context;
    }
}
