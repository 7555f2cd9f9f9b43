/*
 * Creates the objects that live for the whole process and builds the app-wide Coil image loader.
 * onCreate installs a crash handler, then builds the device, playlist, theme, content and account
 * objects in dependency order. It links the playlist and account objects to each other and starts
 * a background fetch of the provider list. Activities read the lateinit fields directly, so they
 * must all be assigned before the first activity is created.
 */
package com.ralretia.player

import android.app.Application
import android.graphics.Bitmap

import app.actions.CrashHandler
import app.actions.CacheFactory
import app.dns.DnsResolverHolder
import app.dns.ProviderListFetcher

import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache

import com.ralretia.player.core.DeviceCapabilityHelper
import com.ralretia.player.core.DeviceManager
import com.ralretia.player.core.ThemeManager
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager

import kotlinx.coroutines.launch

open class RalreTiaApplication : Application(), ImageLoaderFactory {

    /**
     * Coil calls this to build the shared loader. On low-RAM devices it decodes bitmaps as
     * RGB_565, 2 bytes per pixel instead of 4 for ARGB_8888, so an image takes half the memory.
     * Each cache is cast from the CacheFactory result, and the cast throws ClassCastException if
     * the type does not match.
     */
    override fun newImageLoader(): ImageLoader {
        val isLowRam = DeviceCapabilityHelper.isLowRamDevice(this)
        
        return ImageLoader.Builder(this)
            .okHttpClient(DnsResolverHolder.getClient(this))
            .memoryCache(CacheFactory(this, isLowRam, 0)() as MemoryCache)
            .diskCache(CacheFactory(this, isLowRam, 1)() as DiskCache)
            .allowRgb565(true)
            .bitmapConfig(if (isLowRam) Bitmap.Config.RGB_565 else Bitmap.Config.ARGB_8888)
            .crossfade(true)
            .respectCacheHeaders(false)
            .build()
    }

    companion object {
        /**
         * Assigned at the start of onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: RalreTiaApplication
    }

    /**
     * deviceManager must be built first, because the PlaylistManager and AccountRepository
     * constructors take it.
     */
    lateinit var deviceManager: DeviceManager
    lateinit var playlistManager: PlaylistManager
    lateinit var themeManager: ThemeManager
    lateinit var contentRepository: ContentRepository
    lateinit var accountRepository: AccountRepository


    override fun onCreate() {
        super.onCreate()
        instance = this

        // Global crash handler
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The handler that was in place before is passed to CrashHandler, which then becomes the
        // default for all threads.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(defaultHandler))

        // Simple Init: Wrap in Try-Catch to prevent startup crash
        try {
            deviceManager = DeviceManager(this)
        } catch (t: Throwable) {
            android.util.Log.e("RalreTiaApp", "DeviceManager init error: ${t.message}", t)
            // Each block retries the constructor once in its catch; a second throw is not caught
            // and leaves onCreate.
            deviceManager = DeviceManager(this) // Retry
        }

        try {
            playlistManager = PlaylistManager(this, deviceManager)
        } catch (t: Throwable) {
            android.util.Log.e("RalreTiaApp", "PlaylistManager init error: ${t.message}", t)
            playlistManager = PlaylistManager(this, deviceManager)
        }

        try {
            themeManager = ThemeManager(this)
        } catch (t: Throwable) {
            android.util.Log.e("RalreTiaApp", "ThemeManager init error: ${t.message}", t)
            themeManager = ThemeManager(this)
        }

        try {
            contentRepository = ContentRepository(this)
        } catch (t: Throwable) {
            android.util.Log.e("RalreTiaApp", "ContentRepository init error: ${t.message}", t)
            // Only ContentRepository's retry differs from its first call: it is built with a null
            // context.
            contentRepository = ContentRepository(null)
        }

        try {
            accountRepository = AccountRepository(this, deviceManager)
            // If this assignment throws, the retry makes a new instance without playlistManager
            // set, so only the reverse link below connects the two.
            accountRepository.playlistManager = playlistManager
        } catch (t: Throwable) {
            android.util.Log.e("RalreTiaApp", "AccountRepository init error: ${t.message}", t)
            accountRepository = AccountRepository(this, deviceManager)
        }
        
        // Wire up the dependency
        playlistManager.accountRepository = accountRepository

        // Trigger background load
        try {
            val dispatcher = com.ralretia.player.core.CallbackDispatcher(2, this)
            val context = applicationContext
            val resolver = DnsResolverHolder.getResolver(context)
            // The fetch runs in DnsResolverHolder.scope, so onCreate does not wait for it. The
            // catch covers errors from building the dispatcher and resolver, but not errors thrown
            // inside the launched coroutine.
            DnsResolverHolder.scope.launch {
                ProviderListFetcher.fetchAndStore(
                    context,
                    dispatcher,
                    resolver
                )
            }
        } catch (_: Throwable) {}
    }
}
