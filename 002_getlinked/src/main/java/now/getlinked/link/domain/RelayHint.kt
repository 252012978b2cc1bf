package now.getlinked.link.domain

/**
 * Whether to suggest turning the relay on.
 */
object RelayHint {
    /** Only when the relay is off and the plan has one. */
    fun offer(useRelay: Boolean, planHasRelay: Boolean): Boolean = !useRelay && planHasRelay
}
