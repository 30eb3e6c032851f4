package com.pelrafen.an4.ui.multicam.views;

import com.pelrafen.an4.ui.multicam.MulticamModel;
import com.pelrafen.utils.ui.OverflowMenuScope;

import kotlin.jvm.functions.Function0;

/**
 * Three overflow-menu callbacks share one model and one menu scope. The id set at construction
 * picks the body.
 */
public final class ToolbarActionsLambda implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   public final MulticamModel model;
   public final OverflowMenuScope scope;

   public ToolbarActionsLambda(MulticamModel model, OverflowMenuScope scope, int id) {
      this.id = id;
      this.model = model;
      this.scope = scope;
   }

   @Override
   public final Object invoke() {
      // Ids 0 and 1 are explicit, and 2 or any other value runs the last case.
      switch (this.id) {
         case 0:
            return Toolbar_viewsKt$ToolbarActions$5.ToolbarActions$lambda$16$lambda$15$lambda$14$lambda$2(this.model, this.scope);
         case 1:
            return Toolbar_viewsKt$ToolbarActions$5.ToolbarActions$lambda$16$lambda$15$lambda$14$lambda$3(this.model, this.scope);
         default:
            return Toolbar_viewsKt$ToolbarActions$5.ToolbarActions$lambda$16$lambda$15$lambda$14$lambda$1(this.model, this.scope);
      }
   }
}
