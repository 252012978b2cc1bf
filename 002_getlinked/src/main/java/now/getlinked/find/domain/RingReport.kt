package now.getlinked.find.domain

/**
 * The state of one ring: its id, why it stopped (null while it is still ringing), and whether
 * the torch is on.
 */
data class RingReport(val id: String, val stopped: RingStop? = null, val torch: Boolean = false)
