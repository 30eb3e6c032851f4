package com.pelrafen.an4.ui.multicam.views;

import com.pelrafen.an4.ui.multicam.MulticamModel;

import kotlin.jvm.functions.Function1;

/**
 * Ids 0 and 1 take a Boolean, and any other id takes an Integer. The argument is cast, so the
 * wrong type throws ClassCastException.
 */
public final class MulticamBooleanLambda implements Function1 {
   // selects which lambda body invoke() runs
   public final int id;
   public final MulticamModel model;

   public MulticamBooleanLambda(MulticamModel model, int id) {
      this.id = id;
      this.model = model;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.id) {
         case 0:
            return MulticamTilesKt$MulticamTiles$2.MulticamItem$lambda$23$lambda$20$lambda$19$lambda$18(this.model, (Boolean)value);
         case 1:
            return Toolbar_viewsKt$ToolbarActions$6.ToolbarActions$lambda$16$lambda$12$lambda$10$lambda$9(this.model, (Boolean)value);
         default:
            return Toolbar_viewsKt$ToolbarActions$6.LazyGridScope$lambda$18$lambda$6$lambda$4$lambda$3$lambda$2(this.model, (Integer)value);
      }
   }
}
