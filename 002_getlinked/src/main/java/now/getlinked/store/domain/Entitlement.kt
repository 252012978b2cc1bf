package now.getlinked.store.domain

/**
 * What its owner owns and when that runs out — `null` [until] means forever.
 * [free] owns nothing; [everything] is every capability.
 */
data class Entitlement(
    val capabilities: Set<Capability>,
    val source: EntitlementSource,
    val until: Long? = null,
    /** The store's id for the product this comes from. */
    val productId: String? = null,
    val renewal: Renewal? = null,
) {
    /**
     * Checks capabilities only and ignores until; use atOrFree(nowMs) first to respect expiry.
     */
    fun allows(capability: Capability): Boolean = capability in capabilities

    /** `until == null` means this never runs out. */
    fun isCurrentAt(nowMs: Long): Boolean = until == null || nowMs < until

    /** This entitlement while it is current at [nowMs], otherwise [free]. */
    fun atOrFree(nowMs: Long): Entitlement = if (isCurrentAt(nowMs)) this else free

    companion object {
        /**
         * Has a null until, so free is always current.
         */
        val free = Entitlement(capabilities = emptySet(), source = EntitlementSource.Free)
        /**
         * Built from Capability.entries, so new capabilities join automatically.
         */
        val everything: Set<Capability> = Capability.entries.toSet()
    }
}
