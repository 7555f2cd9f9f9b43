/*
 * Carries the result of redeeming a coupon, where only the success flag and expiry date must be
 * given.
 */
package com.ralretia.player.data.repository

/**
 * Omitted fields fall back to a 12-month duration, zero device counts and empty text.
 */
data class CouponRedemptionResult(
    val isSuccess: Boolean,
    val expireDate: String,
    val isPromotional: Boolean = false,
    val campaignName: String = "",
    val couponCode: String = "",
    val durationType: String = "12_months",
    val durationLabel: String = "12 Months",
    val remainingActivations: Int = 0,
    val totalAllowedDevices: Int = 0,
    val welcomeMessage: String = "",
    val reviewWebsiteUrl: String = "https://media-site.example/reviews/",
    val message: String = ""
)
