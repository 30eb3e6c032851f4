package com.pelrafen.an4.ui.multicam.views;

import com.pelrafen.an4.ui.multicam.CameraItem;
import com.pelrafen.model.CamerasContainer;

import kotlin.jvm.functions.Function2;

/**
 * Holds no captured state. Ids 0 to 2 take an Integer and a CameraItem, and any other id takes a
 * pair of CamerasContainer. Only the last branch receives two values of the same type.
 */
public final class CamerasContainerComparator implements Function2 {
   // selects which lambda body invoke() runs
   public final int id;

   public CamerasContainerComparator(int id) {
      this.id = id;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      switch (this.id) {
         case 0:
            return MulticamTilesKt$MulticamTiles$2$3.MulticamTiles$lambda$32$lambda$31$lambda$25$lambda$22$lambda$21((Integer)first, (CameraItem)second);
         case 1:
            return MulticamTilesKt$MulticamTiles$2$3.MulticamTiles$lambda$32$lambda$31$lambda$25$lambda$22$lambda$18((Integer)first, (CameraItem)second);
         case 2:
            return MulticamTilesKt$MulticamTiles$2$3.MulticamTiles$lambda$32$lambda$31$lambda$25$lambda$22((Integer)first, (CameraItem)second);
         default:
            return Toolbar_viewsKt$ToolbarTitle$5.ToolbarTitle$lambda$20$lambda$19$lambda$18$lambda$13((CamerasContainer)first, (CamerasContainer)second);
      }
   }
}
