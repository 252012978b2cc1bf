package now.getlinked.quit.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.quit.domain.QuitImpact

/**
 * Asks before quitting, but only when quitting would affect something.
 */
class QuitGuard(
    private val impact: () -> QuitImpact,
    private val quit: () -> Unit,
) {
    private val mutableAsking = MutableStateFlow<QuitImpact?>(null)
    val asking: StateFlow<QuitImpact?> = mutableAsking.asStateFlow()

    /**
     * Set once quitting starts and never reset, so quit() runs at most once and later requests are
     * ignored.
     */
    private var quitting = false

    /** Quits at once when nothing is affected; otherwise asks first. */
    fun request() {
        if (quitting) return
        val current = impact()
        if (current.isEmpty()) go() else mutableAsking.value = current
    }

    /** Quits only while a question is pending. */
    fun confirm() {
        if (mutableAsking.value == null) return
        go()
    }

    fun cancel() {
        mutableAsking.value = null
    }

    private fun go() {
        // Cleared first so no question stays up while quitting and a repeated confirm returns
        // early.
        mutableAsking.value = null
        quitting = true
        quit()
    }
}
