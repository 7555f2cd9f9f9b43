/*
 * Gson request body that carries one string under the JSON key "data".
 */
package com.ralretia.player.data.api

import com.google.gson.annotations.SerializedName

data class EncryptedRequest(
    @SerializedName("data") val data: String
)
