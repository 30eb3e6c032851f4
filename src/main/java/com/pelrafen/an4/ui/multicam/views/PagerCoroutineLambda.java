/*
 * Pager navigation callbacks: each one holds a coroutine scope and a PagerState and, by id, asks
 * the multicam pager code to scroll to the previous page for id 0 or the next page for other ids,
 * returning that call's result.
 */
package com.pelrafen.an4.ui.multicam.views;

import androidx.compose.foundation.pager.PagerState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class PagerCoroutineLambda implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   /**
    * Passed to the scroll helpers together with the pager state.
    */
   public final CoroutineScope scope;
   public final PagerState pagerState;

   public PagerCoroutineLambda(CoroutineScope scope, PagerState pagerState, int id) {
      this.id = id;
      this.scope = scope;
      this.pagerState = pagerState;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
         case 0:
            return MulticamPagerKt.scrollToPreviousPage(this.scope, this.pagerState);
         default:
            return MulticamPagerKt.scrollToNextPage(this.scope, this.pagerState);
      }
   }
}
