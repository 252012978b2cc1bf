package now.getlinked.store.domain

/** Where an entitlement came from, with its wire string. */
enum class EntitlementSource(val wire: String) {
    Free("free"),
    Purchase("purchase");

    /**
     * Wire strings must stay distinct, since lookup returns the first match.
     */
    companion object {
        /** Unknown wire strings read as null. */
        fun of(wire: String): EntitlementSource? = entries.firstOrNull { it.wire == wire }
    }
}
