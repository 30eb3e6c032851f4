package unnamed;

import com.pelrafen.an4.ui.detectors.EventsState;
import com.pelrafen.an4.ui.search.vmda.VmdaModel;
import com.pelrafen.an4.ui.search.vmda.VmdaViewKt;

import kotlin.jvm.functions.Function0;

/**
 * Variant 0 runs the primary action on the model and state; any other variant runs the secondary
 * action.
 */
public final class VmdaViewAction implements Function0 {
    public final int variant;
    public final VmdaModel model;
    public final EventsState state;

    public VmdaViewAction(VmdaModel vmdaModel, EventsState eventsState, int i) {
        this.variant = i;
        this.model = vmdaModel;
        this.state = eventsState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                EventsState state = this.state;
                return VmdaViewKt.onPrimaryAction(this.model, state);
            default:
                EventsState state2 = this.state;
                return VmdaViewKt.onSecondaryAction(this.model, state2);
        }
    }
}
