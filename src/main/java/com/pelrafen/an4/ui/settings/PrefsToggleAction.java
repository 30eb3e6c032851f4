/*
 * Writes one Prefs setting, chosen by kind, each time a settings control reports a new value. Some
 * kinds call a Prefs setter directly; others pass prefs and the value to a handler in the debug,
 * maps or notifications view files. Each instance keeps the kind set at construction and returns
 * Unit after the write.
 */
package com.pelrafen.an4.ui.settings;

import com.pelrafen.an4.utils.Prefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PrefsToggleAction implements Function1 {
    public final int kind;
    public final Prefs prefs;

    public PrefsToggleAction(Prefs prefs, int kind) {
        this.kind = kind;
        this.prefs = prefs;
    }

    @Override
    public final Object invoke(Object o) {
        // Casting happens inside each branch, so kind sets the argument type: String for 0, Integer
        // for 5, Boolean for every other value, including out-of-range ids.
        switch (kind) {
            case 0:
                // This cast lets a null through as the cloud URL. In the Boolean and Integer
                // branches, unboxing a null throws NullPointerException instead.
                prefs.setCloudUrl((String) o);
                return Unit.INSTANCE;
            case 1:
                {
                    boolean booleanValue = (Boolean) o;
                    prefs.setAutoRedirectHttpToHttps(booleanValue);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    boolean booleanValue = (Boolean) o;
                    PrefsDebugViewKt.onAnalyticsChanged(prefs, booleanValue);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    boolean booleanValue = (Boolean) o;
                    PrefsDebugViewKt.onShowCrashScreenChanged(prefs, booleanValue);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    boolean booleanValue = (Boolean) o;
                    PrefsDebugViewKt.onShowPushLogChanged(prefs, booleanValue);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    int intValue = (Integer) o;
                    // The map source arrives as an Integer index, the only numeric setting in this
                    // class, and its range is not checked here.
                    PrefsMapsViewKt.onMapSourceIndexChanged(prefs, intValue);
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    boolean booleanValue = (Boolean) o;
                    PrefsMapsViewKt.onShowVideoOnMapChanged(prefs, booleanValue);
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    boolean booleanValue = (Boolean) o;
                    PrefsNotificationsViewKt.onShowImageInNotificationChanged(prefs, booleanValue);
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    boolean booleanValue = (Boolean) o;
                    prefs.setAutoLoadEventVideo(booleanValue);
                    return Unit.INSTANCE;
                }
            // Every kind above 8 or below 0 lands here.
            default:
                {
                    boolean booleanValue = (Boolean) o;
                    // An unknown kind does not fail; it writes the show-FPS setting. Adding a new
                    // kind therefore needs a new case above this branch.
                    prefs.setShowFps(booleanValue);
                    return Unit.INSTANCE;
                }
        }
    }
}
