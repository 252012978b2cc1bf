package now.getlinked.calls.ui

/**
 * Screens the calls list switches between. Owned by `now.getlinked.calls.ui`.
 */
enum class CallsTab { Recents, Contacts }
