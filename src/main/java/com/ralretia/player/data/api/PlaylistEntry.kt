package com.ralretia.player.data.api

import com.google.gson.annotations.SerializedName

/**
 * One playlist the backend assigns to the device, from the "urls" list of getappuser.php.
 * is_protected is "1" for a playlist the user may not edit or delete.
 */
data class PlaylistEntry(
    @SerializedName("id")           val id: String? = null,
    @SerializedName("name")         val name: String? = null,
    @SerializedName("url")          val url: String? = null,
    @SerializedName("host")         val host: String? = null,
    @SerializedName("username")     val username: String? = null,
    @SerializedName("password")     val password: String? = null,
    @SerializedName("expire_date")  val expireDate: String? = null,
    @SerializedName("is_protected") val isProtected: String? = null
)
