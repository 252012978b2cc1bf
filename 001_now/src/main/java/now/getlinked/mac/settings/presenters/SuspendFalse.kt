package now.getlinked.mac.settings.presenters

/**
 * Suspending predicate that always answers false and never actually suspends.
 */
private val SuspendFalse: suspend () -> Boolean = { false }
