package com.pelrafen.an4.ui.search.face

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.pelrafen.an4.R
import java.io.File

/**
 * The provider that the camera writes a face photo into: each photo is a new temporary file in
 * the cache's images folder, handed out under the authority "<package name>.fileprovider".
 */
class ComposeFileProvider : FileProvider(R.xml.paths) {
    companion object {
        fun getImageUri(context: Context): Uri {
            val directory = File(context.cacheDir, "images")
            directory.mkdirs()
            val file = File.createTempFile("face_", ".jpg", directory)
            return getUriForFile(context, context.packageName + ".fileprovider", file)
        }
    }
}
