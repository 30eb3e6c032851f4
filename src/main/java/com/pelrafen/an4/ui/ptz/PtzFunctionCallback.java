package com.pelrafen.an4.ui.ptz;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Holds one Function1 and, by selector, hands it to a mode-switch or page-choice handler.
 */
public final class PtzFunctionCallback implements Function0 {
    public final int selector;
    public final Function1 function;

    public PtzFunctionCallback(Function1 function, int selector) {
        this.selector = selector;
        this.function = function;
    }

    @Override
    public final Object invoke() {
        // 0 and 1 turn gesture mode off and on, and 2 to 4 pick the joystick, axes and gestures
        // pages. Any other value picks presets.
        switch (selector) {
            case 0:
                return PtzViewKt$PageGestures$1$2.notifyModeOff(function);
            case 1:
                return PtzViewKt$PageGestures$1$2.notifyModeOn(function);
            case 2:
                return PtzViewKt$PtzPageSelector$1.chooseJoystickPage(function);
            case 3:
                return PtzViewKt$PtzPageSelector$1.chooseAxisesPage(function);
            case 4:
                return PtzViewKt$PtzPageSelector$1.chooseGesturesPage(function);
            default:
                return PtzViewKt$PtzPageSelector$1.choosePresetsPage(function);
        }
    }
}
