/*
 * A one-argument handler for the event updater screen, where the target and the argument type
 * depend on the kind. Kind 0 sets the receive method from an int position, kind 1 sets the
 * interval filter from an int, and any other kind starts or stops the updater service according to
 * a boolean.
 */
package com.pelrafen.an4.ui.events_updater;

import com.pelrafen.an4.utils.periodic_updater.EventUpdaterService;
import com.pelrafen.an4.utils.periodic_updater.EventsReceiver;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class EventUpdaterIntHandler implements Function1 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;

    public /* synthetic */ EventUpdaterIntHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (kind) {
            case 0: {
                final EventUpdaterModel model = (EventUpdaterModel) target;
                final int method = (int) p0;
                // The int is a position in the method enum's entries list, so 0 picks the first
                // declared entry; a value outside the list throws IndexOutOfBoundsException.
                model.setMethod(EventsReceiver.Method.getEntries().get(method));
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                final EventUpdaterModel model = (EventUpdaterModel) target;
                final int interval = (int) p0;
                model.setFilterByInterval(interval);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                final EventUpdaterService.Starter starter = (EventUpdaterService.Starter) target;
                // A null argument fails at unboxing, before any start or stop call is made.
                final boolean isRunning = (boolean) p0;
                if (isRunning) {
                    starter.start();
                } else {
                    starter.stop();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
