package com.pelrafen.an4.ui.multicam;

import com.pelrafen.an4.ui.maps.GeoSource;
import com.pelrafen.model.CamerasContainer;

import kotlin.jvm.functions.Function1;

/**
 * Two one-argument callbacks over one MulticamModel. Id 0 takes a CamerasContainer, and any other
 * id takes a GeoSource.
 */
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
      // Passing an argument of the wrong type for the id fails with ClassCastException.
      switch (this.id) {
         case 0:
            return MulticamViewKt$MulticamView$2$1.MulticamView$lambda$11$lambda$10$lambda$7(this.model, (CamerasContainer)value);
         default:
            return MulticamViewKt$MulticamView$3$1$2.MulticamBody$lambda$13$lambda$12(this.model, (GeoSource)value);
      }
   }
}
