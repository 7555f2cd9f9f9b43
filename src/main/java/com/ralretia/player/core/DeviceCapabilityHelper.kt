package com.ralretia.player.core

import android.app.ActivityManager
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration

/**
 * يكشف موارد الجهاز.
 *
 * يدعم:
 * - الهواتف والأجهزة اللوحية ذات ذاكرة منخفضة (≤ 2.5 GB RAM)
 * - أجهزة Android TV
 */
object DeviceCapabilityHelper {

    /**
     * هل الجهاز يعمل بـ Android TV؟
     */
    fun isTvDevice(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        if (uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) return true
        // fallback: تحقق من الـ features
        val pm = context.packageManager
        // A device without a touchscreen also counts as TV, even when no TV feature is declared.
        return pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
               pm.hasSystemFeature("android.hardware.type.television") ||
               !pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
    }

    /**
     * هل الجهاز بذاكرة RAM منخفضة (≤ 2.5 GB)؟
     * يستخدم ActivityManager عند التشغيل فقط، لا يحفظ القيمة.
     */
    fun isLowRamDevice(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return false
        if (am.isLowRamDevice) return true
        // fallback: 2.5 GB RAM كحد
        val memInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(memInfo)
        // Decimal threshold: 2,500,000,000 bytes is about 2.33 GiB, so a 2.5 GiB device is not
        // low-RAM.
        return memInfo.totalMem <= 2_500_000_000L  // 2.5 GB
    }

    /**
     * حجم الذاكرة الكلي بـ MB.
     */
    fun getTotalRamMb(context: Context): Long {
        // Reports 1024 MB when the service is unavailable.
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return 1024L
        val memInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(memInfo)
        // Binary megabytes: 4,294,967,296 bytes gives 4096.
        return memInfo.totalMem / (1024 * 1024)
    }
}
