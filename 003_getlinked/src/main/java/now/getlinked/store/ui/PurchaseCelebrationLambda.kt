package now.getlinked.store.ui

/** Passes the flag through unchanged. */
private val purchaseCelebrationLambda: suspend (Boolean) -> Boolean = { it }
