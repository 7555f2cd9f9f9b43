/*
 * Launched by SemanticsNode on gaining focus; it runs t0.c_2.Y on that node with null.
 */
package app.state

import kotlinx.coroutines.CoroutineScope

internal class StateCoroutine(private val node: SemanticsNode) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        t0.c_2.Y(node, null)
    }
}
