package com.pelrafen.an4.ui.maps;

import com.pelrafen.utils.ui.OverflowMenuScope;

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
            return MapViewKt$MapView$5$1$1.selectGoogleSatellite$lambda$37$lambda$36$lambda$35$lambda$34(this.model, this.scope);
         case 1:
            return MapViewKt$MapView$5$1$1.MapView$lambda$19$lambda$18$lambda$17$lambda$16(this.model, this.scope);
         default:
            return MapViewKt$MapView$5$1$1.MapView$lambda$19$lambda$18$lambda$17$lambda$10(this.model, this.scope);
      }
   }
}
