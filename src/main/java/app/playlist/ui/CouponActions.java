/*
 * Two click actions over one coupon redemption result, chosen by which constructor was used. The
 * context-first constructor sets kind 0, which shares a text message about the coupon through the
 * system chooser. The result-first constructor sets kind 1, which opens the review page in a
 * viewer. Both read the same result and need a Context that can start activities.
 */
package app.playlist.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralretia.player.data.repository.CouponRedemptionResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class CouponActions implements Function0<Unit> {
    public final CouponRedemptionResult couponResult;
    public final Context context;
    public final int kind;

    /**
     * Argument order alone decides the kind, so swapping the two arguments at a call site turns
     * the share action into the review action.
     */
    public CouponActions(Context context, CouponRedemptionResult couponRedemptionResult) {
        this.kind = 0;
        this.context = context;
        this.couponResult = couponRedemptionResult;
    }

    public CouponActions(CouponRedemptionResult couponRedemptionResult, Context context) {
        this.kind = 1;
        this.couponResult = couponRedemptionResult;
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                Context context = this.context;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                CouponRedemptionResult couponRedemptionResult = this.couponResult;
                String couponCode = couponRedemptionResult.getCouponCode();
                String durationLabel = couponRedemptionResult.getDurationLabel();
                int remainingActivations = couponRedemptionResult.getRemainingActivations();
                // trimIndent drops the first and last blank lines and the common leading
                // whitespace, so the message starts at its greeting line. The code, duration label
                // and remaining activation count are spliced in as returned by the result.
                String shareText = StringsKt.trimIndent("\n                                            \ud83c\udf89 Free Lumo Stream activation!\n                                            Use promotional code: " + couponCode + "\n                                            Activation: " + durationLabel + "\n                                            Limited offer: " + remainingActivations + " device activations remaining!\n                                            Share with friends and enjoy Lumo Stream together!\n                                            Official website: https://lumostream.example\n                                        ");
                intent.putExtra("android.intent.extra.SUBJECT", "Free Lumo Stream Promotional Activation");
                intent.putExtra("android.intent.extra.TEXT", shareText);
                // Wrapping the intent in createChooser makes the system show a picker of share
                // targets instead of using a stored default app.
                context.startActivity(Intent.createChooser(intent, "Share Promotional Coupon"));
                return Unit.INSTANCE;
            default:
                Context context2 = this.context;
                String reviewWebsiteUrl = this.couponResult.getReviewWebsiteUrl();
                // A blank URL, including one made only of spaces, falls back to the fixed review
                // page, so the VIEW intent is never built from an empty address.
                if (StringsKt.isBlank(reviewWebsiteUrl)) {
                    reviewWebsiteUrl = "https://lumostream.example/reviews/";
                }
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(reviewWebsiteUrl));
                try {
                    context2.startActivity(intent2);
                } catch (Exception ignored) {
                    // Failing to open the review page is ignored
                }
                return Unit.INSTANCE;
        }
    }
}
