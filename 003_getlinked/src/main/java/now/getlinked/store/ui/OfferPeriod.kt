package now.getlinked.store.ui

/** Calendar unit an offer is billed in. */
enum class OfferPeriod { Year, Month, Week, Once, Other }
