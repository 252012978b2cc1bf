package now.getlinked.mac.settings.presenters

/**
 * Rejects every string value by always returning false.
 */
private val SuspendFalseForValue: suspend (String) -> Boolean = { false }
