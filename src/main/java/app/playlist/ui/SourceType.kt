package app.playlist.ui

// The two kinds of playlist the add-playlist form takes: an M3U link or an Xtream login
enum class SourceType {
    M3U,
    STREAM
}
