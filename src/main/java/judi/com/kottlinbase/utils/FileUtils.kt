package judi.com.kottlinbase.utils

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object FileUtils {

    /** A new empty file in dir whose name starts with name and ends with ext. */
    fun createFile(dir: File, name: String, ext: String): File = File.createTempFile(name + "_", ".$ext", dir)

    fun copyRawResource(context: Context, resId: Int, path: String) {
        copy(context.resources.openRawResource(resId), path)
    }

    /** Writes input to the file at path and closes both. */
    fun copy(input: InputStream, path: String) {
        input.use { source -> FileOutputStream(path).use { source.copyTo(it) } }
    }
}
