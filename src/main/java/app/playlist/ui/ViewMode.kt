package app.playlist.ui

// How a list screen lays out its items
enum class ViewMode {
    GRID,
    LIST,
    THREE_PANE
}
