/*
 * Routes one-argument callbacks to a MulticamModel by id: id 0 treats the argument as a chosen
 * camera group, and any other id treats it as a new map source.
 */
package com.pelrafen.an4.ui.multicam;

import kotlin.Unit;
import com.pelrafen.an4.ui.maps.GeoSource;
import com.pelrafen.model.CamerasContainer;

import kotlin.jvm.functions.Function1;

public final class MulticamModelFunction implements Function1 {
   // selects which lambda body invoke() runs
   public final int id;
   public final MulticamModel model;

   public MulticamModelFunction(MulticamModel model, int id) {
      this.id = id;
      this.model = model;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.id) {
         case 0:
            this.model.onGroupChosen((CamerasContainer)value);
            return Unit.INSTANCE;
         default:
            // The argument must be a GeoSource here, or the cast throws ClassCastException.
            this.model.setSource((GeoSource)value);
            return Unit.INSTANCE;
      }
   }
}
