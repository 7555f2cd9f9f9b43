package com.ralretia.player

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.BackendStandIn
import stubs.M3uStandIn
import stubs.PanelStandIn
import kotlin.system.exitProcess

/**
 * The program's start as its users start it: the stand-ins run, Robolectric creates the
 * application and launches MainActivity from the manifest, and the text on screen is printed,
 * clickable nodes marked "*": first the device check, then the screen the backend sync leads to.
 * mvn -B -q test-compile exec:java@start
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val panel = PanelStandIn().also { it.start(PanelStandIn.DEFAULT_PORT) }
        val m3u = M3uStandIn().also { it.start(M3uStandIn.DEFAULT_PORT) }
        val backend = BackendStandIn().link("panel", panel.baseUrl()).link("m3u", m3u.baseUrl())
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            show("MainActivity started: the device check")
            // The backend comes up while the app retries its sync, so the check above stays long
            // enough to be seen
            backend.start(BackendStandIn.DEFAULT_PORT)
            compose.waitUntil(20_000) { compose.onAllNodesWithText("Verifying", substring = true).fetchSemanticsNodes().isEmpty() }
            show("After the backend sync")
        } finally {
            backend.stop(); m3u.stop(); panel.stop()
        }
    }

    private fun show(title: String) {
        println("== $title")
        compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { print(it) }
    }

    private fun print(node: SemanticsNode) {
        val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        if (text != null) println((if (SemanticsActions.OnClick in node.config) "* " else "  ") + text)
        node.children.forEach { print(it) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartExample::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
