/*
 * Builds Compose previews of the store sheet, one for each UI state and one for each preview
 * screen. Most previews pass a hand-built StoreUiState to SheetPreview. SheetPreview wraps
 * StoreContent in a phone-width, sheet-shaped Column that starts with a drag-handle Box, and it
 * passes a no-op onEvent so taps in a preview do nothing. StoreOn works differently: inside
 * ScreenFrame it puts StoreContent at the bottom of a full-canvas background, with sideBySide off.
 * The short annotated functions at the end call StoreOn once per PreviewScreen. No preview holds
 * state, so they can be rendered in any order.
 */
package now.getlinked.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PreviewScreen

// ── Previews ────────────────────────────────────────────────────────────────

/** A phone-width sheet surface holding the store content, for previews. */
@Composable
private fun SheetPreview(
    state: StoreUiState,
    lead: String? = null,
) {
    // The width is fixed to the phone preview width, so every state in this file renders at the
    // same size whatever the canvas. The background takes the theme's sheet shape and well colour.
    Column(
        modifier = Modifier
            .width(LinkSizes.phonePreviewWidth)
            .background(LinkTheme.colors.well, LinkTheme.shapes.sheet),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The sheet's drag handle.
        Box(
            modifier = Modifier
                .padding(vertical = LinkSizes.sheetHandleGap)
                .size(LinkSizes.sheetHandle)
                .background(LinkTheme.colors.text3, LinkTheme.shapes.pill),
        )
        // The lead becomes a StoreRequest only when it is non-null. StoreUpgradePreview passes the
        // yearly planId, so it gets StoreRequest(planId). Every other SheetPreview call leaves
        // lead at null, so StoreContent receives a null request.
        StoreContent(
            state = state,
            onEvent = {},
            request = lead?.let { StoreRequest(it) },
        )
    }
}

// ── The Offers — the store, with choices on it ─────────────────────────────
@PreviewDefault @Composable
private fun StoreOffersPreview() = PreviewScreen {
    // selectedIndex 0 selects the first entry of LiveStore.offers. The next preview builds the
    // same Offers state but sets mayShopElsewhere to false, so the pair shows what that one flag
    // changes.
    SheetPreview(
        state = StoreUiState.Offers(
            kind = StoreKind.Subscription,
            offers = LiveStore.offers,
            selectedIndex = 0,
            mayShopElsewhere = true,
        ),
    )
}

/** The same offers with shopping elsewhere off. */
@PreviewDefault @Composable
private fun StoreOffersNoApkPreview() = PreviewScreen {
    SheetPreview(
        state = StoreUiState.Offers(
            kind = StoreKind.Subscription,
            offers = LiveStore.offers,
            selectedIndex = 0,
            mayShopElsewhere = false,
        ),
    )
}

// ── The Upgrade, prepared ───────────────────────────────────────────────────
@PreviewDefault @Composable
private fun StoreUpgradePreview() = PreviewScreen {
    // Only this SheetPreview supplies both an upgradeLabel and a lead, so it is the one sheet
    // preview that renders with a request. mayShopElsewhere is left at its default here.
    SheetPreview(
        state = StoreUiState.Offers(
            kind = StoreKind.Subscription,
            offers = LiveStore.offers,
            selectedIndex = 0,
            upgradeLabel = "Move to Yearly",
        ),
        lead = StoreFixtures.yearly.planId,
    )
}

// ── Working states ──────────────────────────────────────────────────────────
@PreviewDefault @Composable
private fun StoreBuyingPreview() = PreviewScreen {
    // Processing takes a StoreFlow and an optional message. These previews show the Buying and
    // Restoring flows with different texts.
    SheetPreview(state = StoreUiState.Processing(StoreFlow.Buying, message = "Buying — one moment."))
}

@PreviewDefault @Composable
private fun StoreRestoringPreview() = PreviewScreen {
    // The message is passed as null to show the Restoring flow with no text of its own.
    SheetPreview(state = StoreUiState.Processing(StoreFlow.Restoring, null))
}

@PreviewDefault @Composable
private fun StoreNotVerifiedPreview() = PreviewScreen {
    SheetPreview(state = StoreUiState.Processing(StoreFlow.Buying, message = "Buying — one moment."))
}

// ── Processing ──────────────────────────────────────────────────────────────

/** The pending sync: “We’ll finish this up”. */
@PreviewDefault @Composable
private fun StoreUnconfirmedPreview() = PreviewScreen {
    // This pending-sync wording still uses Processing with the Buying flow, not a Finished state,
    // so the sheet stays in its working form while the message changes.
    SheetPreview(
        state = StoreUiState.Processing(
            StoreFlow.Buying,
            message = "We’ll finish this up — the confirmation is taking longer than usual.",
        ),
    )
}

/** The pending sync while it is finishing. */
@PreviewDefault @Composable
private fun StoreUnconfirmedFinishingPreview() = PreviewScreen {
    // The same Buying flow as the pending-sync preview above, with the shorter finishing message.
    SheetPreview(state = StoreUiState.Processing(StoreFlow.Buying, message = "Finishing up — one moment."))
}

