/*
 * Holds one guide entry: title, description, optional start/end text, and numeric timestamps.
 */
package app.xtream

data class EpgProgram(
    val title: String,
    val description: String,
    val start: String?,
    val end: String?,
    val startTimestamp: Long,
    val stopTimestamp: Long
)
