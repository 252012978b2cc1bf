package now.getlinked.store.ui

/** Passes the flag through unchanged. */
internal val purchaseCelebrationLambda: suspend (Boolean) -> Boolean = { it }
