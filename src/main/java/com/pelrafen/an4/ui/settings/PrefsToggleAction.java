package com.pelrafen.an4.ui.settings;

import com.pelrafen.an4.utils.Prefs;

import kotlin.jvm.functions.Function1;

public final class PrefsToggleAction implements Function1 {
    public final int $id;
    public final Prefs $prefs;

    public PrefsToggleAction(Prefs prefs, int i1) {
        this.$id = i1;
        this.$prefs = prefs;
    }

    @Override
    public final Object invoke(Object o) {
        // Casting happens inside each branch, so $id sets the argument type: String for 0, Integer
        // for 5, Boolean for every other value, including out-of-range ids.
        switch ($id) {
            case 0:
                // A null String passes the cast straight to setText, while the Boolean and Integer
                // branches fail on null when unboxing.
                return PrefsConnectionViewKt$PrefsConnectionView$1.setText($prefs, (String) o);
            case 1:
                {
                    boolean booleanValue = (Boolean) o;
                    return PrefsConnectionViewKt$PrefsConnectionView$1.toggleFlag($prefs, booleanValue);
                }
            case 2:
                {
                    boolean booleanValue = (Boolean) o;
                    return PrefsDebugViewKt$PrefsDebugView$1.toggleFlag($prefs, booleanValue);
                }
            case 3:
                {
                    boolean booleanValue = (Boolean) o;
                    return PrefsDebugViewKt$PrefsDebugView$1.toggleSecondFlag($prefs, booleanValue);
                }
            case 4:
                {
                    boolean booleanValue = (Boolean) o;
                    return PrefsDebugViewKt$PrefsDebugView$1$7.toggleFlag($prefs, booleanValue);
                }
            case 5:
                {
                    int intValue = (Integer) o;
                    return PrefsMapsViewKt$PrefsMapsView$1.selectIndex($prefs, intValue);
                }
            case 6:
                {
                    boolean booleanValue = (Boolean) o;
                    return PrefsMapsViewKt$PrefsMapsView$1.toggleFlag($prefs, booleanValue);
                }
            case 7:
                {
                    boolean booleanValue = (Boolean) o;
                    return PrefsNotificationsViewKt$PrefsNotificationsView$1.toggleFlag($prefs, booleanValue);
                }
            case 8:
                {
                    boolean booleanValue = (Boolean) o;
                    return PrefsUIViewKt$PrefsUIView$1.toggleFlag($prefs, booleanValue);
                }
            // Every $id above 8 or below 0 lands here.
            default:
                {
                    boolean booleanValue = (Boolean) o;
                    return PrefsVideoViewKt$PrefsVideoView$1.toggleFlag($prefs, booleanValue);
                }
        }
    }
}
