package com.pelrafen.an4.ui.multicam;

import com.pelrafen.model.events.BaseEvent;

import j$.util.function.Function$_CC;

import java.util.function.Function;
import java.util.function.UnaryOperator;

/**
 * Maps each CameraItem against the single BaseEvent captured at construction.
 */
public final class EventStreamMapper implements UnaryOperator {
   public final BaseEvent event;

   public EventStreamMapper(BaseEvent event) {
      this.event = event;
   }

   @Override
   public final Function andThen(Function function) {
      // andThen and compose delegate to the shared default implementations in Function$_CC.
      return Function$_CC.$default$andThen(this, function);
   }

   @Override
   public final Object apply(Object value) {
      // A non-CameraItem input throws ClassCastException before the mapping body runs.
      return MulticamModel$subscribeEventsStream$5.subscribeEventsStream$lambda$4$lambda$3$lambda$2(this.event, (CameraItem)value);
   }

   public final Function compose(Function function) {
      return Function$_CC.$default$compose(this, function);
   }
}
