/*
 * Wraps one Function0 by id: id 0 passes it to openVideoSettings and returns Unit, and any other
 * id invokes it directly and returns its result.
 */
package com.pelrafen.an4.ui.multicam.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OverLimitLambda implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   public final Function0 action;

   public OverLimitLambda(Function0 action, int id) {
      this.id = id;
      this.action = action;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
         case 0:
            OverLimitKt.openVideoSettings(this.action);
            return Unit.INSTANCE;
         default:
            return this.action.invoke();
      }
   }
}
