/*
 * Supplies Compose previews of the store sheet, each passing one StoreUiState to SheetPreview. Ten
 * build Offers from the shared two-card list, varying a card's Ownership or Highlighted flag and
 * the sheet's ActionMessage, Owned, Moving or Finishing fields. The other four show the Loading,
 * Unreachable, NothingOnSale and NotPurchasable states.
 */
package now.getlinked.store.ui

import androidx.compose.runtime.Composable
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Index 0 is the monthly card and index 1 the lifetime card; the previews below pick cards by
 * these indexes. Only the lifetime card passes a Value and a Blurb.
 */
private val PreviewCards = listOf(
    OfferCardUiState("monthly", "Software Developer Plus", "per month"),
    OfferCardUiState(
        "lifetime",
        "Software Developer Plus",
        "One-time",
        Value = "\$149",
        Blurb = "Unlocks Dev+ and everything that ships with it, for life."
    ),
)

/**
 * Only the monthly card (index 0) is marked Current; the lifetime card keeps the Ownership it has
 * in PreviewCards.
 */
@Preview @Composable private fun StoreSubscribedPreview() = SheetPreview(
        StoreUiState.Offers(
            PreviewCards.mapIndexed { index, card ->
                if (index == 0) card.copy(Ownership = Ownership.Current) else card
            },
            Owned = true
        )
    )

/**
 * Every card gets an explicit Ownership here: lifetime (index 1) is Current and monthly is
 * Included.
 */
@Preview @Composable private fun StoreLifetimeOwnedPreview() = SheetPreview(
        StoreUiState.Offers(
            PreviewCards.mapIndexed { index, card -> card.copy(Ownership = if (index == 1) Ownership.Current else Ownership.Included) },
            Owned = true
        )
    )

@Preview @Composable private fun StoreAlreadyOwnedPreview() = SheetPreview(
        StoreUiState.Offers(
            PreviewCards.mapIndexed { index, card -> if (index == 0) card.copy(Ownership = Ownership.Current) else card },
            ActionMessage = StoreMessage.AlreadyOwned,
            Owned = true
        )
    )

@Preview @Composable private fun StoreRestoredPreview() = SheetPreview(StoreUiState.Offers(PreviewCards, ActionMessage = StoreMessage.Restored))

@Preview @Composable private fun StoreLoadingPreview() = SheetPreview(StoreUiState.Loading)

@Preview @Composable private fun StoreUnreachablePreview() = SheetPreview(StoreUiState.Unreachable)

@Preview @Composable private fun StoreNothingOnSalePreview() = SheetPreview(StoreUiState.NothingOnSale)

@Preview @Composable private fun StoreNotPurchasablePreview() = SheetPreview(StoreUiState.NotPurchasable)

@Preview @Composable private fun StoreRefusedPreview() = SheetPreview(StoreUiState.Offers(PreviewCards, ActionMessage = StoreMessage.Refused))

@Preview @Composable private fun StoreOnAnotherAccountPreview() = SheetPreview(StoreUiState.Offers(PreviewCards, ActionMessage = StoreMessage.OnAnotherAccount))

/**
 * Uses the same message as the preview above but with Moving set, so the two states can be
 * compared.
 */
@Preview @Composable private fun StoreMovingPreview() =
    SheetPreview(StoreUiState.Offers(PreviewCards, ActionMessage = StoreMessage.OnAnotherAccount, Moving = true))

@Preview @Composable private fun StoreMovedRecentlyPreview() = SheetPreview(StoreUiState.Offers(PreviewCards, ActionMessage = StoreMessage.MovedRecently))

@Preview @Composable private fun StoreNothingToRestorePreview() = SheetPreview(StoreUiState.Offers(PreviewCards, ActionMessage = StoreMessage.NothingToRestore))

/**
 * Highlighted is true only for index 1, so only the lifetime card is highlighted while Finishing
 * is shown with the NotVerified message.
 */
@Preview @Composable private fun StoreUnconfirmedFinishingPreview() =
    SheetPreview(
        StoreUiState.Offers(
            PreviewCards.mapIndexed { index, card -> card.copy(Highlighted = index == 1) },
            ActionMessage = StoreMessage.NotVerified,
            Finishing = true
        )
    )
