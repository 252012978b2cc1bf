package now.getlinked.mac.link.adapters

import now.getlinked.mac.link.ports.SecureStore

/**
 * A [SecureStore] that retries a whole operation against [fallback]
 * (the login Keychain) when [current] rejects the app's entitlements.
 * The first operation decides which store is used from then on; the
 * choice is kept only in memory, so a later launch tries [current] again.
 */
class FallbackSecureStore(
    private val current: SecureStore,
    private val fallback: SecureStore,
    private val log: (String) -> Unit = { },
) : SecureStore {
    @Volatile
    private var store: SecureStore? = null

    override fun read(account: String): ByteArray? = using { it.read(account) }
    override fun write(account: String, data: ByteArray) = using { it.write(account, data) }
    override fun delete(account: String) = using { it.delete(account) }

    private fun <T> using(action: (SecureStore) -> T): T {
        // Once a store has been chosen, every later call goes straight to it, with no retry.
        store?.let { return action(it) }
        return try {
            // The choice is recorded only after a success. Any other exception propagates and
            // leaves the choice open for the next call.
            action(current).also { store = current }
        } catch (e: KeychainEntitlementException) {
            log("Keychain: ${e.message}; using the login Keychain")
            store = fallback
            // A failure here propagates, but the fallback store stays chosen.
            action(fallback)
        }
    }
}
