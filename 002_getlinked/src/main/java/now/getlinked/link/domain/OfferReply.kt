package now.getlinked.link.domain

/** The reply to an offer. */
enum class OfferReply { AnyRoute, SameNetwork, ByHand, Crossed }
