package app.playlist.ui

/** How a content list is laid out: a grid, a list, or a list with a preview pane. */
enum class ViewMode {
    GRID,
    LIST,
    THREE_PANE,
}
