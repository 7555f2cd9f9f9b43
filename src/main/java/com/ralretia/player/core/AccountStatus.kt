package com.ralretia.player.core

/**
 * What an expiry value says about a subscription, as ExpiryParser reads it.
 */
enum class AccountStatus {
    VALID_DATE,
    UNLIMITED,
    EXPIRED,
    NOT_SPECIFIED,
    NOT_CONNECTED
}
