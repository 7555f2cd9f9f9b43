package app.io

import java.io.File

/** Folders the app keeps under its cache directory. */
object CacheDirectories {
    /** Coil's disk cache folder, created when missing. */
    fun prepare(cacheDir: File): File = File(cacheDir, "image_cache").apply { mkdirs() }
}
