package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.flow.StateFlow
import now.getlinked.calls.application.MirroredCall

class CallLogWatcher(
    private val calls: StateFlow<List<MirroredCall>>,
    private val presenter: MessagesPresenter,
) {
    /**
     * Hands every update of the mirrored calls to the call log, together with the currently
     * connected devices. Never returns on its own; the job ends when its scope is cancelled.
     */
    suspend fun watch() {
        // A StateFlow hands over its current value first, so the log sees existing calls at once.
        calls.collect(CallLogCollector(presenter))
    }
}
