package now.getlinked.store.ui

/**
 * How this user relates to the slot an [OfferCardUiState] sells.
 */
enum class Ownership { None, Current, Included }
