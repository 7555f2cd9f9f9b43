/*
 * Thin suspend function that forwards a coupon code to the repository's detailed redemption call,
 * leaving success and failure handling of the returned Result to the caller.
 */
package app.actions

import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.CouponRedemptionResult

class RedeemCouponCoroutine(
    accountRepository: AccountRepository
) : suspend (String) -> Result<CouponRedemptionResult> {
     val accountRepository   : AccountRepository

    init {
        this.accountRepository = accountRepository
    }

    /**
     * Passes the code through unchanged and returns the repository's result.
     */
    override suspend fun invoke(code: String): Result<CouponRedemptionResult> {
        return accountRepository.redeemCouponDetailed(code)
    }
}
