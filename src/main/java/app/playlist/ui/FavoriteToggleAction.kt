package app.playlist.ui

import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.repository.ContentRepository

/**
 * Kinds 0 and 1 toggle the item's favorite flag. (The merged class's third kind, okhttp's HTTP/2
 * frame reader, waits in FavoriteToggleActionInternals.kt.)
 */
class FavoriteToggleAction : Function0<Unit> {
	val kind: Int
	val target: Any
	val payload: Any

	constructor(repository: ContentRepository, item: MediaItem, kind: Int) {
		this.kind = kind
		this.target = repository
		this.payload = item
	}

	override fun invoke() {
		when (kind) {
			0 -> { (target as ContentRepository).toggleFavorite(payload as MediaItem) }
			1 -> { (target as ContentRepository).toggleFavorite(payload as MediaItem) }
		}
		return Unit
	}
}
