package app.actions

import app.io.CacheDirectories
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.ralretia.player.RalreTiaApplication

/**
 * Type 0 builds a Coil MemoryCache and every other value a DiskCache. The result is typed Any, so
 * callers must cast it.
 */
class CacheFactory(private val context: RalreTiaApplication, private val isLowEndDevice: Boolean, private val type: Int) : () -> Any {
    override fun invoke(): Any {
        return if (type == 0) {
            // Memory cache: percentage of app's memory allocated to image cache
            MemoryCache.Builder(context)
                .maxSizePercent(if (isLowEndDevice) 0.08 else 0.20) // 8% low-end / 20% high-end
                .build()
        } else {
            // Disk cache: persistent image cache across sessions
            DiskCache.Builder()
                .directory(CacheDirectories.prepare(context.cacheDir))
                .maxSizePercent(if (isLowEndDevice) 0.03 else 0.05) // 3% low-end / 5% high-end
                .build()
        }
    }
}
