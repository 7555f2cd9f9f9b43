package app.state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle

// Emits the interaction to the source, then disposes the handle if one was given.
internal class SourceCoroutine(
    private val source: y.j_2,
    private val interaction: y.i_2,
    private val handle: DisposableHandle?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        source.a(interaction)
        // Disposal runs after the emit returns, so the handle stays live while the interaction is
        // delivered.
        handle?.dispose()
    }
}
