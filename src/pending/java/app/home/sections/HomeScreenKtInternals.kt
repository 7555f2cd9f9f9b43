/*
 * Holds two platform helpers. One attaches a suppressed exception, choosing the call path by the
 * cached SDK version. The other fills an EditorInfo's initial surrounding text, trimming long text
 * to a window around the selection before passing text and offsets to setSurroundingTextExtras.
 */
package app.home.sections

import android.os.Build
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import compat.EditorInfoApi30
import reflection.ReflectionCache
import sdkinfo.SdkVersionCache
import kotlin.math.min

fun Throwable.addSuppressedException(exception: Throwable) {
    // A throwable is never added to itself. A null sdkVersion takes the direct call, while a
    // version below 19 goes through ReflectionCache.addSuppressed and does nothing when that is
    // null.
    if (this !== exception) {
        val sdkVersion = SdkVersionCache.sdkVersion
        if (sdkVersion != null && sdkVersion < 19) {
            ReflectionCache.addSuppressed?.invoke(this, exception)
        } else {
            this.addSuppressed(exception)
        }
    }
}

fun setInitialSurroundingText(info: EditorInfo, text: CharSequence) {
    if (Build.VERSION.SDK_INT >= 30) {
        EditorInfoApi30.setInitialSurroundingText(info, text)
    } else {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 30) {
            EditorInfoApi30.setInitialSurroundingText(info, text)
            return
        }

        val selStart = info.initialSelStart
        val selEnd = info.initialSelEnd
        // A reversed selection is put in order: start 10 and end 4 give head 4 and tail 10. A head
        // below zero or a tail past the text end clears the extras.
        val selHead = if (selStart > selEnd) selEnd else selStart
        val selTail = if (selStart > selEnd) selStart else selEnd
        val len = text.length
        if (selHead < 0 || selTail > len) {
            setSurroundingTextExtras(info, null, 0, 0)
            return
        }

        // Password input types never expose their text
        val inputType = info.inputType and 4095
        if (inputType == 129 || inputType == 225 || inputType == 18) {
            setSurroundingTextExtras(info, null, 0, 0)
            return
        }
        if (len <= 2048) {
            setSurroundingTextExtras(info, text, selHead, selTail)
            return
        }
        // Keep at most 2048 chars around the selection, dropping a selection longer than 1024
        val selectionLength = selTail - selHead
        val keptSelectionLength = if (selectionLength > 1024) 0 else selectionLength
        val lengthAfterSelection = text.length - selTail
        val lengthAllowed = 2048 - keptSelectionLength
        // For a 5000-char text with a selection from 3000 to 3010: 10 chars are kept and 2038 are
        // allowed. lengthAfter is min(1990, 2038 - min(3000, 1630)) = 408, lengthBefore is
        // min(3000, 1630) = 1630, and truncatedBegin is 1370.
        var lengthAfter = min(lengthAfterSelection, lengthAllowed - min(selHead, (lengthAllowed * 0.80).toInt()))
        var lengthBefore = min(selHead, lengthAllowed - lengthAfter)
        var truncatedBegin = selHead - lengthBefore
        // Moving the start past a low surrogate, or dropping a trailing high surrogate, keeps
        // surrogate pairs whole at the window edges.
        if (Character.isLowSurrogate(text[truncatedBegin])) {
            truncatedBegin += 1
            lengthBefore -= 1
        }
        if (Character.isHighSurrogate(text[selTail + lengthAfter - 1])) {
            lengthAfter -= 1
        }
        val newSelEnd = lengthBefore + keptSelectionLength
        val truncatedLength = newSelEnd + lengthAfter
        // With a selection over 1024 chars, the selection text is left out and the parts before
        // and after it are joined. The selection then collapses to a cursor at lengthBefore.
        val truncated = if (keptSelectionLength != selectionLength) {
            TextUtils.concat(
                text.subSequence(truncatedBegin, truncatedBegin + lengthBefore),
                text.subSequence(selTail, lengthAfter + selTail)
            )
        } else {
            text.subSequence(truncatedBegin, truncatedLength + truncatedBegin)
        }
        setSurroundingTextExtras(info, truncated, lengthBefore, newSelEnd)
    }
}
