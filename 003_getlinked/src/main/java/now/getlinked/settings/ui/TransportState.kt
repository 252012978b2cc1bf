package now.getlinked.settings.ui

/** Transport connection state. */
enum class TransportState { Connected, Ready, Off }
