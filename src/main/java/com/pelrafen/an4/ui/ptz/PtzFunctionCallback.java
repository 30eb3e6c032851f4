/*
 * Wraps a one-argument function as a zero-argument action whose fixed argument is picked by the
 * selector, and returns whatever that function returns.
 */
package com.pelrafen.an4.ui.ptz;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PtzFunctionCallback implements Function0 {
    public final int selector;
    public final Function1 function;

    public PtzFunctionCallback(Function1 function, int selector) {
        this.selector = selector;
        this.function = function;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 and 1 pass false and true, 2 to 4 pass the Joystick, Axises and Gestures
        // pages, and any other value passes Presets.
        switch (selector) {
            case 0:
                return function.invoke(false);
            case 1:
                return function.invoke(true);
            case 2:
                return function.invoke(PtzPage.Joystick);
            case 3:
                return function.invoke(PtzPage.Axises);
            case 4:
                return function.invoke(PtzPage.Gestures);
            default:
                return function.invoke(PtzPage.Presets);
        }
    }
}
