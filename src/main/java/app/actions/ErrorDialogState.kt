package app.actions

/**
 * An error dialog's content; HomeScreenContent holds one while an error dialog is open.
 */
class ErrorDialogState
