/*
 * Captures one event and, as a UnaryOperator, returns mapDetectorLocation's result for that event
 * and each CameraItem it is given.
 */
package com.pelrafen.an4.ui.multicam;

import com.pelrafen.model.events.BaseEvent;

import java.util.function.UnaryOperator;

public final class EventStreamMapper implements UnaryOperator<CameraItem> {
   public final BaseEvent event;

   public EventStreamMapper(BaseEvent event) {
      this.event = event;
   }

   @Override
   public final CameraItem apply(CameraItem value) {
      return ProcessEventKt.mapDetectorLocation(this.event, value);
   }
}
