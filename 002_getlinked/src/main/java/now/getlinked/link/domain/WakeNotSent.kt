package now.getlinked.link.domain

/**
 * A wake request that was refused, carrying the [reason].
 */
class WakeNotSent(val reason: WakeRefusal) : Exception(reason.wire)
