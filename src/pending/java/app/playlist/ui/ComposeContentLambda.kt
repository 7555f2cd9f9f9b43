/*
 * Supplies the inner content for several composable slots, with kind picking the branch and state
 * holding the value it reads. Kinds 0, 1 and 3 wrap a text field's inner field: they draw a
 * placeholder while the String in state is empty, then always draw the field itself. Kind 4 swaps
 * its label text on a Boolean state, while kind 2 and any other kind swap between a progress
 * indicator and a label. Every branch first resolves Compose's change flags and skips its whole
 * group when nothing changed and the composer allows skipping.
 */
package app.playlist.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import graphics.ColorUtils
import graphics.ThemeColors
import app.ui.util.ComposeUtils
import widgets.AppText
import widgets.ProgressIndicator

class ComposeContentLambda(val state: MutableState<Any?>, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {

	override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
		when (kind) {
			0 -> {
					val innerTextField = p1 as Function2<Composer, Int, Unit>
					val composer = p2 as Composer
					var intValue = p3 as Int
					// If the caller left innerTextField's change state unknown, ask the composer
					// and set 4 (changed) or 2 (same), so the skip test below has a definite
					// answer.
					if ((intValue and 6) == 0) intValue = intValue or if (composer.changedInstance(innerTextField)) 4 else 2
					// Skip only when the flags report no change and the composer is in skipping
					// mode; skipToGroupEnd keeps what was emitted before.
					if ((intValue and 19) == 18 && composer.skipping) {
						composer.skipToGroupEnd()
						return Unit
					} else {
						// The placeholder sits in its own replaceable group so it can appear or
						// vanish as the text changes without shifting the slots around it; each
						// branch uses its own key.
						composer.startReplaceGroup(1256795002)
						// Placeholder shown while the search field is empty
						if ((state.value as String).isEmpty()) {
							AppText("Rechercher une chaîne...", null, ColorUtils.fromArgb(1728053247), ComposeUtils.sp(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058)
						}
						composer.endReplaceGroup()
						// The field is drawn after the placeholder, and only the change bits for
						// its own parameter (mask 14) are passed on.
						innerTextField.invoke(composer, intValue and 14)
						return Unit
					}
				}
			1 -> {
					val innerTextField = p1 as Function2<Composer, Int, Unit>
					val composer = p2 as Composer
					var intValue = p3 as Int
					if ((intValue and 6) == 0) intValue = intValue or if (composer.changedInstance(innerTextField)) 4 else 2
					if ((intValue and 19) == 18 && composer.skipping) {
						composer.skipToGroupEnd()
						return Unit
					} else {
						composer.startReplaceGroup(-161693108)
						if ((state.value as String).isEmpty()) {
							AppText("Rechercher un film...", null, ColorUtils.fromArgb(1728053247), ComposeUtils.sp(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058)
						}
						composer.endReplaceGroup()
						innerTextField.invoke(composer, intValue and 14)
						return Unit
					}
				}
			2 -> {
					val composer = p2 as Composer
					if ((p3 as Int and 17) == 16 && composer.skipping) {
						composer.skipToGroupEnd()
						return Unit
					} else {
						// state.value is cast to Boolean here, while the text-field kinds cast it
						// to String, so each instance's state must hold the type its kind expects
						// or the cast throws ClassCastException.
						if (state.value as Boolean) {
							composer.startReplaceGroup(1452555852)
							ProgressIndicator(Modifier.padding(20.dp), ThemeColors.buttonContent, 0f, 0L, 0, composer, 54, 28)
							composer.endReplaceGroup()
						} else {
							composer.startReplaceGroup(1452703102)
							AppText("LOGIN", null, 0L, ComposeUtils.sp(15), null, FontWeight.Medium, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
							composer.endReplaceGroup()
						}
						return Unit
					}
				}
			3 -> {
					val innerTextField = p1 as Function2<Composer, Int, Unit>
					val composer = p2 as Composer
					var intValue = p3 as Int
					if ((intValue and 6) == 0) intValue = intValue or if (composer.changedInstance(innerTextField)) 4 else 2
					if ((intValue and 19) == 18 && composer.skipping) {
						composer.skipToGroupEnd()
						return Unit
					} else {
						composer.startReplaceGroup(1223326530)
						if ((state.value as String).isEmpty()) {
							AppText("Rechercher une série...", null, ColorUtils.fromArgb(1728053247), ComposeUtils.sp(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058)
						}
						composer.endReplaceGroup()
						innerTextField.invoke(composer, intValue and 14)
						return Unit
					}
				}
			4 -> {
					val composer = p2 as Composer
					if ((p3 as Int and 17) == 16 && composer.skipping) {
						composer.skipToGroupEnd()
						return Unit
					} else {
						// One AppText whose string alone changes, so no replace group is needed
						// around it.
						AppText(if (state.value as Boolean) "TESTING..." else "Test Connection", null, ThemeColors.buttonContent, ComposeUtils.sp(11), null, FontWeight.Medium, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
						return Unit
					}
				}
			else -> {
					val composer = p2 as Composer
					if ((p3 as Int and 17) == 16 && composer.skipping) {
						composer.skipToGroupEnd()
						return Unit
					} else {
						// The flag is read through the helper rather than state.value; true shows
						// the progress indicator, false the Redeem label.
						if (Theme5HomeScreenKt.readBooleanState(state)) {
							composer.startReplaceGroup(-1497418786)
							ProgressIndicator(Modifier.padding(16.dp), ThemeColors.buttonContent, 2f, 0L, 0, composer, 438, 24)
							composer.endReplaceGroup()
						} else {
							composer.startReplaceGroup(-1497115730)
							AppText("Redeem", null, ThemeColors.buttonContent, 0L, null, FontWeight.Medium, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
							composer.endReplaceGroup()
						}
						return Unit
					}
				}
		}
	}
}
