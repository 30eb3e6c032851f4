package com.pelrafen.an4.ui.maps;

import android.content.Context;

import com.pelrafen.an4.ui.utils.map_utils.GeoMap;

import kotlin.jvm.functions.Function1;

/**
 * Two one-argument callbacks share this class. The type of captured must match the id, or invoke
 * throws ClassCastException.
 */
public final class MapViewContextLambda implements Function1 {
   // selects which lambda body invoke() runs
   public final int id;
   public final Object captured;

   public MapViewContextLambda(Object captured, int id) {
      this.id = id;
      this.captured = captured;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.id) {
         case 0:
            // Id 0 needs a MapsModel capture and a Boolean argument. Any other id needs a GeoMap
            // and a Context.
            return MapViewKt$MapView$5$1$2.MapView$lambda$19$lambda$18$lambda$15$lambda$14((MapsModel)this.captured, (Boolean)value);
         default:
            return MapViewKt$MapView$6.MapView$lambda$24$lambda$21((GeoMap)this.captured, (Context)value);
      }
   }
}
