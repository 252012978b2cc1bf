package now.getlinked.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_message_already_owned
import now.getlinked.ui.resources.store_message_integrity_failed
import now.getlinked.ui.resources.store_message_moved_recently
import now.getlinked.ui.resources.store_message_nothing_to_restore
import now.getlinked.ui.resources.store_message_not_verified
import now.getlinked.ui.resources.store_message_on_another_account
import now.getlinked.ui.resources.store_message_refused
import now.getlinked.ui.resources.store_message_restored
import now.getlinked.ui.resources.store_message_unavailable
import now.getlinked.ui.resources.store_offer_cancel
import now.getlinked.ui.resources.store_offer_for_good
import now.getlinked.ui.resources.store_period_first_month
import now.getlinked.ui.resources.store_period_first_week
import now.getlinked.ui.resources.store_period_first_year
import now.getlinked.ui.resources.store_period_month
import now.getlinked.ui.resources.store_period_once
import now.getlinked.ui.resources.store_period_week
import now.getlinked.ui.resources.store_period_year
import now.getlinked.ui.resources.store_terms_and

/** Text for the first period of a card, or null when the period has no first-period wording. */
@Composable @ReadOnlyComposable
fun firstPeriodText(period: OfferPeriod): String? = when (period) {
    // Once, Other and any period added later fall to the null branch and show no first-period
    // line.
    OfferPeriod.Year -> stringResource(Res.string.store_period_first_year)
    OfferPeriod.Month -> stringResource(Res.string.store_period_first_month)
    OfferPeriod.Week -> stringResource(Res.string.store_period_first_week)
    else -> null
}

/** The card's terms line: "for good" for one-time offers, otherwise the cancel note, led by the later price when there is one. */
@Composable
fun termsText(card: OfferCardUiState): String = when {
    // One-time offers always show "for good" and never read the later price, even when the card
    // has one.
    card.period == OfferPeriod.Once ->
        stringResource(Res.string.store_offer_for_good)
    else -> {
        val tail = stringResource(Res.string.store_offer_cancel)
        // The template takes the later price first and the cancel note second; with no later price
        // the cancel note stands alone.
        thenText(card)?.let { stringResource(Res.string.store_terms_and, it, tail) } ?: tail
    }
}

@Composable @ReadOnlyComposable
fun periodText(period: OfferPeriod): String? {
    // This when has no else branch, so a new OfferPeriod will not compile until it gets a word
    // here or an early null.
    val res = when (period) {
        OfferPeriod.Year -> Res.string.store_period_year
        OfferPeriod.Month -> Res.string.store_period_month
        OfferPeriod.Week -> Res.string.store_period_week
        OfferPeriod.Once -> Res.string.store_period_once
        OfferPeriod.Other -> return null // no period word for "other"
    }
    return stringResource(res)
}

/**
 * Turns a StoreMessage into words.
 */
@Composable @ReadOnlyComposable
fun messageText(message: StoreMessage): String = stringResource(
    when (message) {
        StoreMessage.OnAnotherAccount -> Res.string.store_message_on_another_account
        StoreMessage.NotVerified -> Res.string.store_message_not_verified
        StoreMessage.IntegrityFailed -> Res.string.store_message_integrity_failed
        StoreMessage.Refused -> Res.string.store_message_refused
        StoreMessage.Unavailable -> Res.string.store_message_unavailable
        StoreMessage.NothingToRestore -> Res.string.store_message_nothing_to_restore
        StoreMessage.AlreadyOwned -> Res.string.store_message_already_owned
        StoreMessage.Restored -> Res.string.store_message_restored
        StoreMessage.MovedRecently -> Res.string.store_message_moved_recently
    },
)

// ===== Previews =====

@Composable
private fun SheetPreview(state: StoreUiState, lead: String? = null) {
    LinkTheme(density = LinkDensity.Touch) {
        Box(Modifier.background(LinkTheme.colors.surfaceChrome)) { StoreSheet(state, {}, {}, {}, lead) }
    }
}

/**
 * The sample cards are built once and shared by every preview in this file.
 */
val PreviewCards: List<OfferCardUiState> = previewOfferCards()

@Preview @Composable private fun StoreOffersPreview() = SheetPreview(
    StoreUiState.Offers(
        cards = PreviewCards,
        apkVersion = "jamie.lee@mail.example",
    ),
)

@Preview @Composable private fun StoreOffersNoApkPreview() {
    // Without an APK on the account.
    androidx.compose.runtime.CompositionLocalProvider(LocalApkOnAccount provides false) {
        StoreSheet(
            ui = StoreUiState.Offers(cards = PreviewCards, pendingProductId = null, restoring = false, message = null, mirror = false),
            onBuy = {}, onEditApk = {}, onRestore = {},
        )
    }
}

@Preview @Composable private fun StoreUpgradePreview() = SheetPreview(
    StoreUiState.Offers(
        cards = PreviewCards,
    ),
    lead = "Mirror is one of the paid features. Upgrade your account to see a device's screen here.",
)

/**
 * The pending id matches one card so that card shows its buying state.
 */
@Preview @Composable private fun StoreBuyingPreview() = SheetPreview(
    StoreUiState.Offers(
        cards = PreviewCards,
        pendingProductId = "pro_year#0",
    ),
)

@Preview @Composable private fun StoreRestoringPreview() = SheetPreview(
    StoreUiState.Offers(
        cards = PreviewCards,
        restoring = true,
    ),
)

@Preview @Composable private fun StoreNotVerifiedPreview() = SheetPreview(
    StoreUiState.Offers(
        cards = PreviewCards,
        message = StoreMessage.NotVerified,
    ),
)

@Preview @Composable private fun StoreUnconfirmedPreview() = SheetPreview(
    StoreUiState.Offers(
        cards = PreviewCards.mapIndexed { index, card -> card.copy(isFirst = index == 0) },
        message = StoreMessage.IntegrityFailed,
    ),
)
