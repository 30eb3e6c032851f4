/*
 * Writes app logs to timestamped text files in the cache "logs" folder, lists them newest first,
 * labels them, zips them and shares a file through a chooser. setupLoggingToFile opens one
 * appending writer that is shared by a java.util.logging handler and a planted Timber tree, so
 * both kinds of log line land in one file. Files from logs can be passed to zipFiles, and the
 * result to shareFile.
 */
package com.pelrafen.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStream
import java.util.Date
import java.util.TimeZone
import java.util.logging.Formatter
import java.util.logging.LogManager
import java.util.logging.LogRecord
import java.util.logging.Logger
import java.util.logging.StreamHandler
import java.util.zip.Deflater
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.ZipParameters
import org.apache.commons.lang3.time.FastDateFormat
import timber.log.Timber

object LogCollection {
    /**
     * The pattern has no colons or slashes, so the stamp can sit inside file names.
     */
    private val dateFormat: FastDateFormat = FastDateFormat.getInstance(
        "yyyy.MM.dd HH.mm.ss",
        TimeZone.getDefault()
    )

    const val logExt = "txt"

    fun logs(context: Context): List<File>? {
        val userLogs = try {
            File(context.cacheDir, "logs")
        } catch (e: Exception) {
            null
        }
        // A name like "<stamp>.log.txt" has extension "txt" and passes; sorting by negated
        // lastModified puts the newest first.
        return userLogs
            ?.listFiles { file -> file.extension.endsWith(logExt) }
            ?.asList()
            ?.sortedBy { -it.lastModified() }
    }

    fun makeListItemName(file: File): String {
        val name = file.nameWithoutExtension
        val sizeMb = StringUtils.readableFileSize(file.length())
        var lines = 0
        try {
            BufferedReader(FileReader(file)).use {
                // Reads the whole file to count lines; a read failure keeps the count reached so
                // far.
                while (it.readLine() != null) lines += 1
            }
        } catch (e: Exception) {
        }
        return """$sizeMb - $lines lines
$name"""
    }

    fun setupLoggingToFile(context: Context) {
        val date = dateFormat.format(Date())
        val filename = "$date.log.$logExt"
        val dir = File(context.cacheDir, "logs").apply {
            mkdirs()
        }
        val file = File(dir, filename)

        // Append mode, so a second setup within the same second adds to the same file instead of
        // truncating it.
        val fw = FileWriter(file, true)
        val bw = BufferedWriter(fw)
        val formatter = object : Formatter() {
            override fun format(record: LogRecord): String {
                val milis = record.millis
                val sourceClassName = record.sourceClassName
                val clazz = sourceClassName.split(".").lastOrNull()
                val level = record.level.name.first()
                val msg = record.message
                val timeStamp = dateFormat.format(Date(milis))
                return "$timeStamp $level/$clazz: $msg\n"
            }
        }
        val stream = object : OutputStream() {
            @Throws(IOException::class)
            override fun write(b: Int) {
                bw.append(b.toChar())
            }
        }
        val handler = object : StreamHandler(stream, formatter) {
            override fun publish(record: LogRecord) {
                super.publish(record)
                // Pushes each formatted record out of the handler's internal writer into the
                // shared writer right away.
                flush()
            }
        }
        // Only loggers registered at this moment get the handler.
        LogManager.getLogManager().loggerNames.iterator().forEach { loggerName ->
            Timber.d("add log interceptor to logger: $loggerName")
            Logger.getLogger(loggerName).addHandler(handler)
        }
        Timber.plant(object : Timber.DebugTree() {
            // Indexed by Android log priority, VERBOSE 2 through ASSERT 7, so "V" to "A" line up
            // and the first two entries only fill slots 0 and 1.
            val logLabels = listOf("X", "Y", "V", "D", "I", "W", "E", "A")

            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                // Writes only to the file, because super.log, which would print to logcat, is not
                // called.
                bw.append("${dateFormat.format(Date())} ${logLabels[priority]}/$tag: $message\n")
                bw.flush()
            }
        })
    }

    fun shareFile(context: Context, file: File?, authority: String, title: String) {
        if (file == null) return
        // From Android N a FileProvider content URI is needed, because plain file URIs may not be
        // shared there.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri = FileProvider.getUriForFile(context, authority, file)
            makeShareUriIntent(context, uri, title)
        } else {
            Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
            }.let {
                Intent.createChooser(it, title)
            }
        }
        context.startActivity(intent)
    }

    fun zipFiles(files: List<File>, filename: String): File {
        // Places the zip beside the first file; an empty list throws here.
        val parent = files.first().parent?.let {
            "$it${File.separator}"
        }
        val prefix = files.size
        val date = dateFormat.format(Date())
        // Three files and filename "logs" give "<dir>/logs 3 logs <stamp>.zip".
        val zipPath = "$parent$filename $prefix logs $date.zip"
        val zippedFile = File(zipPath)
        try {
            val parameters = ZipParameters().apply {
                compressionMethod = Deflater.DEFLATED
                compressionLevel = 5
            }
            ZipFile(zippedFile).apply {
                addFiles(ArrayList<File>().apply {
                    addAll(files)
                }, parameters)
            }
        } catch (e: Exception) {
            // A failed zip is only logged; the File is still returned and may not exist.
            Timber.e(e, "error zip log files")
        }
        return zippedFile
    }
}
