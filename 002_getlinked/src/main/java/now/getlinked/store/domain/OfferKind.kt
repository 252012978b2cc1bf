package now.getlinked.store.domain

/** How an offer is billed. */
enum class OfferKind { Subscription, OneTime }
