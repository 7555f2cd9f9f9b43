package app.update

import android.content.pm.PackageInfo
import com.ralretia.player.RalreTiaApplication
import com.ralretia.player.core.AppUpdateInfo
import com.ralretia.player.data.api.GetAppUserData

/** The installed build as the package manager reports it; null when it can't be read. */
private fun installedPackage(): PackageInfo? =
    try {
        val app = RalreTiaApplication.instance
        app.packageManager.getPackageInfo(app.packageName, 0)
    } catch (e: Exception) {
        null
    }

fun installedVersionName(): String = installedPackage()?.versionName ?: ""

/**
 * The update the backend's user data offers: one exists when updates are enabled and the server's
 * version code is above the installed one. Any update_mode other than "optional" makes it forced.
 */
@Suppress("DEPRECATION")
fun toUpdateInfo(data: GetAppUserData?): AppUpdateInfo {
    val serverCode = data?.androidVersionCode?.trim()?.toIntOrNull() ?: 0
    val installedCode = installedPackage()?.versionCode ?: 0
    val mode = data?.updateMode
    return AppUpdateInfo(
        hasUpdate = data?.updateEnabled == true && serverCode > installedCode,
        serverVersionCode = serverCode,
        serverVersionName = data?.versionName ?: "",
        apkUrl = data?.apkUrl ?: "",
        isForced = mode != null && !mode.equals("optional", ignoreCase = true),
        releaseNotes = data?.releaseNotes ?: "",
    )
}
