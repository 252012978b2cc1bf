package now.getlinked.store.ui

/**
 * One purchasable plan card.
 *
 * @param price the formatted price of the offer
 * @param regularPrice the regular price before an introductory deal, or `null` when there's none
 * @param savePercent the whole-number discount the intro price represents (22 for 22%), or `null`
 *   when there's no percentage to show
 * @param introCycles how many billing cycles the introductory price lasts, or `null`
 * @param unconfirmed whether the offer could not be confirmed
 * @param owned how this user relates to the slot this card sells
 */
data class OfferCardUiState(
    val id: String,
    val title: String,
    val description: String,
    val price: String,
    val period: OfferPeriod,
    val badge: String? = null,
    val recommended: Boolean = false,
    val regularPrice: String? = null,
    val savePercent: Int? = null,
    val introCycles: Int? = null,
    val unconfirmed: Boolean = false,
    val owned: Ownership = Ownership.None,
)
