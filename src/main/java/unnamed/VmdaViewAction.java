package unnamed;

import com.pelrafen.an4.ui.detectors.EventsState;
import com.pelrafen.an4.ui.search.vmda.VmdaModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The VMDA filter's interval arrows: variant 0 steps the model's filter interval back from the
 * state's current one; any other variant steps it forward.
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
                this.model.setFilterInterval(state.getCurrentInterval().prev());
                return Unit.INSTANCE;
            default:
                EventsState state2 = this.state;
                this.model.setFilterInterval(state2.getCurrentInterval().next());
                return Unit.INSTANCE;
        }
    }
}
