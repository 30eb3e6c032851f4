package com.pelrafen.an4.ui.plan;

import com.pelrafen.model.intellect.map.Floor;
import com.pelrafen.model.intellect.map.Plan;

import kotlin.jvm.functions.Function1;

/**
 * One-argument callback for plan selection. The selector decides how the argument is cast.
 */
public final class PlanSelectCallback implements Function1 {
    public final int selector;
    public final PlanModel model;

    public PlanSelectCallback(PlanModel model, int selector) {
        this.selector = selector;
        this.model = model;
    }

    @Override
    public final Object invoke(Object p) {
        // p must match the selector: the id of a clicked map object (String) for 0, Plan for 1,
        // Floor otherwise. A mismatched non-null value throws ClassCastException.
        switch (selector) {
            case 0:
                model.onMapItemClick((String) p);
                return kotlin.Unit.INSTANCE;
            case 1:
                model.onPlanChosen((Plan) p);
                return kotlin.Unit.INSTANCE;
            default:
                model.onFloorChosen((Floor) p);
                return kotlin.Unit.INSTANCE;
        }
    }
}
