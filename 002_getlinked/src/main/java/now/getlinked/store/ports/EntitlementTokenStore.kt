package now.getlinked.store.ports

/**
 * Where this device keeps its last verified entitlement token (wire form), so a refresh that fails
 * can still apply the last state this device trusted.
 */
interface EntitlementTokenStore {
    /** The last verified token, as wire text, or null. */
    fun read(): String?

    /** Overwrite (or clear) the stored token. */
    fun write(token: String?)
}
