package app.playlist.ui

/** The sections a settings page is grouped in; ThemeEnumMapping switches over them. */
enum class SettingsSection {
    GENERAL,
    PLAYLISTS,
    NETWORK,
    APPEARANCE,
    APPLICATION,
}
