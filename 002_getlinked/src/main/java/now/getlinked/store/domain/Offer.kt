package now.getlinked.store.domain

/**
 * An offer as shown on a card; meaning comes from the product's store tags.
 */
data class Offer(
    val productId: String,
    val offerToken: String?,
    val kind: OfferKind,
    val title: String,
    val description: String,
    /** Formatted price, e.g. "$3.99". */
    val priceText: String,
    /** "/mo" or "/yr"; null for one-time product. */
    val periodText: String?,
    val meaning: OfferMeaning,
    /** The price before the discount, formatted, or null when there is none. */
    val regularPriceText: String? = null,
    /** Percent saved, as computed by [Companion.savePercent]. */
    val savePercent: Int? = null,
    val introCycles: Int? = null,
) {
    fun order(): Int = meaning.order

    companion object {
        /** By the meaning's order, then by product id. */
        val cardOrder: Comparator<Offer> = compareBy<Offer> { it.order() }.thenBy { it.productId }

        /**
         * Percent that [sale] saves against [regular], rounded down.
         * Null when there is no positive saving.
         */
        fun savePercent(sale: Long, regular: Long): Int? {
            // Guards the division against zero and rejects price rises and equal prices.
            if (regular <= 0 || sale >= regular) return null
            // Integer math rounds down; regular 399 and sale 299 give 100 * 100 / 399 = 25.
            val percent = ((regular - sale) * 100 / regular).toInt()
            // A saving under one percent rounds to 0 and becomes null, e.g. regular 1000 and sale
            // 999.
            return percent.takeIf { it > 0 }
        }

        /** A one-time product, with no billing period. */
        fun oneTime(
            productId: String,
            offerToken: String?,
            title: String,
            description: String,
            priceText: String,
            tags: List<String>,
        ) = Offer(
            productId = productId,
            offerToken = offerToken,
            kind = OfferKind.OneTime,
            title = title,
            description = description,
            priceText = priceText,
            periodText = null,
            meaning = OfferTags.read(tags),
        )
    }
}
