package app.playlist.ui

/**
 * Sort order of the movie browser, in declaration order: ADDED keeps the list as loaded, NAME and
 * RATING sort with MediaItemComparator. The label is what the sort chip and its menu show.
 */
enum class SortField(val label: String) {
    ADDED("Added"),
    NAME("Name"),
    RATING("Rating")
}
