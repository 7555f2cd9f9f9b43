package com.ralretia.player.core

/** خروجی فحص التحديث من السيرفر */
data class AppUpdateInfo(
    val hasUpdate:         Boolean = false,
    val serverVersionCode: Int     = 0,
    val serverVersionName: String  = "",
    val apkUrl:            String  = "",
    val isForced:          Boolean = false,
    val releaseNotes:      String  = ""
)
