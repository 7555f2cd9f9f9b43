package app.playlist

// Progress of one step of a playlist load
enum class LoadState {
    WAITING,
    LOADING,
    LOADED,
    FAILED
}
