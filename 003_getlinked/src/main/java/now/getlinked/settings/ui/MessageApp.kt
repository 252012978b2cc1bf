package now.getlinked.settings.ui

/** Per-app message inclusion. */
data class MessageApp(val name: String, val on: Boolean)
