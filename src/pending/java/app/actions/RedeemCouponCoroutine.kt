package app.actions

import com.ralretia.player.data.repository.AccountRepository

class RedeemCouponCoroutine(
    accountRepository: AccountRepository
) : suspend (String) -> Any {
     val accountRepository   : AccountRepository

    init {
        this.accountRepository = accountRepository
    }

    /**
     * Passes the code through unchanged and returns the repository's result as Any.
     */
    override suspend fun invoke(code: String): Any {
        return accountRepository.redeemCouponDetailed(code)
    }
}
