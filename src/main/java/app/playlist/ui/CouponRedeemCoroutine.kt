package app.playlist.ui

import androidx.compose.runtime.MutableState
import com.ralretia.player.data.repository.CouponRedemptionResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The coupon redemption LaunchGuardAction starts: marks the redemption as running and clears the
 * error, then hands the code to onRedeem. A redeemed coupon closes the dialog and stores its
 * result; a refusal shows its message. The running flag is cleared either way.
 */
class CouponRedeemCoroutine(
    private val onRedeem: Function2<*, *, *>,
    private val isSubmitting: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val code: MutableState<String>,
    private val showDialog: MutableState<Boolean>,
    private val result: MutableState<CouponRedemptionResult?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val redeem = onRedeem as suspend (String) -> Result<CouponRedemptionResult>
        isSubmitting.value = true
        errorMessage.value = null
        redeem(code.value)
            .onSuccess {
                showDialog.value = false
                result.value = it
            }
            .onFailure { errorMessage.value = it.message ?: "Invalid or used coupon code" }
        isSubmitting.value = false
    }
}
