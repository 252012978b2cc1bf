package now.getlinked.store.application

import now.getlinked.store.domain.Capability

/**
 * Honours a gated press: runs the real action when the plan allows
 * it, otherwise routes the press into the paywall instead.
 */
class ProGate(
    private val allows: (Capability) -> Boolean,
    private val refuse: (Capability) -> Unit
) {
    fun enter(
        capability: Capability,
        open: () -> Unit
    ) {
        // Exactly one of open or refuse runs per press, judged by the plan at press time.
        if (allows(capability)) open() else refuse(capability)
    }
}
