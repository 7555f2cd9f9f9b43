package app.playlist.ui

import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.repository.ContentRepository
import java.io.IOException
import transport.FrameConnection
import transport.FrameReader
import util.IoUtils

/**
 * Kinds 0 and 1 toggle the item's favorite flag. The two-argument constructor always sets kind 2,
 * which drives a frame reader.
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

	/**
	 * Here payload holds the connection and target holds the reader, the reverse of the other
	 * constructor's layout.
	 */
	constructor(connection: FrameConnection, reader: FrameReader) { this.kind = 2; this.payload = connection; this.target = reader }

	override fun invoke() {
		when (kind) {
			0 -> { (target as ContentRepository).toggleFavorite(payload as MediaItem) }
			1 -> { (target as ContentRepository).toggleFavorite(payload as MediaItem) }
		else -> {
				val connection = payload as FrameConnection
				val reader = target as FrameReader
				// Reads frames until the stream ends, then closes the connection with codes matching the outcome
				try {
					reader.readPreface(this)
					while (reader.nextFrame(false, this)) Unit
				} catch (e: IOException) {
					connection.close(2, 2, e)
					IoUtils.closeQuietly(reader)
					return Unit
				} catch (e: Throwable) {
					connection.close(3, 3, null)
					IoUtils.closeQuietly(reader)
					throw e
				}
				connection.close(1, 9, null)
				IoUtils.closeQuietly(reader)
				return Unit
			}
		}
		return Unit
	}
}
