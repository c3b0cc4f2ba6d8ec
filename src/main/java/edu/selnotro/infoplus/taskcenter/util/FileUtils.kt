package edu.selnotro.infoplus.taskcenter.util

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import java.io.File
import java.io.FileOutputStream

object FileUtils {

    /**
     * Copies the file at sourcePath into the public Download folder (Download/saveDirName when
     * that is not empty) through MediaStore, as Android 10+ requires. The Uri of the copy, or null
     * when the source is missing or the copy fails.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    @JvmStatic
    fun copyToDownloadAndroidQ(
        context: Context,
        sourcePath: String?,
        fileName: String?,
        mimeType: String?,
        saveDirName: String?
    ): Uri? {
        if (sourcePath.isNullOrEmpty()) return null
        val source = File(sourcePath)
        if (!source.isFile) return null
        val relativePath = if (saveDirName.isNullOrEmpty()) Environment.DIRECTORY_DOWNLOADS
        else Environment.DIRECTORY_DOWNLOADS + File.separator + saveDirName
        val values = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, if (fileName.isNullOrEmpty()) source.name else fileName)
            if (!mimeType.isNullOrEmpty()) put(MediaStore.Downloads.MIME_TYPE, mimeType)
            put(MediaStore.Downloads.RELATIVE_PATH, relativePath)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: return null
        return try {
            resolver.openOutputStream(uri)?.use { out -> source.inputStream().use { it.copyTo(out) } }
            uri
        } catch (e: Exception) {
            resolver.delete(uri, null, null)
            null
        }
    }

    /**
     * The file-system path behind a MediaStore content Uri, or the path of a file Uri; null if
     * unknown.
     */
    @JvmStatic
    fun getFilePathFromContentUri(uri: Uri?, contentResolver: ContentResolver): String? {
        if (uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        return try {
            contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Saves bitmap as name.jpg in the public DCIM folder and shows it in the gallery. The Uri of
     * the picture, or null if saving failed.
     */
    @JvmStatic
    fun saveToDCIM(bitmap: Bitmap?, name: String, context: Context): Uri? {
        if (bitmap == null) return null
        val fileName = "$name.jpg"
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                }
                val resolver = context.contentResolver
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
                try {
                    resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                } catch (e: Exception) {
                    resolver.delete(uri, null, null)
                    throw e
                }
                uri
            } else {
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                dir.mkdirs()
                val file = File(dir, fileName)
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                val uri = Uri.fromFile(file)
                @Suppress("DEPRECATION")
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                uri
            }
        } catch (e: Exception) {
            null
        }
    }
}
