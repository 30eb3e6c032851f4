package com.pelrafen.an4.ui.maps;

import com.pelrafen.utils.ui.OverflowMenuScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Three no-argument callbacks share this class because they capture the same model and menu scope.
 * The id set at construction fixes which body runs.
 */
public final class MapViewScopeLambda implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   public final MapsModel model;
   public final OverflowMenuScope scope;

   public MapViewScopeLambda(MapsModel model, OverflowMenuScope scope, int id) {
      this.id = id;
      this.model = model;
      this.scope = scope;
   }

   @Override
   public final Object invoke() {
      // Any id other than 0 or 1 runs the default body, so an unexpected id never fails here.
      switch (this.id) {
         case 0:
            return select(GeoSource.GoogleSatellite);
         case 1:
            return select(GeoSource.OSM);
         default:
            return select(GeoSource.GoogleNormal);
      }
   }

   // Picks the map source and closes the menu, as the source items of the map's menu do.
   private Object select(GeoSource source) {
      this.model.setSource(source);
      this.scope.hideOverflowMenu();
      return Unit.INSTANCE;
   }
}
