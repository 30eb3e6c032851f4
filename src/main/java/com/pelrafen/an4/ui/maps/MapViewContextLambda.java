/*
 * Wraps two one-argument callbacks in one class: id 0 asks a MapsModel to change live video on the
 * map and returns Unit, while any other id ignores the argument and returns a GeoMap's view.
 */
package com.pelrafen.an4.ui.maps;

import android.content.Context;

import com.pelrafen.an4.ui.utils.map_utils.GeoMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MapViewContextLambda implements Function1 {
   // selects which lambda body invoke() runs
   public final int id;
   /**
    * Holds a MapsModel for id 0 and a GeoMap otherwise; a mismatch throws ClassCastException only
    * when invoke runs.
    */
   public final Object captured;

   public MapViewContextLambda(Object captured, int id) {
      this.id = id;
      this.captured = captured;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.id) {
         case 0:
            ((MapsModel)this.captured).changeLiveVideoOnMap();
            return Unit.INSTANCE;
         default:
            return ((GeoMap)this.captured).getView();
      }
   }
}
