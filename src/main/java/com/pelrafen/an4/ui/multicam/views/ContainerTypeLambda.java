package com.pelrafen.an4.ui.multicam.views;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import com.pelrafen.an4.ui.multicam.ContainerType;
import com.pelrafen.an4.ui.multicam.MulticamModel;
import com.pelrafen.an4.ui.multicam.MulticamState;

import kotlin.jvm.functions.Function1;

/**
 * Both captures are untyped, and each id fixes their types and the argument's. A mismatch throws
 * ClassCastException when invoked.
 */
public final class ContainerTypeLambda implements Function1 {
   // selects which lambda body invoke() runs
   public final int id;
   public final Object target;
   public final Object state;

   /**
    * The id comes first here, unlike the sibling classes where it comes last.
    */
   public ContainerTypeLambda(int id, Object target, Object state) {
      this.id = id;
      this.target = target;
      this.state = state;
   }

   @Override
   public final Object invoke(Object value) {
      // Id 0 takes MulticamModel, MutableState and DisposableEffectScope. Id 1 takes Function1,
      // MutableState and Boolean. Id 2 takes MulticamModel, MulticamState and Boolean. Other ids
      // take FocusRequester, MutableState and ContainerType.
      switch (this.id) {
         case 0:
            return MulticamTilesKt$MulticamTiles$2$3.MulticamItem$lambda$23$lambda$20$lambda$19((MulticamModel)this.target, (MutableState)this.state, (DisposableEffectScope)value);
         case 1:
            return Over_limitKt$OverLimitDialog$1.OverLimitDialog$lambda$9$lambda$6$lambda$5((Function1)this.target, (MutableState)this.state, (Boolean)value);
         case 2:
            return Toolbar_viewsKt$ToolbarActions$6.ToolbarActions$lambda$16$lambda$12$lambda$10((MulticamModel)this.target, (MulticamState)this.state, (Boolean)value);
         default:
            return Toolbar_viewsKt$ToolbarTitle$5.ToolbarTitle$lambda$20$lambda$19$lambda$16$lambda$11((FocusRequester)this.target, (MutableState)this.state, (ContainerType)value);
      }
   }
}
