package now.getlinked.store.ports

/**
 * The device's memory of which entitlement public keys it has already accepted, held apart
 * from [EntitlementTokenStore].
 */
interface EntitlementTokenKeyStore {
    /** The key set this device has accepted, as wire text, or null on first use. */
    fun read(): String?

    /** Overwrite the accepted key set with [keys], as wire text. */
    fun write(keys: String)
}
