package com.pelrafen.an4.ui.multicam.views;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Eight no-argument callbacks over a single MutableState. The id chosen at construction selects
 * the body.
 */
public final class MutableStateLambda implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   public final MutableState state;

   public MutableStateLambda(MutableState state, int id) {
      this.id = id;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      // Cases 0 to 6 are explicit, and 7 or any unlisted id runs the last body. Ids 4 and 5, and
      // likewise 6 and 7, reach sibling bodies of the same outer function, so swapping them
      // changes behaviour silently.
      switch (this.id) {
         case 0:
            return MulticamTilesKt$MulticamTiles$2.MulticamTiles$lambda$32$lambda$1(this.state);
         case 1:
            return Toolbar_viewsKt$ToolbarActions$10.ToolbarActions$lambda$16$lambda$15$lambda$14$lambda$13(this.state);
         case 2:
            return Toolbar_viewsKt$ToolbarActions$6.ToolbarActions$lambda$16$lambda$12$lambda$11(this.state);
         case 3:
            return Toolbar_viewsKt$ToolbarTitle$3.ToolbarTitle$lambda$10$lambda$9(this.state);
         case 4:
            return Toolbar_viewsKt$ToolbarTitle$5.ToolbarTitle$lambda$20$lambda$19$lambda$6(this.state);
         case 5:
            return Toolbar_viewsKt$ToolbarTitle$5.ToolbarTitle$lambda$20$lambda$19$lambda$7(this.state);
         case 6:
            return Toolbar_viewsKt$ToolbarTitle$5$1.Toolbar$lambda$20$lambda$19$lambda$7(this.state);
         default:
            return Toolbar_viewsKt$ToolbarTitle$5$1.Toolbar$lambda$20$lambda$19$lambda$6(this.state);
      }
   }
}
