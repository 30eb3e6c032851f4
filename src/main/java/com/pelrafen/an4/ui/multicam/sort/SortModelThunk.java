package com.pelrafen.an4.ui.multicam.sort;

import kotlin.jvm.functions.Function0;

/**
 * Two no-argument callbacks on the same SortModel. Id 0 runs one body, and every other id runs the
 * other.
 */
public final class SortModelThunk implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   public final SortModel model;

   public SortModelThunk(SortModel model, int id) {
      this.id = id;
      this.model = model;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
         case 0:
            return SortDialogViewKt$SortDialogView$1$5$2.SortDialogView$lambda$18$lambda$17$lambda$16$lambda$10$lambda$9$lambda$6(this.model);
         default:
            return SortDialogViewKt$SortDialogView$1$5$2.SortDialogView$lambda$18$lambda$17$lambda$16$lambda$10$lambda$9$lambda$7(this.model);
      }
   }
}
