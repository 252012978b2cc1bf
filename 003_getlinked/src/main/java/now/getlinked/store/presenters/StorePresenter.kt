package now.getlinked.store.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import now.getlinked.store.application.NotVerifiedReason
import now.getlinked.store.application.PurchaseResult
import now.getlinked.store.application.Purchases
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.domain.Offer
import now.getlinked.store.domain.OfferKind
import now.getlinked.store.ui.OfferCardUiState
import now.getlinked.store.ui.OfferPeriod
import now.getlinked.store.ui.Ownership
import now.getlinked.store.ui.StoreEvent
import now.getlinked.store.ui.StoreMessage
import now.getlinked.store.ui.StoreUiState
import now.getlinked.telemetry.application.Telemetry

/**
 * Drives the store screen: loads the offers from [Purchases], runs purchases, restores and account moves,
 * and turns their outcomes into [StoreUiState]s. [closed] is invoked when the screen is closed.
 */
public class StorePresenter(
    private val purchases: Purchases,
    private val scope: CoroutineScope,
    private val closed: () -> Unit,
    /** Run a restore once, right after the offers have loaded. */
    private var restoreFirst: Boolean = false,
    private val entitlement: StateFlow<Entitlement> = MutableStateFlow(Entitlement.free),
    private val manage: (productId: String?) -> Unit = {},
    private val accountEmail: () -> String? = { null },
    private val changePlayAccount: () -> Unit = {},
) {

    // Without billing, the screen stays NotPurchasable and nothing is loaded or collected.
    private val mutableState = MutableStateFlow<StoreUiState>(
        if (purchases.available) StoreUiState.Loading else StoreUiState.NotPurchasable,
    )
    public val state: StateFlow<StoreUiState> = mutableState.asStateFlow()

    /** Catalogue offers keyed by the card id the screen loops over (product id + index for uniqueness). */
    private var offers: Map<String, Offer> = emptyMap()

    /** Another Play account already holds the entitlement; offered to move it here. */
    private var elsewhere: PurchaseResult.OnAnotherAccount? = null

    init {
        if (purchases.available) {
            load()
            // Redraw the shown offers whenever confirmations or the entitlement change, unless an action is running.
            scope.launch {
                purchases.unconfirmed.collect {
                    // Only the offers screen is redrawn; Loading, Purchased, Pending and error
                    // screens are left as they are.
                    val shown = state.value as? StoreUiState.Offers ?: return@collect
                    if (shown.busy) return@collect
                    // A stale waiting message is dropped once nothing is unconfirmed; any other
                    // message is kept, and a current waiting message takes priority.
                    val message = waiting() ?: shown.message.takeIf { !isWaiting(it) }
                    mutableState.value = offersShown(message)
                }
            }
            scope.launch {
                entitlement.collect {
                    val shown = state.value as? StoreUiState.Offers ?: return@collect
                    if (shown.busy) return@collect
                    mutableState.value = offersShown(shown.message)
                }
            }
        }
    }

    /** Apply a screen [event], reporting it to telemetry first. */
    public fun onEvent(event: StoreEvent) {
        // Every event is reported, including ones that are then ignored because an action is busy.
        Telemetry.action(event)
        when (event) {
            is StoreEvent.Buy -> buy(event.id)
            StoreEvent.Restore -> restore(finishing = false)
            StoreEvent.FinishPurchase -> restore(finishing = true)
            StoreEvent.Retry -> load()
            StoreEvent.Move -> move()
            StoreEvent.ChangePlayAccount -> changePlayAccount()
            StoreEvent.Manage -> manage(entitlement.value.productId)
            StoreEvent.Close -> closed()
        }
    }

    private fun load() {
        mutableState.value = StoreUiState.Loading
        scope.launch {
            runCatching { purchases.offers() }
                .onSuccess { catalogue ->
                    offers = catalogue.withIndex().associate { (index, offer) -> "${offer.productId}#$index" to offer }
                    mutableState.value = if (offers.isEmpty()) StoreUiState.NothingOnSale else offersShown(waiting())
                    if (restoreFirst) {
                        // Cleared before restoring, so a later Retry does not restore again.
                        restoreFirst = false
                        restore(finishing = false)
                    }
                }
                .onFailure { mutableState.value = StoreUiState.Unreachable }
        }
    }

    private fun buy(id: String) {
        val shown = state.value as? StoreUiState.Offers ?: return
        if (shown.busy) return
        val offer = offers[id] ?: return
        // A product whose delivery is still being confirmed is not bought again.
        if (offer.productId in purchases.unconfirmed.value) return
        if (ownership(offer, entitlement.value) != Ownership.None) return
        // Clears the previous message so that only this outcome is shown.
        mutableState.value = shown.copy(buying = id, message = null)
        scope.launch {
            val result = runCatching { purchases.buy(offer) }
                .getOrElse { PurchaseResult.NotVerified() }
            settle(result, celebrates = true)
        }
    }

    private fun restore(finishing: Boolean) {
        val shown = state.value as? StoreUiState.Offers ?: return
        if (shown.busy) return
        // Read before the restore, so only a newly gained entitlement is celebrated.
        val had = entitlement.value.capabilities.isNotEmpty()
        mutableState.value = shown.copy(restoring = true, message = null)
        scope.launch {
            val result = runCatching { purchases.restore() }.getOrElse { PurchaseResult.NotVerified() }
            // Only a finishing restore celebrates, and only when nothing was held before it.
            settle(result, finishing && !had)
        }
    }

    private fun move() {
        val shown = state.value as? StoreUiState.Offers ?: return
        // A move needs an earlier OnAnotherAccount result to supply the token and product.
        val away = elsewhere ?: return
        if (shown.busy) return
        // Read before the move, so the purchased screen is shown only when nothing was held
        // before.
        val had = entitlement.value.capabilities.isNotEmpty()
        mutableState.value = shown.copy(moving = true)
        scope.launch {
            val result = runCatching { purchases.move(away.token, away.productId) }
                .getOrElse { PurchaseResult.NotVerified() }
            settle(result, celebrates = !had)
        }
    }

    /** Whether a purchase, restore or move is in progress. */
    private val StoreUiState.Offers.busy: Boolean
        get() = buying != null || restoring || moving

    /** Show the outcome of a purchase, restore or move; [celebrates] picks the purchased screen over a restored message. */
    private fun settle(result: PurchaseResult, celebrates: Boolean) {
        // Keep the pending move only after a NotVerified result, so it can be retried; a new
        // OnAnotherAccount replaces it, and any other outcome clears it.
        elsewhere = result as? PurchaseResult.OnAnotherAccount ?: elsewhere.takeIf { result is PurchaseResult.NotVerified }
        mutableState.value = when (result) {
            is PurchaseResult.Purchased -> if (celebrates) StoreUiState.Purchased else offersShown(StoreMessage.Restored)
            is PurchaseResult.AlreadyOwned -> offersShown(StoreMessage.AlreadyOwned)
            PurchaseResult.Pending -> StoreUiState.Pending
            // A cancel drops the earlier message and shows only the waiting notice, if there is
            // one.
            PurchaseResult.Cancelled -> offersShown(waiting())
            is PurchaseResult.Unavailable -> offersShown(StoreMessage.Unavailable)
            is PurchaseResult.NotVerified -> offersShown(messageFor(result.reason))
            PurchaseResult.Refused -> offersShown(StoreMessage.Refused)
            PurchaseResult.NothingToRestore -> offersShown(StoreMessage.NothingToRestore)
            is PurchaseResult.OnAnotherAccount -> offersShown(StoreMessage.OnAnotherAccount)
            is PurchaseResult.MovedRecently -> offersShown(StoreMessage.MovedRecently)
        }
    }

    /** The offers screen for [message], reflecting whatever is held or still being confirmed right now. */
    private fun offersShown(message: StoreMessage?): StoreUiState.Offers {
        val has = entitlement.value
        return StoreUiState.Offers(
            cards = cards(),
            message = message,
            subscribed = has.capabilities.isNotEmpty(),
            accountEmail = accountEmail(),
        )
    }

    /** The message for purchases still awaiting confirmation, preferring an integrity failure; null if there are none. */
    private fun waiting(): StoreMessage? {
        val why = purchases.unconfirmed.value.values.takeIf { it.isNotEmpty() } ?: return null
        // With reasons {Unreachable, Integrity}, IntegrityFailed is shown; with only Unreachable,
        // NotVerified is shown.
        return messageFor(if (NotVerifiedReason.Integrity in why) NotVerifiedReason.Integrity else NotVerifiedReason.Unreachable)
    }

    private fun isWaiting(message: StoreMessage?): Boolean =
        message == StoreMessage.NotVerified || message == StoreMessage.IntegrityFailed

    private fun cards(): List<OfferCardUiState> {
        val waiting = purchases.unconfirmed.value
        val has = entitlement.value
        // The owned and unconfirmed flags are recomputed on each redraw; the other card fields
        // come from the loaded offer.
        return offers.map { (id, offer) -> card(id, offer).copy(unconfirmed = offer.productId in waiting, owned = ownership(offer, has)) }
    }

    public companion object {

        /**
         * How a presented [offer] relates to what [has] grants: the current product, included in the held
         * capabilities, or not owned. A one-time offer is not covered by a time-limited entitlement.
         */
        public fun ownership(offer: Offer, has: Entitlement): Ownership = when {
            // Checked first, so an entitlement with no capabilities is never Current, even when
            // its productId matches.
            has.capabilities.isEmpty() -> Ownership.None
            offer.productId == has.productId -> Ownership.Current
            !has.capabilities.containsAll(offer.meaning.capabilities) -> Ownership.None
            // A one-time offer counts as Included only under an entitlement with no end (until ==
            // null).
            offer.kind == OfferKind.OneTime && has.until != null -> Ownership.None
            else -> Ownership.Included
        }

        /** The message for a verification that failed, named for what it is rather than as a blanket outage. */
        public fun messageFor(reason: NotVerifiedReason): StoreMessage = when (reason) {
            NotVerifiedReason.Unreachable -> StoreMessage.NotVerified
            NotVerifiedReason.Integrity -> StoreMessage.IntegrityFailed
        }

        public fun card(id: String, offer: Offer): OfferCardUiState = OfferCardUiState(
            id = id,
            title = offer.title,
            description = offer.description,
            price = offer.priceText,
            period = periodOf(offer),
            badge = offer.meaning.badge?.let(::badgeText),
            recommended = offer.meaning.recommended,
            regularPrice = offer.regularPriceText,
            savePercent = offer.savePercent,
            introCycles = offer.introCycles,
        )

        public fun periodOf(offer: Offer): OfferPeriod = when {
            offer.kind == OfferKind.OneTime -> OfferPeriod.Once
            // ISO 8601 durations: P12M counts as a year and P7D as a week, while an unlisted
            // duration such as P3M maps to Other.
            offer.periodText == "P1Y" || offer.periodText == "P12M" -> OfferPeriod.Year
            offer.periodText == "P1M" -> OfferPeriod.Month
            offer.periodText == "P1W" || offer.periodText == "P7D" -> OfferPeriod.Week
            else -> OfferPeriod.Other
        }

        /**
         * For example, "best-value" becomes "Best value".
         */
        public fun badgeText(tag: String): String = tag.replace('-', ' ').replaceFirstChar { it.uppercase() }
    }
}
