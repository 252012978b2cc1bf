package now.getlinked.devicesharing.domain

/** A share action failed with [refusal]. */
class ShareRefused(val refusal: ShareRefusal) : Exception(refusal.wire)
