/*
 * Tracks one capture request from asking for consent through starting to capturing, and whether
 * the approval may be reused. Calls must follow the order requested, answered, started, ended. A
 * call out of order is ignored, or gets Busy from requested. lost resets everything.
 */
package now.getlinked.tvview.domain

class TvViewConsent(private val keepsApproval: Boolean) {

    enum class Step { Idle, Asking, Starting, Capturing }

    enum class Next { Ask, Capture, Busy }

    var step: Step = Step.Idle
        private set
    var approved: Boolean = false
        private set

    val blocksRemoteInput: Boolean get() = step == Step.Asking

    fun requested(): Next = when {
        step != Step.Idle -> Next.Busy
        approved -> {
            step = Step.Starting
            Next.Capture
        }

        else -> {
            step = Step.Asking
            Next.Ask
        }
    }

    fun answered(allowed: Boolean): Boolean {
        if (step != Step.Asking) return false
        step = if (allowed) Step.Starting else Step.Idle
        return allowed
    }

    fun started() {
        if (step != Step.Starting) return
        step = Step.Capturing
        if (keepsApproval) approved = true
    }

    fun ended(): Boolean {
        // With keepsApproval, a capture that reached Capturing returns true, and the next
        // requested skips asking. If ended arrives while still Starting, the approval is dropped.
        val keep = approved && step == Step.Capturing
        step = Step.Idle
        if (!keep) approved = false
        return keep
    }

    fun lost() {
        step = Step.Idle
        approved = false
    }

    companion object {
        const val PER_SESSION_FROM_SDK: Int = 34

        /**
         * sdk 33 keeps the approval; 34 or above asks every session.
         */
        fun keepsApproval(sdk: Int): Boolean = sdk < PER_SESSION_FROM_SDK
    }

}
