package app.home.sections

/**
 * The main screen's tabs. ScreenContent picks each tab's body by ordinal (0 HOME to 7 SETTINGS),
 * so the order of the constants is the order of its cases.
 */
enum class MainTab {
    HOME,
    SEARCH,
    LIVE_TV,
    MOVIES,
    SERIES,
    YOUTUBE,
    FAVORITES,
    SETTINGS
}
