package now.getlinked.store.ports

/**
 * Where a client gets this device's signed entitlement token from, to enforce its tier.
 */
interface EntitlementTokens {
    /** This device's signed entitlement token, as wire text, or null when none has been issued. */
    suspend fun issue(): String?
}
