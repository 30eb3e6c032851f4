/*
 * Draws the marker icons for a Google Maps cluster layer: clusters of two or more items get a
 * round badge with the item count and status arcs, and single items get a camera dot or a point
 * icon with a label. The clustering library calls the onBefore…Rendered and onCluster… hooks,
 * which paint bitmaps with the private draw overloads. Those overloads read two shared maps:
 * camera OnlineState by id and point state strings by id. Callers fill the maps through the
 * set…States methods. The setters do not redraw anything, so updateItem or a later render by the
 * library is needed before new states show.
 */
package com.pelrafen.an4.ui.utils.map_utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.Colorify
import com.pelrafen.model.axxonnext.OnlineState
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import timber.log.Timber
import kotlin.math.max

class IconRenderer(private val context: Context, val map: GoogleMap, clusterManager: ClusterManager<BaseClusterItem>) :
    DefaultClusterRenderer<BaseClusterItem>(context, map, clusterManager), GoogleMap.OnCameraMoveListener {

    /**
     * Dimensions and colors are resolved to pixels and ARGB ints once, at construction, so a
     * configuration change needs a new renderer.
     */
    private val sizeMS = context.resources.getDimension(R.dimen.size_ms).toInt()
    private val sizeS = context.resources.getDimension(R.dimen.size_s).toInt()
    private val sizeM = context.resources.getDimension(R.dimen.size_s).toInt()
    private val sizeTextS = context.resources.getDimension(R.dimen.text_size_map_cluster)
    private val sizeTextM = context.resources.getDimension(R.dimen.text_size_map_item)
    private val marginT = context.resources.getDimension(R.dimen.margin_t).toInt()
    private val marginS = context.resources.getDimension(R.dimen.margin_s).toInt()
    private val marginM = context.resources.getDimension(R.dimen.margin_m).toInt()
    private val sizeCamGlyph = context.resources.getDimension(R.dimen.margin_l).toInt()
    private val cBody = context.resources.getColor(R.color.grey_100)
    private val cArcOnline = context.resources.getColor(R.color.green_A700)
    private val cArcOffline = context.resources.getColor(R.color.grey_600)
    private val cArcLost = context.resources.getColor(R.color.red_A700)
    private val cCircle = context.resources.getColor(android.R.color.white)
    private val cText = context.resources.getColor(android.R.color.black)
    private val cCamera = context.resources.getColor(R.color.grey_800)
    private val cShadow = 8192
    private val pBody: Paint = Paint()
    private val pArc: Paint = Paint()
    private val pCircle: Paint = Paint()
    private val pShadow: Paint = Paint()
    private val pTextS: Paint = Paint()
    private var pTextM: Paint = Paint()
    private var pBorder: Paint = Paint()
    /**
     * Camera states keyed by item id; entries are only added or overwritten, never removed, so an
     * item keeps its last known state.
     */
    private var cameraStateItems = hashMapOf<String, OnlineState>()
    /**
     * Free-form state strings keyed by point id, matched by substring in imageColorByItemId and
     * imageResIdByItemId.
     */
    private var pointStateItems = hashMapOf<String, String>()
    private var currentZoomLevel: Float = 0.0f
    private val dVideocam: Drawable
    private val dSector: Drawable
    private val dSectorOut: Drawable
    /**
     * Id of an item whose info window should open the next time its own marker is rendered; an
     * empty string means none is pending.
     */
    var targetId = ""

    private fun draw(cluster: Cluster<BaseClusterItem>): Bitmap {

        //рассчитываем границы объекта
        val rectM = RectF(0f, 0f, sizeMS.toFloat(), sizeMS.toFloat())
        // The body is inset by marginT so the shadow oval drawn on rectM shows as a rim around it.
        val rectBody = RectF(marginT.toFloat(), marginT.toFloat(), (sizeMS - marginT).toFloat(), (sizeMS - marginT).toFloat())
        // The inner circle has diameter sizeS and sits in the center, so it covers the centers of
        // the pie arcs and leaves only a ring of color.
        val rectCircle = RectF(((sizeMS - sizeS) / 2).toFloat(), ((sizeMS - sizeS) / 2).toFloat(), ((sizeMS + sizeS) / 2).toFloat(), ((sizeMS + sizeS) / 2).toFloat())

        //создаем битмап нужного размера и начертим по канве
        val bitmap = Bitmap.createBitmap(sizeMS, sizeMS, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        //фон невидимый
        canvas.drawColor(Color.TRANSPARENT)

        //рисуем круг идем по периметру и рисуем тень по краям
        canvas.drawOval(rectM, pShadow)
        canvas.drawOval(rectBody, pBody)

        //дуги рисуем отдельно
        val s: Float = cluster.size.toFloat()
        val items = cluster.items
        val cameraItems = items.filter { cameraStateItems.containsKey(it.id) }
        val states = cameraItems.map { cameraStateItems[it.id] }.toList()
        val statesOnline = states.count { it == OnlineState.Online }
        if (statesOnline > 0)  {
            pArc.color = cArcOnline
            // Online arc starts at the top (-90°) and sweeps clockwise. Example: 1 online of 4
            // gives a = 90, a quarter ring from 12 to 3 o'clock.
            val a: Float = statesOnline.toFloat() * 360f / s
            canvas.drawArc(rectBody, -90f, a, true, pArc)
        }
        val statesLost = states.count { it == OnlineState.Lost }
        if (statesLost > 0) {
            pArc.color = cArcLost
            val a: Float = 360f * (s - statesLost.toFloat()) / s
            // b simplifies to 360·lost/s, so the lost arc fills the final slice of the circle and
            // ends back at the top. Example: 1 lost of 4 gives a = 270, start 180, sweep 90.
            val b: Float = 270f - (a - 90f)
            canvas.drawArc(rectBody, a - 90f, b, true, pArc)
        }

        // цвет и рисует внутренний круг поверх дуги
        canvas.drawOval(rectCircle, pCircle)

        // цвет и рисуем текст
        canvas.drawText(cluster.size.toString(), rectBody.centerX(), rectBody.centerY() + sizeTextS * 0.33f, pTextS)

        return bitmap
    }

    private fun drawItemBitmap(item: BaseClusterItem): BitmapDescriptor {
        // Overloads resolve by static type, so a point is smart-cast to reach draw(PointClusterItem).
        val bitmap = if (item is PointClusterItem) draw(item) else draw(item)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Branches are checked in order and the first substring match wins, so red states beat orange
     * and orange beats yellow. A missing id maps to an empty string, which falls through to green.
     * For example, "disarmed" contains "armed" and yields orange.
     */
    private fun imageColorByItemId(id: String): Int {
        val state = pointStateItems[id] ?: ""
        val resId = when {
            state.contains("alarmed") -> R.color.map_item_red
            state.contains("cracked") -> R.color.map_item_red
            state.contains("failed") -> R.color.map_item_red
            state.contains("armed") -> R.color.map_item_orange
            state.contains("fire") -> R.color.map_item_yellow
            state.contains("disabled") -> R.color.map_item_grey
            state.contains("disconnected") -> R.color.map_item_grey
            else -> R.color.map_item_green
        }
        return context.resources.getColor(resId)
    }

    /**
     * The id prefix picks the device family and the state string picks the variant. Order matters
     * because of overlapping substrings: "disconnected" is tested before "connected" because it
     * also contains "connected".
     */
    private fun imageResIdByItemId(id: String): Int {
        val state = pointStateItems[id] ?: ""
        //разбираем id
        val resId = when {
            id.startsWith("CAM") -> {
                Timber.i("draw camera ${id} state: $state")
                //распарсиваем вариации камеры
                when {
                    state.contains("recording") -> R.drawable.web2_cam_rec
                    state.contains("disconnected") -> R.drawable.web2_cam_disabled
                    state.contains("connected") -> R.drawable.web2_cam_connected
                    state.contains("disabled") -> R.drawable.web2_cam_disabled
                    else -> R.drawable.web2_cam
                }
            }
            id.startsWith("MACRO") -> {
                //распарсиваем вариации макроса
                when {
                    state.contains("disabled") -> R.drawable.web2_macro_disabled
                    else -> R.drawable.web2_macro_normal
                }
            }
            id.startsWith("GRAY") -> {
                //распарсиваем вариации сигнала
                when {
                    state.contains("disconnected") -> R.drawable.web2_gray_disconnected
                    state.contains("connected") -> R.drawable.web2_gray_connected
                    state.contains("disabled") -> R.drawable.web2_gray_disabled
                    state.contains("confirmed") -> R.drawable.web2_gray_confirmed
                    else -> R.drawable.web2_gray
                }
            }
            id.startsWith("GRELE") -> {
                //распарсиваем вариации сигнала
                when {
                    state.contains("disconnected") -> R.drawable.web2_grele_disconnected
                    // By this point "disconnected" is already handled. A state of "connected" also
                    // contains "on" and lands here.
                    state.contains("on") -> R.drawable.web2_grele_on
                    state.contains("disabled") -> R.drawable.web2_grele_disabled
                    else -> R.drawable.web2_grele
                }
            }
            id.startsWith("ORION_PRO") -> {
                // Only the first "ORION_PRO_" is removed, and the rest of the id selects zone,
                // relay, part, pult or reader.
                val idStripped = id.replaceFirst("ORION_PRO_", "")
                //распарсиваем вариации сигнала
                when {
                    //зона
                    idStripped.startsWith("ZONE_S2000_KDL") ||
                    idStripped.startsWith("ZONE_SIGNAL_20") ||
                    idStripped.startsWith("ZONE_UO_4S")-> {
                        when {
                            state.contains("alarmed") -> R.drawable.web2_orion_pro_zone_alarmed
                            // "disarmed" must come before "armed" because it contains "armed".
                            state.contains("disarmed") -> R.drawable.web2_orion_pro_zone_disarmed
                            state.contains("armed") -> R.drawable.web2_orion_pro_zone_armed
                            state.contains("disabled") -> R.drawable.web2_orion_pro_zone_disabled
                            state.contains("failed") -> R.drawable.web2_orion_pro_zone_failed
                            state.contains("fire") -> R.drawable.web2_orion_pro_zone_fire
                            state.contains("unknown") -> R.drawable.web2_orion_pro_zone_unknown
                            else -> R.drawable.web2_orion_pro_zone
                        }
                    }
                    //реле
                    idStripped.startsWith("RELAY_S2000_SP1") ||
                            idStripped.startsWith("RELAY_SIGNAL_20") ||
                            idStripped.startsWith("RELAY_UO_4S")-> {
                        when {
                            state.contains("disabled") -> R.drawable.web2_orion_pro_relay_disabled
                            state.contains("failed") -> R.drawable.web2_orion_pro_relay_failed
                            state.contains("normal") -> R.drawable.web2_orion_pro_relay_normal
                            else -> R.drawable.web2_orion_pro_relay
                        }
                    }
                    //раздел
                    idStripped.startsWith("PART") -> {
                        when {
                            else -> R.drawable.web2_orion_pro_part_disarmed
                        }
                    }
                    //пульт
                    idStripped.startsWith("PULT") -> {
                        when {
                            else -> R.drawable.web2_orion_pro_pult_unknown
                        }
                    }
                    //считыватель
                    idStripped.startsWith("READER") -> {
                        when {
                            else -> R.drawable.web2_orion_pro_reader_s2000_kdl_unknown
                        }
                    }
                    else -> R.drawable.web2_orion_pro_unknown
                }
            }
            else -> R.drawable.web2_obj
        }
        return resId
    }

    override fun shouldRenderAsCluster(cluster: Cluster<BaseClusterItem>): Boolean {
        // A single item is never clustered, so it keeps its own icon and info window.
        return cluster.size >= 2
    }

    override fun onBeforeClusterRendered(cluster: Cluster<BaseClusterItem>, markerOptions: MarkerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(draw(cluster)))
    }

    override fun onBeforeClusterItemRendered(clusterItem: BaseClusterItem, markerOptions: MarkerOptions) {
        markerOptions
            .title(clusterItem.title)
            .anchor(0.5f, 0.5f)
            .icon(drawItemBitmap(clusterItem))
    }

    override fun onCameraMove() {
        // Stores the latest camera zoom on every camera move; nothing else in this class reads it.
        currentZoomLevel = map.cameraPosition.zoom
    }

    override fun onClusterItemRendered(clusterItem: BaseClusterItem, marker: Marker) {
        super.onClusterItemRendered(clusterItem, marker)
        // targetId is cleared once the window is shown, so later re-renders of the same item do
        // not reopen it.
        if (clusterItem.id == targetId) {
            marker.showInfoWindow()
            targetId = ""
        }
    }

    override fun onClusterUpdated(cluster: Cluster<BaseClusterItem>, marker: Marker) {
        super.onClusterUpdated(cluster, marker)
        // The library's update path only reuses the marker, so the badge is redrawn here to
        // reflect the new count and states.
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(draw(cluster)))
    }

    /**
     * Merges into the existing map; ids absent from states keep their previous value.
     */
    fun setCameraStates(states: Map<String, OnlineState>) {
        cameraStateItems.putAll(states)
    }

    fun setPointState(id: String, state: String) {
        pointStateItems.put(id, state)
    }

    fun setPointStates(states: Map<String, String>) {
        pointStateItems.putAll(states)
    }

    fun updateItem(clusterItem: BaseClusterItem) {
        // getMarker gives null when the item has no marker of its own, for example while it is
        // inside a cluster, and then nothing is updated.
        val marker = getMarker(clusterItem)
        val bitmapDescriptor = drawItemBitmap(clusterItem)
        marker?.setIcon(bitmapDescriptor)
    }

    private fun draw(item: BaseClusterItem): Bitmap {
        // The bitmap is twice sizeS so a rotated view sector of that size fits. The dot takes the
        // middle half.
        val bitmap = Bitmap.createBitmap(sizeS * 2, sizeS * 2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        //цвет по состоянию камеры
        val oState = cameraStateItems.containsKey(item.id)
        val onlineState = cameraStateItems[item.id]
        val aColor = when {
            oState && onlineState == OnlineState.Lost -> cArcLost
            oState && onlineState == OnlineState.Offline -> cArcOffline
            oState && onlineState == OnlineState.Online -> cArcOnline
            else -> cCamera
        }
        pArc.setColor(aColor)
        pBorder.setColor(aColor)
        // The drawables are shared by every call, so the tint has to be set again before each draw
        // or the previous item's color would carry over.
        DrawableCompat.setTint(dSectorOut, aColor)
        DrawableCompat.setTint(dVideocam, aColor)
        //рассчитываем области - два диаметра от который отразим остальное
        val rectSelection = RectF(0f, 0f, 2f * sizeS, 2f * sizeS)
        val rectOutside = RectF(rectSelection)
        // Example: with sizeS = 40 the bitmap is 80 px and rectOutside spans 20..60, a dot of
        // diameter 40 centered at (40, 40). Each later rect shrinks by marginT per side.
        rectOutside.inset(sizeS * 0.5f, sizeS * 0.5f)
        val rectInside = RectF(rectOutside)
        rectInside.inset(marginT.toFloat(), marginT.toFloat())
        val rectVC = RectF(rectInside)
        rectVC.inset(marginT.toFloat(), marginT.toFloat())

        //рисуем сектор из drawable
        if (item.angle != 0.0) {
            val a = item.angle.toFloat()
            // The canvas is rotated about the bitmap center and rotated back straight away, so the
            // dot and camera glyph that follow stay upright.
            canvas.rotate(a, sizeS.toFloat(), sizeS.toFloat())
            val selectionRoundRect = Rect()
            rectSelection.roundOut(selectionRoundRect)
            dSectorOut.bounds = selectionRoundRect
            dSectorOut.draw(canvas)
            canvas.rotate(-a, sizeS.toFloat(), sizeS.toFloat())
        }

        //рисуем точечку
        canvas.drawOval(rectOutside, pBorder)
        canvas.drawOval(rectInside, pBody)

        //рисуем дефолтную камеру
        val vcRoundRect = Rect()
        rectVC.roundOut(vcRoundRect)
        dVideocam.bounds = vcRoundRect
        dVideocam.draw(canvas)
        return bitmap
    }

    private fun draw(item: PointClusterItem): Bitmap {

        //браним цвета иконки и ее источник
        val bgColor = imageColorByItemId(item.id)
        val iconResId = imageResIdByItemId(item.id)
        val icon = ContextCompat.getDrawable(context, iconResId)

        //определение размеров иконки - ширина с отступами, ширина и отсутпы
        val w = max(pTextM.measureText(item.name), sizeMS.toFloat()) + marginM
        // The height stacks the icon circle, one line of label text and two marginS gaps.
        val h = sizeMS.toFloat() + sizeTextM + marginS * 2

        //создаем битмап нужного размера и начертим по канве
        val bitmap = Bitmap.createBitmap(w.toInt(), h.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        //рисуем точечку
        val p = Paint()
        // The outer circle uses bgColor passed through Colorify.setA with 0.67f. A smaller
        // full-color circle is drawn over it, leaving a ring of width marginS.
        p.color = Colorify.setA(bgColor, 0.67f)
        canvas.drawCircle(w / 2, sizeMS / 2f, sizeMS / 2f, p)
        p.color = bgColor
        canvas.drawCircle(w / 2, sizeMS / 2f, sizeMS / 2f - marginS, p)

        //рисуем сам иконид
        if (icon != null) {
            val bounds = Rect(0, 0, sizeMS, sizeMS)
            // The icon square is shifted to the horizontal center and then shrunk by marginS per
            // side so it fits inside the inner circle.
            bounds.offset(((w- sizeMS) / 2f).toInt(), 0)
            bounds.inset(marginS, marginS)
            icon.bounds = bounds
            icon.draw(canvas)
        }

        //рисуем текст иконки
        p.color = Colorify.setA(bgColor, 0.67f)
        // The label pill covers the bottom band, and the text baseline sits marginS above the
        // bottom edge.
        val rectF = RectF(0f, h - sizeTextM - marginS, w, h)
        canvas.drawRoundRect(rectF, sizeS.toFloat(), sizeS.toFloat(), p)
        canvas.drawText(item.name, w / 2, h - marginS, pTextM)

        return bitmap
    }

    init {
        pBody.isAntiAlias = true
        pArc.isAntiAlias = true
        pCircle.isAntiAlias = true
        pShadow.isAntiAlias = true
        pTextS.isAntiAlias = true
        pBorder.isAntiAlias = true

        pBody.color = cBody
        pCircle.color = cCircle
        pShadow.color = cShadow

        pBorder.color = cCamera

        pShadow.strokeWidth = marginT.toFloat()

        pTextS.textAlign = Paint.Align.CENTER
        pTextS.color = cText
        pTextS.isFakeBoldText = true
        pTextS.textSize = sizeTextS
        pTextS.strokeWidth = 1f

        // pTextM is copied only after pTextS is fully set up, so it inherits the alignment, color,
        // bold and anti-aliasing, and only the size differs. Moving this line up would lose those
        // settings.
        pTextM = Paint(pTextS)
        pTextM.textSize = sizeTextM

        // The cast throws if the drawable resource cannot be loaded. Wrapping lets
        // DrawableCompat.setTint recolor the glyph per item.
        val vcDr = context.resources.let { ResourcesCompat.getDrawable(it,  R.drawable.ic_round_videocam_24px, context.theme) } as Drawable
        dVideocam = DrawableCompat.wrap(vcDr)

        val sector = context.resources.let { ResourcesCompat.getDrawable(it,  R.drawable.map_camera_view_sector, context.theme) } as Drawable
        dSector = DrawableCompat.wrap(sector)

        val sector_out = context.resources.let { ResourcesCompat.getDrawable(it,  R.drawable.map_camera_view_sector_out, context.theme) } as Drawable
        dSectorOut = DrawableCompat.wrap(sector_out)
    }
}
