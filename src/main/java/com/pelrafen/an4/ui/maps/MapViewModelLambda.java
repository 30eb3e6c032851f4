package com.pelrafen.an4.ui.maps;

import kotlin.jvm.functions.Function0;

/**
 * Three no-argument callbacks over one MapsModel. The id chosen at construction picks the body.
 */
public final class MapViewModelLambda implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   public final MapsModel model;

   public MapViewModelLambda(MapsModel model, int id) {
      this.id = id;
      this.model = model;
   }

   @Override
   public final Object invoke() {
      // Ids other than 0 and 1 run the last body rather than failing.
      switch (this.id) {
         case 0:
            return MapViewKt$MapView$6.MapView$lambda$20$lambda$10$lambda$9(this.model);
         case 1:
            return MapViewKt$MapView$6$1$3$1.MapView$lambda$29$lambda$28$lambda$25$lambda$22$lambda$20$lambda$19(this.model);
         default:
            return MapViewKt$MapView$6$3.MapView$lambda$29$lambda$28$lambda$25$lambda$24(this.model);
      }
   }
}
