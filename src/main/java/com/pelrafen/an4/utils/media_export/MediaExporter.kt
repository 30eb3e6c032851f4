/*
 * Exports a camera's archive media for a time range to device storage and reports each stage to a
 * MediaExport.Listener. start() asks the server to create an export and keeps its id. Status is
 * then polled every 100 ms until the export fails or finishes, after which the first result file
 * is streamed into a MediaStore entry, a public folder or the given cache file. When no export API
 * is available, an image request instead takes one archive frame and saves it as PNG. All work
 * runs as flows in one IO scope; cancel() tears that scope down, replaces it and tells the server
 * to finish the open export.
 */
package com.pelrafen.an4.utils.media_export

import android.accounts.NetworkErrorException
import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.pelrafen.an4.utils.nameOrHost
import com.pelrafen.api.common.Client
import com.pelrafen.api.util.Constants
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.model.axxonnext.MediaExportParams
import com.pelrafen.model.axxonnext.MediaExportStatus

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.TimeZone

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch

import org.apache.commons.lang3.time.FastDateFormat

import retrofit2.HttpException

import timber.log.Timber

import unnamed.currentTimeMillis

/**
 * Holds the state of one export at a time; start() overwrites the time range, type, format and
 * progress of any earlier run.
 */
class MediaExporter(
  private val contentResolver: ContentResolver,
  private val client: Client,
  private val listener: MediaExport.Listener,
  private val cameraId: String,
  private val path: File? = null // при не null и exportToCache пишем не в галлерею, а в указанный файл
) : MediaExport {

  /**
   * Job of the most recently launched flow; each poll, download or finish request replaces it, so
   * it tracks only the latest one.
   */
  private var networking: Job = Job()
  /**
   * Every flow is launched here; cancel() swaps in a fresh scope because a cancelled scope cannot
   * launch anything more.
   */
  private var coroutineScope = CoroutineScope(Dispatchers.IO)

  /**
   * May be null; every server-export path checks it, and start() falls back to single-frame
   * capture when it is null.
   */
  private val exportApi = client.mediaExport()

  private var timeBegin: Long = 0
  private var timeEnd: Long = 0
  private var exportId: String? = null
  private var exportType: MediaExport.Type? = null
  private var fileFormat: MediaExport.FileFormat = MediaExport.FileFormat.mp4
  private var exportToCache = false
  /**
   * Starts at -1 so the first status report, even 0%, reaches the listener.
   */
  private var lastProgress = -1

  /**
   * Each call launches one flow that waits 100 ms and then fetches the status. While the state is
   * 1 it calls itself again from onEach, so polling is a chain of short flows rather than a loop,
   * each stored in networking.
   */
  private fun askForExportResultRecursive(id: String) {
    if (exportApi == null) return
    networking =
      flow {
        delay(100.toDuration(DurationUnit.MILLISECONDS))
        emit(exportApi.status(id))
      }
        .retry(5)
        .onEach {
          // retry(5) above only re-runs the status request; exceptions thrown here go straight to
          // catch. States 3 and 4 end the export as failed, 1 means still preparing, and any other
          // value is treated as finished.
          when (it.state) {
            3, 4 -> {
              throw NetworkErrorException("${it.state}: ${it.error}")
            }

            1 -> {
              // Fraction to percent, truncated: 0.375 gives 37.
              val progress = (it.progress * 100).toInt()
              if (progress != lastProgress) {
                Timber.d("preparing progress %d%%", progress)
                listener.onPreparing(progress)
                lastProgress = progress
              }
              askForExportResultRecursive(id)
            }

            else -> {
              downloadMedia(it)
            }
          }
        }
        .catch { e ->
          Timber.e(e, "export failed when waiting for result")
          listener.onFailed(
            MediaExport.ErrorReason.ERROR_MIDDLE_WAY,
            e.localizedMessage ?: "",
          )
        }
        .launchIn(coroutineScope)
  }

  /**
   * Only the first entry of msg.files is downloaded. The destination is chosen in this order: the
   * constructor file when exportToCache is set, then a pending MediaStore entry on Android 10 and
   * later, else a file in the public Movies or Pictures folder.
   */
  @Throws(FileNotFoundException::class)
  private fun downloadMedia(msg: MediaExportStatus) {
    Timber.d("загрузка видео")

    // A finished export with no files is reported, and cancel() closes it on the server.
    if (msg.files.isEmpty()) {
      listener.onFailed(MediaExport.ErrorReason.ERROR_NO_RESULT)
      cancel()
      return
    }

    val imageUri: Uri?
    var pendingUri: Uri? = null

    val stream = if (exportToCache && path != null) {
      imageUri = Uri.fromFile(path)
      FileOutputStream(path)
    } else {
      val exportFileName = makeExportFileName(timeBegin)
      var rootDir = Environment.DIRECTORY_MOVIES

      if (MediaExport.Type.IMAGE == exportType) {
        rootDir = Environment.DIRECTORY_PICTURES
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, exportFileName)
        values.put(MediaStore.Images.Media.RELATIVE_PATH, rootDir)
        // IS_PENDING 1 keeps the entry hidden until the download sets it back to 0, and pendingUri
        // marks that this step is needed. The Images column names are the shared MediaColumns
        // ones, so they also apply to the video collection.
        values.put(MediaStore.Images.Media.IS_PENDING, 1)
        values.put(MediaStore.Images.Media.TITLE, exportFileName)

        val imageUriC: Uri = if (MediaExport.Type.IMAGE == exportType) {
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        } else {
          MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        imageUri = contentResolver.insert(imageUriC, values)

        val saveStream: OutputStream? =
          contentResolver.openOutputStream(imageUri!!)
        pendingUri = imageUri
        saveStream
      } else {
        val folder = Environment.getExternalStoragePublicDirectory(rootDir)
        folder.mkdirs()
        val path = File(folder, exportFileName)
        imageUri = Uri.fromFile(path)
        FileOutputStream(path)
      }
    }

    if (exportApi == null) return
    // Retries the download request Constants.networkRetryCount times. The body is copied into the
    // stream chosen above, and the stream is closed before the entry is published.
    networking =
      flow { emit(exportApi.download(msg.id, msg.files[0], listener)) }
        .retry(Constants.networkRetryCount.toLong())
        .map { body ->
          val size = body.copyTo(stream!!)
          stream.close()
          // Set only in the MediaStore branch; clearing IS_PENDING makes the finished file
          // visible.
          pendingUri?.let { uri ->
            val values = ContentValues()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            contentResolver.update(uri, values, null, null)
          }
          size
        }
        .onEach { delay(1.toDuration(DurationUnit.SECONDS)) }
        .onEach { size ->
          Timber.d("экспорт завершен, $imageUri, size=$size")
          // cancel() right after success stops this scope and sends the finish request for
          // exportId.
          listener.onSuccess(imageUri)
          cancel()
        }
        .catch { e ->
          Timber.e(e, "экспорт не удался, ошибка при загрузке")
          // On failure the partial MediaStore entry is deleted; a cache or public-folder file is
          // left as written.
          stream?.close()
          pendingUri?.let { uri -> contentResolver.delete(uri, null, null) }
          listener.onFailed(MediaExport.ErrorReason.ERROR_DOWNLOAD)
          cancel()
        }
        .launchIn(coroutineScope)
  }

  /**
   * Builds "<server> <local date and time>.<format>". Every character of the server name outside
   * letters, digits, parentheses and square brackets becomes "_", so "cam-1.local" gives
   * "cam_1_local". The time is formatted in the device's default time zone.
   */
  private fun makeExportFileName(timeStamp: Long): String {
    val server = client.server.nameOrHost()
    val exportFileName = String.format(
      "%s %s.%s",
      server.replace(
        "[^A-Za-z0-9()\\[\\]]".toRegex(),
        "_"
      ),
      FastDateFormat.getInstance("yyyy.MM.dd HH.mm.ss", TimeZone.getDefault())
        .format(timeStamp),
      fileFormat.name
    )
    return exportFileName.replace(":", ".")
  }

  /**
   * Can be called more than once: exportId is cleared after the first finish request, so later
   * calls only reset the scope.
   */
  override fun cancel() {
    // Stops polling and downloading, including the flow that may be calling this method.
    coroutineScope.cancel()
    coroutineScope = CoroutineScope(Dispatchers.IO)
    networking.cancel()
    if (exportApi == null) return
    if (!exportId.isNullOrEmpty()) {
      // Launched in the new scope so the finish request survives the cancellation just done.
      networking =
        flow {
          exportApi.finish(exportId)
          emit(Unit)
        }
          .onEach { Timber.i("export closed") }
          .catch { e -> Timber.e(e, "error when finish export") }
          .launchIn(coroutineScope)
      exportId = null
    }
  }

  /**
   * Reports onStarted() at once and all later results through the listener. Start failures are
   * delivered on the Main dispatcher; the other callbacks come from the IO scope.
   */
  override fun start(
    type: MediaExport.Type,
    format: MediaExport.FileFormat,
    begin: Long,
    end: Long,
    storageId: String,
    exportToCache: Boolean,
  ) {
    Timber.d("запрос экспорта: $type.$format")
    Timber.d(
      "setTimeRange: %s - %s",
      AxxonNextDateTime.from(begin).toLocalTimeWithSecString(),
      AxxonNextDateTime.from(end).toLocalTimeWithSecString()
    )

    this.exportToCache = exportToCache
    val now = currentTimeMillis()
    exportType = type
    fileFormat = format
    // Neither bound may lie in the future. For any type other than VIDEO, the range collapses to
    // the single instant timeBegin.
    timeBegin = begin.coerceAtMost(now)
    timeEnd = if (exportType == MediaExport.Type.VIDEO) end.coerceAtMost(now) else timeBegin

    listener.onStarted()

    val params = MediaExportParams()
    params.format = fileFormat.name
    // The comment uses the unclamped begin, so it may differ from the range actually requested.
    params.comment = makeExportFileName(begin)

    if (exportApi != null) {
      networking =
        flow {
          val result =
            exportApi.start(
              this@MediaExporter.cameraId,
              timeBegin,
              timeEnd,
              storageId,
              params
            )
          emit(result)
        }
          .onEach {
            exportId = it
            Timber.d("запрос статуса")
            lastProgress = -1
            askForExportResultRecursive(it)
          }
          .catch { e ->
            Timber.e(e, "export failed at beginning")
            coroutineScope.launch(Dispatchers.Main) {
              // HTTP 403 is reported as missing permission; any other start error is reported as
              // ERROR_CANT_START.
              if (e is HttpException && e.code() == 403) {
                listener.onFailed(MediaExport.ErrorReason.ERROR_NO_PERMISSION)
              } else {
                listener.onFailed(MediaExport.ErrorReason.ERROR_CANT_START)
              }
            }
          }
          .launchIn(coroutineScope)
    }
    // экспорт одного кадра в png
    else if (exportType == MediaExport.Type.IMAGE) {
      // The name ends in fileFormat.name, so the ".png" swap happens only when the format is mp4.
      val exportFileName = makeExportFileName(timeBegin).replace(".mp4", ".png")
      val contentUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
      } else {
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
      }

      val values = ContentValues()
      values.put(MediaStore.Images.Media.DISPLAY_NAME, exportFileName)
      val mediaUri: Uri = contentResolver.insert(contentUri, values)!!
      val saveStream: OutputStream = contentResolver.openOutputStream(mediaUri)!!

      // The first decoded frame is written as lossless PNG and closed by use(). cancel() after it
      // ends the flow, so no second frame is written to the closed stream.
      networking =
        this@MediaExporter.client
          .media(cameraId, cameraId, storageId)
          .frameArchive(1000, begin)
          .map { BitmapFactory.decodeByteArray(it.imageBytes, 0, it.imageBytes.size) }
          .onEach { saveStream.use { s -> it.compress(Bitmap.CompressFormat.PNG, 100, s) } }
          .onEach {
            Timber.d("картинка загружена, сохраняю..")
            listener.onSuccess(mediaUri)
            Timber.d("экспорт завершен, %s", exportFileName)
            cancel()
          }
          .catch { e ->
            saveStream.close()
            listener.onFailed(MediaExport.ErrorReason.ERROR_CANT_START)
            Timber.e(e, "export failed at beginning")
          }
          .launchIn(coroutineScope)
    } else {
      // Without an export API only images can be produced, so a video request fails at once.
      listener.onFailed(MediaExport.ErrorReason.ERROR_CANT_START)
    }
  }
}
