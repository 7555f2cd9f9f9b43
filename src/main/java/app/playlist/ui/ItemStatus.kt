package app.playlist.ui

/**
 * The default order a filtered list starts in (FilterConstants.defaultStatus). Only the entry its
 * callers name is here; the movie browser's sort order (SortOrder / SortField: NAME, RATING,
 * ADDED) looks like the same type.
 */
enum class ItemStatus {
    ADDED
}
