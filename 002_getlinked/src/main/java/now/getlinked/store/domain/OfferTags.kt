/*
 * Turns a list of store tag strings into an OfferMeaning by prefix matching; later tags override
 * earlier ones, while capabilities accumulate across all tags.
 */
package now.getlinked.store.domain

/** Reads an offer's store tags into an [OfferMeaning]. */
object OfferTags {
    /**
     * Order used when no valid order- tag is present.
     */
    const val DEFAULT_ORDER = 100

    private const val TIER = "tier-"
    private const val CAP = "cap-"
    private const val ORDER = "order-"
    private const val BADGE = "badge-"
    private const val RECOMMENDED = "recommended"

    /** A tier is a named capability set. */
    val TIERS: Map<String, Set<Capability>> = mapOf(
        "pro" to Entitlement.everything,
    )

    fun read(tags: List<String>): OfferMeaning {
        var meaning = OfferMeaning()
        val capabilities = linkedSetOf<Capability>()
        for (tag in tags) when {
            tag.startsWith(TIER) -> {
                // An empty suffix clears the tier; a later tier tag replaces an earlier one, but
                // capabilities already added stay.
                val tier = tag.removePrefix(TIER).ifEmpty { null }
                meaning = meaning.copy(tier = tier)
                TIERS[tier]?.let(capabilities::addAll)
            }

            tag.startsWith(CAP) -> Capability.ofTag(tag.removePrefix(CAP))?.let(capabilities::add)

            // Non-numeric values such as "order-x" are ignored, leaving the previous order.
            tag.startsWith(ORDER) -> tag.removePrefix(ORDER).toIntOrNull()
                ?.let { meaning = meaning.copy(order = it) }

            tag.startsWith(BADGE) ->
                meaning = meaning.copy(badge = tag.removePrefix(BADGE).ifEmpty { null })

            tag == RECOMMENDED -> meaning = meaning.copy(recommended = true)
        }
        // Tags matching no prefix are skipped; the collected capabilities are attached once, after
        // the loop.
        return meaning.copy(capabilities = capabilities)
    }
}