// ── Calm finishes ───────────────────────────────────────────────────────────
@PreviewDefault @Composable
private fun StoreRefusedPreview() = PreviewScreen {
    // A Finished state keeps kind, offers and selectedIndex next to the StoreFinish code and
    // message. Each finish is previewed over the same first-selected offers, so only the finish
    // differs.
    SheetPreview(
        state = StoreUiState.Finished(
            kind = StoreKind.Subscription,
            offers = LiveStore.offers,
            selectedIndex = 0,
            finish = StoreFinish(StoreFinish.NOT_PAID, "Nothing was charged — you can try again anytime."),
        ),
    )
}

@PreviewDefault @Composable
private fun StoreOnAnotherAccountPreview() = PreviewScreen {
    // The same Finished shape, with named code and message arguments carrying the
    // ON_ANOTHER_ACCOUNT finish.
    SheetPreview(
        state = StoreUiState.Finished(
            kind = StoreKind.Subscription,
            offers = LiveStore.offers,
            selectedIndex = 0,
            finish = StoreFinish(
                code = StoreFinish.ON_ANOTHER_ACCOUNT,
                message = "That’s on another account — open this link with it to bring the access here.",
            ),
        ),
    )
}

/** The subscription hasn't finished moving to this account yet. */
@PreviewDefault @Composable
private fun StoreMovingPreview() = PreviewScreen {
    // MOVING uses the same subscription offers and first selection as the other finishes, so only
    // the code and message change.
    SheetPreview(
        state = StoreUiState.Finished(
            kind = StoreKind.Subscription,
            offers = LiveStore.offers,
            selectedIndex = 0,
            finish = StoreFinish(
                code = StoreFinish.MOVING,
                message = "This moved to your open account a moment ago — we’ll show it here in a bit.",
            ),
        ),
    )
}

/** The access recently moved to another account; try the restore. */
@PreviewDefault @Composable
private fun StoreMovedRecentlyPreview() = PreviewScreen {
    // The long message checks how the finish text wraps on a phone-width sheet.
    SheetPreview(
        state = StoreUiState.Finished(
            kind = StoreKind.Subscription,
            offers = LiveStore.offers,
            selectedIndex = 0,
            finish = StoreFinish(
                code = StoreFinish.MOVED_RECENTLY,
                message = "That account’s access is on its way to another open account — try the restore in a moment, or have the account owner bring the access back to this one.",
            ),
        ),
    )
}

/** Restore found nothing on this account. */
@PreviewDefault @Composable
private fun StoreNothingToRestorePreview() = PreviewScreen {
    // Of the Finished previews, only this one uses the Lifetime kind, passes an empty offers list
    // and omits selectedIndex.
    SheetPreview(
        state = StoreUiState.Finished(
            kind = StoreKind.Lifetime,
            offers = emptyList(),
            finish = StoreFinish(
                code = StoreFinish.NOTHING_TO_RESTORE,
                message = "No purchases found to restore on this account.",
            ),
        ),
    )
}

// ── The one calm line ───────────────────────────────────────────────────────
@PreviewDefault @Composable
private fun StoreSubscribedPreview() = PreviewScreen {
    // AlreadyHaveIt carries only a code and a message: no kind, offers or selection.
    SheetPreview(
        state = StoreUiState.AlreadyHaveIt(code = StoreAlreadyHaveIt.HAVE_IT, message = "You’re already subscribed."),
    )
}

/** A lifetime owner offered a subscription: the purchase is refused calmly. */
@PreviewDefault @Composable
private fun StoreLifetimeOwnedPreview() = PreviewScreen {
    // LIFETIME_OWNED uses the same two-field AlreadyHaveIt shape, with its own code and message.
    SheetPreview(
        state = StoreUiState.AlreadyHaveIt(
            code = StoreAlreadyHaveIt.LIFETIME_OWNED,
            message = "The full plan already includes this — you own it forever.",
        ),
    )
}

@PreviewDefault @Composable
private fun StoreAlreadyOwnedPreview() = PreviewScreen {
    SheetPreview(
        state = StoreUiState.AlreadyHaveIt(
            code = StoreAlreadyHaveIt.ALREADY_OWNED,
            message = "You already own this — you can read it anytime.",
        ),
    )
}

// ── Restore's calm finish ───────────────────────────────────────────────────
@PreviewDefault @Composable
private fun StoreRestoredPreview() = PreviewScreen {
    // RESTORED is previewed over the usual subscription offers with the first one selected.
    SheetPreview(
        state = StoreUiState.Finished(
            kind = StoreKind.Subscription,
            offers = LiveStore.offers,
            selectedIndex = 0,
            finish = StoreFinish(StoreFinish.RESTORED, "You’re all restored."),
        ),
    )
}

// ── The rough negatives ─────────────────────────────────────────────────────
@PreviewDefault @Composable
private fun StoreLoadingPreview() = PreviewScreen {
    // Loading is passed as a bare value with no fields, so it shows the sheet before any offers
    // exist.
    SheetPreview(state = StoreUiState.Loading)
}

