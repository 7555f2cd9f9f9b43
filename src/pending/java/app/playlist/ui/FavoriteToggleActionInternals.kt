package app.playlist.ui

import java.io.IOException
import transport.FrameConnection
import transport.FrameReader
import util.IoUtils

// Kind 2 of the R8-merged FavoriteToggleAction, moved here unchanged: okhttp's
// Http2Connection.ReaderRunnable (okhttp3.internal.http2, internal API; transport.* / util.IoUtils
// are its renamed internals), which the app never builds.
class FavoriteToggleAction : Function0<Unit> {
	val kind: Int
	val target: Any
	val payload: Any

	/**
	 * Here payload holds the connection and target holds the reader, the reverse of the other
	 * constructor's layout.
	 */
	constructor(connection: FrameConnection, reader: FrameReader) { this.kind = 2; this.payload = connection; this.target = reader }

	override fun invoke() {
		when (kind) {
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
