/*
 * Lists two variants, FRAME and GRID, with no data attached.
 */
package com.pelrafen.an4.ui.utils.draggables

internal enum class FrameType { FRAME, GRID }