@PreviewDefault @Composable
private fun StoreUnreachablePreview() = PreviewScreen {
    // This is the only Unreachable preview with retryable set to true. All three Unreachable
    // previews pass empty offers.
    SheetPreview(
        state = StoreUiState.Unreachable(
            kind = StoreKind.Subscription,
            retryable = true,
            message = "Couldn’t reach the store — give it another try in a moment.",
            offers = emptyList(),
        ),
    )
}

@PreviewDefault @Composable
private fun StoreNothingOnSalePreview() = PreviewScreen {
    // The same Subscription kind as above, with retryable false and a different message.
    SheetPreview(
        state = StoreUiState.Unreachable(
            kind = StoreKind.Subscription,
            retryable = false,
            message = "Nothing’s on sale yet — finish the listing upload, then this comes alive.",
            offers = emptyList(),
        ),
    )
}

@PreviewDefault @Composable
private fun StoreNotPurchasablePreview() = PreviewScreen {
    // Among the Unreachable previews, only this one uses the Lifetime kind, with retryable false.
    SheetPreview(
        state = StoreUiState.Unreachable(
            kind = StoreKind.Lifetime,
            retryable = false,
            message = "Couldn’t start the purchase — open it again in a moment.",
            offers = emptyList(),
        ),
    )
}

// ── Settled closes ──────────────────────────────────────────────────────────
@PreviewDefault @Composable
private fun StorePurchasedPreview() = PreviewScreen {
    // PURCHASED is shown over the same subscription offers as the other Finished previews.
    SheetPreview(
        state = StoreUiState.Finished(
            kind = StoreKind.Subscription,
            offers = LiveStore.offers,
            selectedIndex = 0,
            finish = StoreFinish(StoreFinish.PURCHASED, "You’re subscribed."),
        ),
    )
}

@PreviewDefault @Composable
private fun StorePendingPreview() = PreviewScreen {
    // PENDING is a Finished code here, while the pending-sync previews above use Processing, so
    // both forms can be compared.
    SheetPreview(
        state = StoreUiState.Finished(
            kind = StoreKind.Subscription,
            offers = LiveStore.offers,
            selectedIndex = 0,
            finish = StoreFinish(
                code = StoreFinish.PENDING,
                message = "Almost there — this finishes once your payment confirms.",
            ),
        ),
    )
}

/** The store sheet shown on a given preview screen. */
@Composable
private fun StoreOn(screen: PreviewScreen) {
    // ScreenFrame receives the preview screen. The Box fills the canvas with the bg colour and
    // aligns its child to BottomCenter, so StoreContent sits at the bottom edge.
    ScreenFrame(preview = screen) {
        // The background fills the whole canvas behind the bottom sheet.
        Box(
            Modifier
                .fillMaxSize()
                .background(LinkTheme.colors.bg),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // If StoreFixtures.yearlyOffer is non-null, the state selects it by its position in
            // LiveStore.offers and adds the upgrade label. Otherwise the state falls back to the
            // first offer with no label. indexOf returns -1 when yearlyOffer is not an element of
            // LiveStore.offers, and in that case -1 reaches StoreContent as selectedIndex.
            val state: StoreUiState = (StoreFixtures.yearlyOffer?.let { yearly ->
                StoreUiState.Offers(
                    kind = StoreKind.Subscription,
                    offers = LiveStore.offers,
                    selectedIndex = LiveStore.offers.indexOf(yearly),
                    upgradeLabel = "Move to Yearly",
                )
            } ?: StoreUiState.Offers(
                kind = StoreKind.Subscription,
                offers = LiveStore.offers,
                selectedIndex = 0,
            ))
            // The request always carries the yearly planId, in the fallback branch too. sideBySide
            // is false for every screen, including landscape, fold inner, device and TV.
            StoreContent(
                state = state,
                onEvent = {},
                request = StoreRequest(StoreFixtures.yearly.planId),
                sideBySide = false,
            )
        }
    }
}

/**
 * Each of the following functions pairs one preview annotation with the matching PreviewScreen
 * value and renders StoreOn for it. To add a screen, add another pair of the same kind.
 */
@PreviewSmallPhone
@Composable
private fun StoreOnSmallPhonePreview() = StoreOn(PreviewScreen.SmallPhone)

@PreviewFoldCover
@Composable
private fun StoreOnFoldCoverPreview() = StoreOn(PreviewScreen.FoldCover)

@PreviewFoldInner
@Composable
private fun StoreOnFoldInnerPreview() = StoreOn(PreviewScreen.FoldInner)

@PreviewPhoneLandscape
@Composable
private fun StoreOnPhoneLandscapePreview() = StoreOn(PreviewScreen.PhoneLandscape)

@PreviewDevicePortrait
@Composable
private fun StoreOnDevicePortraitPreview() = StoreOn(PreviewScreen.DevicePortrait)

@PreviewDevice
@Composable
private fun StoreOnDevicePreview() = StoreOn(PreviewScreen.Device)

/**
 * The TV preview uses the same Offers state and request as every other StoreOn screen, so only the
 * frame differs.
 */
@PreviewTv
@Composable
private fun StoreOnTvPreview() = StoreOn(PreviewScreen.Tv)
