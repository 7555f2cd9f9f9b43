/*
 * Gson model that reads one string from the JSON key "data".
 */
package com.ralretia.player.data.api

import com.google.gson.annotations.SerializedName

data class EncryptedResponse(
    @SerializedName("data") val data: String
)
