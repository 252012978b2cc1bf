/*
 * Holds at most one open sharing page in a StateFlow, with an optional person view layered on top
 * of it. Opening a page closes the current one first. The page's actions send openPerson back into
 * this class. Each person presenter's back callback clears only the person layer and leaves the
 * page open.
 */
package now.getlinked.mac.devicesharing.presenters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.devicesharing.application.SharingPageActions
import now.getlinked.devicesharing.application.SharingPageEvent
import now.getlinked.devicesharing.application.SharingPagePresenter
import now.getlinked.devicesharing.application.SharingPersonPresenter
import now.getlinked.devicesharing.domain.DeviceSharingFlag
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.link.domain.Fingerprint

/**
 * Tracks the sharing page open on the Mac. Page presenters are cached per (device, kind) and
 * person presenters per share, so reopening one reuses the presenter created the first time.
 */
class MacSharingPages(
        private val newPage: (Fingerprint, ShareKind, SharingPageActions) -> SharingPagePresenter,
        private val newPerson: (ShareId, () -> Unit) -> SharingPersonPresenter,
        private val copy: (String) -> Unit,
        private val paywall: () -> Unit,
        private val enabled: () -> Boolean = { DeviceSharingFlag.enabled },
) {
    private val mutableOpen = MutableStateFlow<MacSharingOpen?>(null)
    val open: StateFlow<MacSharingOpen?> = mutableOpen

    private val pages = HashMap<Pair<Fingerprint, ShareKind>, SharingPagePresenter>()
    private val people = HashMap<ShareId, SharingPersonPresenter>()

    private val actions = object : SharingPageActions {
        override fun copy(text: String) = this@MacSharingPages.copy(text)

        // The Mac has no share sheet, so shared text goes to the clipboard as well.
        override fun shareText(text: String) = this@MacSharingPages.copy(text)

        override fun openPerson(share: ShareId) {
            this@MacSharingPages.openPerson(share)
        }

        override fun paywall() = this@MacSharingPages.paywall()
    }

    @Synchronized
    fun open(device: Fingerprint, kind: ShareKind, name: String) {
        // Reopening the page already shown does nothing, so it is not sent Closed and reopened;
        // when the flag is off, nothing opens.
        if (!enabled() || (open.value?.device == device && open.value?.kind == kind)) return
        // Any page already open gets Closed before the new one is published.
        close()
        val page = pages.getOrPut(device to kind) { newPage(device, kind, actions) }
        mutableOpen.value = MacSharingOpen(device, kind, name, page)
    }

    @Synchronized
    fun openPerson(share: ShareId) {
        // A person can only be shown over an open page; otherwise the call is dropped.
        if (open.value == null) return
        val person = people.getOrPut(share) { newPerson(share, ::back) }
        mutableOpen.update { it?.copy(person = person) }
    }

    // This is not synchronized. The update is atomic, and it leaves a null (closed) state
    // untouched.
    fun back() {
        mutableOpen.update { open ->
            open?.copy(person = null)
        }
    }

    @Synchronized
    fun close() {
        val current = open.value ?: return
        mutableOpen.value = null
        // Closed goes to the page just removed, after the flow already reads null.
        current.page.onEvent(SharingPageEvent.Closed)
    }
}
