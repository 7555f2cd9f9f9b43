package app.state

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle

// Emits the interaction to the source, then disposes the handle if one was given.
internal class SourceCoroutine(
    private val source: MutableInteractionSource,
    private val interaction: Interaction,
    private val handle: DisposableHandle?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        source.emit(interaction)
        // Disposal runs after the emit returns, so the handle stays live while the interaction is
        // delivered.
        handle?.dispose()
    }
}
