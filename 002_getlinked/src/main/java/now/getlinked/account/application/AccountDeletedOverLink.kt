package now.getlinked.account.application

import now.getlinked.account.domain.AccountMessages
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

/**
 * Ports [AccountMessages.Deleted] over the wire: "this account is being deleted, delete yours too."
 */
public class AccountDeletedOverLink(
    private val link: LinkChannel,
    launch: (suspend () -> Unit) -> Unit,
    deleted: suspend () -> Unit
) {

    /**
     * Registered at construction, so incoming deletions are handled until close. The deleted
     * callback is passed to launch rather than awaited inside the handler.
     */
    private val registration = link.handle(AccountMessages) { _: LinkPeer, _: AccountMessages.Deleted ->
        launch(deleted)
    }

    /** Sends the deletion to every connected device and returns the ones it was sent to. */
    public fun tellAll(): List<Fingerprint> =
        link.connected.value
            .map { it.fingerprint }
            .filter { link.send(it, AccountMessages, AccountMessages.deleted()) }

    public fun close() {
        // Stops handling incoming deletions. tellAll can still send.
        registration.cancel()
    }
}
