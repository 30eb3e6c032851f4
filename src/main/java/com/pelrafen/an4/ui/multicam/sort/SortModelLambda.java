package com.pelrafen.an4.ui.multicam.sort;

import kotlin.jvm.functions.Function0;

/**
 * value is untyped. Id 0 needs a Function0 and any other id needs an Item, or invoke throws
 * ClassCastException.
 */
public final class SortModelLambda implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   public final SortModel model;
   public final Object value;

   public SortModelLambda(SortModel model, Object value, int id) {
      this.id = id;
      this.model = model;
      this.value = value;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
         case 0:
            return SortDialogViewKt$SortDialogView$1.SortDialogView$lambda$18$lambda$17$lambda$16$lambda$10$lambda$5$lambda$3$lambda$2(this.model, (Function0)this.value);
         default:
            return SortDialogViewKt$SortDialogView$1$3.SortDialogView$lambda$18$lambda$17$lambda$16$lambda$10$lambda$9$lambda$8(this.model, (Item)this.value);
      }
   }
}
