package now.getlinked.calls.ports

/**
 * Call settings the call features read.
 */
interface CallSettings {
    /** Whether calls over the link are enabled. */
    val enabled: Boolean
}
