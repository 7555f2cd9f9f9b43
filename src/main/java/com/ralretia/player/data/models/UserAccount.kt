/*
 * Plain value record of an account's profile, device and expiry details, all kept as text except
 * the trial flag.
 */
package com.ralretia.player.data.models

/**
 * Every field has a default, so an empty constructor call gives a placeholder account, and expiry
 * dates stay unparsed strings.
 */
data class UserAccount(
    val username: String = "User",
    val customerName: String = "Valued Customer",
    val status: String = "Active",
    val expireDate: String = "",
    val macAddress: String = "",
    val deviceKey: String = "",
    val macExpireDate: String = "",
    val playlistExpireDate: String = "",
    val activeDevices: String = "1 / 1",
    val deviceId: String = "",
    val playlistName: String = "",
    val isTrial: Boolean = false
)
