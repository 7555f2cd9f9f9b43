package app.playlist.ui

// Default order / status of a filtered list (FilterSettings.defaultStatus)
enum class ItemStatus {
    ADDED
}
