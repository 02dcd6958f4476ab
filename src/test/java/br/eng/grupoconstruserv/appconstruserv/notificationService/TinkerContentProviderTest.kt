/*
 * Queries the app's file content provider through the application's ContentResolver, with URIs
 * made of the provider's authority and a file path: the MIME type must follow the file extension,
 * a query must give the display name and size of the real file at that path, and insert and delete
 * must throw.
 */
package br.eng.grupoconstruserv.appconstruserv.notificationService

import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TinkerContentProviderTest {

    private val resolver = RuntimeEnvironment.getApplication().contentResolver

    /**
     * The path is appended right after the authority, so an absolute file path becomes the URI's
     * path.
     */
    private fun uri(path: String) = Uri.parse("content://br.eng.grupoconstruserv.appconstruserv.files$path")

    @Test
    fun theTypeComesFromTheExtension() {
        assertEquals("audio/mpeg", resolver.getType(uri("/media/ringtone/siren.mp3")))
        // Without an extension the generic binary type is expected.
        assertEquals("application/octet-stream", resolver.getType(uri("/media/ringtone/siren")))
    }

    @Test
    fun aQueryDescribesTheFileByNameAndSize() {
        // A real 1234-byte temp file, deleted at exit; the size column must report its length and
        // the name column the file's own name.
        val file = File.createTempFile("siren", ".mp3").apply { writeBytes(ByteArray(1234)); deleteOnExit() }
        val cursor = resolver.query(uri(file.absolutePath), arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE), null, null, null)!!
        cursor.moveToFirst()
        assertEquals(file.name, cursor.getString(0))
        assertEquals(1234L, cursor.getLong(1))
    }

    @Test
    fun writesAreRefused() {
        // Any RuntimeException subtype passes; no file needs to exist at /a.mp3.
        assertThrows(RuntimeException::class.java) { resolver.insert(uri("/a.mp3"), ContentValues()) }
        assertThrows(RuntimeException::class.java) { resolver.delete(uri("/a.mp3"), null, null) }
    }
}
