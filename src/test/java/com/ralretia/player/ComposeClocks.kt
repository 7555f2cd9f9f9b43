package com.ralretia.player

import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Waits for [condition] with Compose's test clock stopped and moved on by hand, together with the
 * main looper's clock (image crossfades, debounces), 50 ms at a time. Left to run by itself, the
 * clock can keep Compose from ever being idle once an earlier test in this JVM has run.
 */
fun ComposeTestRule.await(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
    mainClock.autoAdvance = false
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) {
            "timed out waiting for $what; on screen: " + onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.joinToString(" | ")
        }
        step()
    }
}

/**
 * One step of both clocks. State written by a click reaches the composition through Compose's
 * global snapshot manager, which runs on the main dispatcher of the first test in this JVM; in a
 * later test it may never run, so the step sends the snapshot's apply notifications itself.
 */
fun ComposeTestRule.step() {
    Snapshot.sendApplyNotifications()
    mainClock.advanceTimeBy(50)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    Thread.sleep(10)
}

fun SemanticsNodeInteractionsProvider.shown(text: String, substring: Boolean = false) =
    onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
