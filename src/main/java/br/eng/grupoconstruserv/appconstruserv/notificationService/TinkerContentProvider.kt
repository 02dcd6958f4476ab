/*
 * Serves read-only file metadata by URI. getType guesses a MIME type from the file extension,
 * falling back to a generic binary type. query answers with a single-row cursor that only ever
 * holds display-name and size columns. Insert, update and delete throw, and onCreate does no
 * setup.
 */
package br.eng.grupoconstruserv.appconstruserv.notificationService

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap

import java.io.File
import java.util.Arrays

class TinkerContentProvider : ContentProvider() {

    override fun getType(uri: Uri): String? {
        val file = File(uri.toString())
        val name = file.name

        // The extension is whatever follows the last dot: "siren.mp3" gives "mp3" and
        // MimeTypeMap's type for it, while "siren" has no dot and falls through.
        val lastDot = name.lastIndexOf('.')
        if (lastDot >= 0) {
            val extension = name.substring(lastDot + 1)
            val mime =
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            if (mime != null) {
                return mime
            }
        }

        return "application/octet-stream"
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw RuntimeException("Operation not supported")
    }
    
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // File.length returns 0 for a path that does not exist, so a missing file reports size 0
        // rather than failing.
        val file = File(uri.path)
        // Only DISPLAY_NAME and SIZE are ever filled, so a null projection yields a cursor with
        // just the DISPLAY_NAME column.
        val cols = projection
            ?: arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Audio.AudioColumns.DURATION)

        // Find the columns we're interested in
        var col = arrayOfNulls<String>(cols.size)
        var values = arrayOfNulls<Any>(cols.size)
        var i = 0
        // i counts recognised columns; unknown names are skipped, so a projection of only unknown
        // columns yields a row with zero columns.
        for (c in cols) {
            if (MediaStore.MediaColumns.DISPLAY_NAME == c) {
                col[i] = MediaStore.MediaColumns.DISPLAY_NAME
                values[i++] = uri.lastPathSegment
            } else if (MediaStore.MediaColumns.SIZE == c) {
                col[i] = MediaStore.MediaColumns.SIZE
                values[i++] = file.length()
            }
        }

        // Fill and return the cursor
        col = Arrays.copyOf(col, i)
        // Both arrays are trimmed to i so column names and values stay aligned.
        values = Arrays.copyOf(values, i)
        val ret = MatrixCursor(col, 1)
        ret.addRow(values)
        return ret
    }


    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        throw RuntimeException("Operation not supported")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw RuntimeException("Operation not supported")
    }

    override fun onCreate(): Boolean {
        return true
    }
    
}
