/*
 * Map tile provider that paints every tile one solid color, returning the same cached 1x1 PNG
 * whatever the coordinates or zoom.
 */
package com.pelrafen.an4.ui.utils.map_utils

import android.graphics.Bitmap
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream

class ColorTileProvider(color: Int) : TileProvider {

    // Single-pixel PNG of the given color, served for every tile
    private val byteArray: ByteArray = Bitmap.createBitmap(
        intArrayOf(color), 1, 1, Bitmap.Config.ARGB_8888,
    ).let { bitmap ->
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        stream.toByteArray()
    }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile {
        // A width and height of 1 match the single-pixel encoded bitmap.
        return Tile(1, 1, byteArray)
    }
}
