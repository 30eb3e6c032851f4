package com.pelrafen.an4.ui.multicam;

import kotlin.jvm.functions.Function0;

/**
 * Five no-argument callbacks share one MulticamModel capture. The id fixed at construction picks
 * the body.
 */
public final class MulticamModelLambda implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   public final MulticamModel model;

   public MulticamModelLambda(MulticamModel model, int id) {
      this.id = id;
      this.model = model;
   }

   @Override
   public final Object invoke() {
      // Ids 0 to 3 are listed explicitly. Id 4 and any other value run the last body, so a
      // mistyped id silently runs that one.
      switch (this.id) {
         case 0:
            return MulticamViewKt$MulticamView$3.MulticamBody$lambda$13$lambda$12$lambda$2$lambda$1(this.model);
         case 1:
            return MulticamViewKt$MulticamView$3$1$2.MulticamBody$lambda$13$lambda$12$lambda$12$lambda$11$lambda$10(this.model);
         case 2:
            return MulticamViewKt$MulticamView$3$2$1$1.MulticamView$lambda$11$lambda$8$lambda$5$lambda$3$lambda$2(this.model);
         case 3:
            return MulticamViewKt$MulticamView$3$2$1$1.MulticamView$lambda$11$lambda$8$lambda$5$lambda$3(this.model);
         default:
            return MulticamViewKt$MulticamView$3$3.MulticamView$lambda$11$lambda$8$lambda$5(this.model);
      }
   }
}
