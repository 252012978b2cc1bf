package now.getlinked.mac.app

import now.getlinked.store.application.Entitlements

/** Method reference to the entitlement token for the Play-on-TV sender. */
internal class PlaySenderTokenRef(
    private val entitlements: Entitlements,
) : Function0<String?> {
    /**
     * Calls token() on every invocation rather than capturing it once.
     */
    override fun invoke() = entitlements.token()
}
