package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class AttendWatcher(
    private val shown: Flow<MessagesPresenter.Entry?>,
    private val presenter: MessagesPresenter,
) {

    /**
     * Opens the shown entry's conversation and its linked ones in the inbox whenever the set of
     * shown keys changes.
     */
    suspend fun watch() {
        // Key lists are compared by equality, so re-emitting an entry with unchanged keys reopens
        // nothing.
        EntryKeysFlow(shown)
            .distinctUntilChanged()
            .collect(KeyOpener(presenter))
    }
}
