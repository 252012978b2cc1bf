/*
 * Renders the in-app store as a modal sheet: StoreSheet wraps StoreContent, which crossfades
 * between kinds of StoreUiState and hands the shown state to StoreState for a heading and a body
 * that depends on the state. For the Offers state, the body stacks an optional subscribed or move
 * note, a hero beside or above the plan cards, and then the payer line, the restore button and
 * legal text. The buttons report taps through the single onEvent callback as StoreEvent values,
 * and the file keeps no state of its own beyond remembered callbacks. The buying, restoring and
 * moving fields of the Offers state decide which buttons are enabled and which show a spinner. The
 * @Preview functions render each state through SheetPreview, or inside ModalSheetOn on sample
 * screens.
 */
package now.getlinked.store.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkColors
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.EmptyState
import now.getlinked.designsystem.components.LoadingIndicator
import now.getlinked.designsystem.components.ModalSheet
import now.getlinked.designsystem.components.ModalSheetOn
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.SnackbarOn
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.designsystem.resources.ic_info
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.designsystem.resources.ic_offline
import now.getlinked.designsystem.resources.ic_star
import now.getlinked.legal.ui.LegalDocument
import now.getlinked.legal.ui.LegalLinkedText
import now.getlinked.ui.resources.*
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_action_retry
import now.getlinked.ui.resources.store_buy
import now.getlinked.ui.resources.store_change_play_account
import now.getlinked.ui.resources.store_done
import now.getlinked.ui.resources.store_finish_purchase
import now.getlinked.ui.resources.store_hero_body
import now.getlinked.ui.resources.store_hero_sale
import now.getlinked.ui.resources.store_hero_title
import now.getlinked.ui.resources.store_included_in_plan
import now.getlinked.ui.resources.store_lead
import now.getlinked.ui.resources.store_legal
import now.getlinked.ui.resources.store_legal_intro
import now.getlinked.ui.resources.store_loading
import now.getlinked.ui.resources.store_manage
import now.getlinked.ui.resources.store_message_already_owned
import now.getlinked.ui.resources.store_message_integrity_failed
import now.getlinked.ui.resources.store_message_moved_recently
import now.getlinked.ui.resources.store_message_not_verified
import now.getlinked.ui.resources.store_message_nothing_to_restore
import now.getlinked.ui.resources.store_message_on_another_account
import now.getlinked.ui.resources.store_message_refused
import now.getlinked.ui.resources.store_message_restored
import now.getlinked.ui.resources.store_message_unavailable
import now.getlinked.ui.resources.store_move_here
import now.getlinked.ui.resources.store_not_purchasable_body
import now.getlinked.ui.resources.store_not_purchasable_title
import now.getlinked.ui.resources.store_nothing_on_sale_body
import now.getlinked.ui.resources.store_nothing_on_sale_title
import now.getlinked.ui.resources.store_offer_cancel
import now.getlinked.ui.resources.store_offer_for_good
import now.getlinked.ui.resources.store_pay_once
import now.getlinked.ui.resources.store_payer
import now.getlinked.ui.resources.store_pending_body
import now.getlinked.ui.resources.store_pending_title
import now.getlinked.ui.resources.store_period_first_month
import now.getlinked.ui.resources.store_period_first_week
import now.getlinked.ui.resources.store_period_first_year
import now.getlinked.ui.resources.store_period_month
import now.getlinked.ui.resources.store_period_once
import now.getlinked.ui.resources.store_period_week
import now.getlinked.ui.resources.store_period_year
import now.getlinked.ui.resources.store_purchased_body
import now.getlinked.ui.resources.store_purchased_title
import now.getlinked.ui.resources.store_restore
import now.getlinked.ui.resources.store_retry
import now.getlinked.ui.resources.store_save
import now.getlinked.ui.resources.store_subscribed_body
import now.getlinked.ui.resources.store_subscribed_title
import now.getlinked.ui.resources.store_terms_and
import now.getlinked.ui.resources.store_tick_away
import now.getlinked.ui.resources.store_tick_calls
import now.getlinked.ui.resources.store_tick_cameras
import now.getlinked.ui.resources.store_tick_dnd
import now.getlinked.ui.resources.store_tick_extend
import now.getlinked.ui.resources.store_tick_look
import now.getlinked.ui.resources.store_tick_mac_on_tv
import now.getlinked.ui.resources.store_tick_many_devices
import now.getlinked.ui.resources.store_tick_messages
import now.getlinked.ui.resources.store_tick_mirror
import now.getlinked.ui.resources.store_tick_play_on_tv
import now.getlinked.ui.resources.store_tick_remote
import now.getlinked.ui.resources.store_tick_see_the_tv
import now.getlinked.ui.resources.store_tick_share_devices
import now.getlinked.ui.resources.store_tick_show_on_tv
import now.getlinked.ui.resources.store_tick_terminal
import now.getlinked.ui.resources.store_tick_tv_away
import now.getlinked.ui.resources.store_title
import now.getlinked.ui.resources.store_unconfirmed
import now.getlinked.ui.resources.store_unlock_every_day
import now.getlinked.ui.resources.store_unlock_every_section
import now.getlinked.ui.resources.store_unlock_renamed
import now.getlinked.ui.resources.store_unlock_shape
import now.getlinked.ui.resources.store_unreachable_body
import now.getlinked.ui.resources.store_unreachable_title
import now.getlinked.ui.resources.store_your_plan
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** The store entry points: the store body and the bottom sheet that hosts it. */

/** Aspect ratio of the Pro artwork. */
private const val PRO_ART_RATIO = 1.3f

/**
 * Entry point that callers show. Dismissing the sheet reports StoreEvent.Close, so the caller
 * decides whether the sheet actually goes away by changing what it composes.
 */
@Composable
fun StoreSheet(
    state: StoreUiState,
    onEvent: (StoreEvent) -> Unit,
    request: StoreRequest? = null,
) {
    // The dismiss lambda is remembered per onEvent, so ModalSheet gets the same instance across
    // recompositions until the callback changes. The Boolean that ModalSheet hands its content is
    // forwarded unchanged as sideBySide.
    ModalSheet(
        onDismiss = remember(onEvent) { { onEvent(StoreEvent.Close) } },
    ) { sideBySide -> StoreContent(state, onEvent, request, sideBySide) }
}

/**
 * The store body; [StoreSheet] hosts it in a modal sheet.
 */
@Composable
fun StoreContent(
    state: StoreUiState,
    onEvent: (StoreEvent) -> Unit,
    request: StoreRequest? = null,
    sideBySide: Boolean = false,
) {
    /*
     * Crossfades between the plans and the Pro view. With reduced motion the fade is a
     * plain one; otherwise it runs to half opacity rather than to zero.
     */
    val reduceMotion = LocalReduceMotion.current
    // The contentKey below makes only a switch to another kind of screen run the crossfade.
    // Other changes of the same kind update the shown view in place.
    AnimatedContent(
        targetState = state,
        modifier = Modifier.fillMaxWidth(),
        transitionSpec = {
            if (reduceMotion) {
                // Default fade specs with no alpha floor: the outgoing view fades fully out while
                // the incoming one fades fully in.
                fadeIn() togetherWith fadeOut()
            } else {
                // The incoming view starts at 50% opacity and reaches full opacity over 320 ms.
                // Because it never starts from zero, the swap reads as a soft blend rather than a
                // blink.
                fadeIn(initialAlpha = 0.5f, animationSpec = tween(durationMillis = 320)) togetherWith
                    // The outgoing view only drops to 50% opacity, and does so faster, over 180
                    // ms. It is then removed, so the two views overlap for less than the incoming
                    // fade takes.
                    fadeOut(targetAlpha = 0.5f, animationSpec = tween(durationMillis = 180))
            }
        },
        contentKey = { it::class },
    ) { shown ->
        StoreState(state = shown, onEvent = onEvent, request = request, sideBySide = sideBySide)
    }
}

/**
 * Feature ticks listed under the spotlight offer, in display order (16 entries).
 * SpotlightOfferContent appends store_tick_look as a 17th entry when LocalApkOnAccount is true, so
 * new ticks that should always show belong here.
 */
private val Unlocks = listOf(
    Res.string.store_tick_extend,
    Res.string.store_tick_mirror,
    Res.string.store_tick_remote,
    Res.string.store_tick_terminal,
    Res.string.store_tick_messages,
    Res.string.store_tick_calls,
    Res.string.store_tick_cameras,
    Res.string.store_tick_dnd,
    Res.string.store_tick_many_devices,
    Res.string.store_tick_away,
    Res.string.store_tick_mac_on_tv,
    Res.string.store_tick_show_on_tv,
    Res.string.store_tick_share_devices,
    Res.string.store_tick_play_on_tv,
    Res.string.store_tick_tv_away,
    Res.string.store_tick_see_the_tv,
)

/* Sample offer cards for previews. */
internal val PreviewCards = listOf(
    OfferCardUiState(
        id = "pro_year#0",
        title = "Link Pro",
        description = "Mirror, Extend, remote control, terminal and more, on every device you link.",
        price = "£5.99",
        period = OfferPeriod.Year,
        recommended = true,
        regularPrice = "£25.99",
        savePercent = 76,
        introCycles = 1,
    ),
    OfferCardUiState(
        id = "pro_lifetime#1",
        title = "Link Pro, lifetime",
        description = "Pay once, keep it.",
        price = "£14.99",
        period = OfferPeriod.Once,
        badge = "Best value",
        regularPrice = "£34.99",
        savePercent = 57,
    ),
)

/**
 * Lays out one store state: a heading and opener for non-offer states, then the body that the when
 * below picks. The e2e:store.sheet tag sits on this column, so end-to-end tests find the sheet in
 * every state.
 */
@Composable
private fun StoreState(
    state: StoreUiState,
    onEvent: (StoreEvent) -> Unit,
    request: StoreRequest?,
    sideBySide: Boolean,
) {
    Column(
        modifier = Modifier.fillMaxWidth().testTag("e2e:store.sheet").padding(LinkTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
    ) {
        // The heading + opener show for every state except the offers, which bring their own.
        if (state !is StoreUiState.Offers) {
            // Store title heading, shown above Loading, the empty states and the settled states,
            // but not above Offers.
            Text(stringResource(Res.string.store_title), style = MaterialTheme.typography.headlineSmall)
            // A caller's StoreRequest lead replaces the default opener. For example, a request
            // whose lead is the Mirror upgrade copy shows that copy here instead of store_lead.
            Text(
                request?.lead ?: stringResource(Res.string.store_lead),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        }
        // Each StoreUiState kind maps to exactly one body. A new state kind needs a branch here,
        // and possibly a preview below.
        when (state) {
            // The loading body is only a spinner and a caption and offers no action; leaving this
            // state is up to whoever updates the state.
            StoreUiState.Loading -> Loading()
            is StoreUiState.Offers -> Offers(state, onEvent, request, sideBySide)
            // The store could not be reached: an offline empty state whose only action sends
            // StoreEvent.Retry.
            StoreUiState.Unreachable ->
                EmptyState(
                    icon = painterResource(DesignRes.drawable.ic_offline),
                    title = stringResource(Res.string.store_unreachable_title),
                    body = stringResource(Res.string.store_unreachable_body),
                ) {
                    // The retry tap is sent as is; whether a retry is already in flight is not
                    // checked here.
                    TextButton(onClick = { onEvent(StoreEvent.Retry) }) {
                        Text(stringResource(Res.string.store_action_retry))
                    }
                }
            // The store answered but listed nothing to sell. It uses the same Retry action as
            // Unreachable, with a star icon and its own copy.
            StoreUiState.NothingOnSale ->
                EmptyState(
                    icon = painterResource(DesignRes.drawable.ic_star),
                    title = stringResource(Res.string.store_nothing_on_sale_title),
                    body = stringResource(Res.string.store_nothing_on_sale_body),
                ) {
                    TextButton(onClick = { onEvent(StoreEvent.Retry) }) {
                        Text(stringResource(Res.string.store_action_retry))
                    }
                }
            // Nothing can be bought here, and there is no action button, so the user can only
            // dismiss the sheet.
            StoreUiState.NotPurchasable ->
                EmptyState(
                    icon = painterResource(DesignRes.drawable.ic_lock),
                    title = stringResource(Res.string.store_not_purchasable_title),
                    body = stringResource(Res.string.store_not_purchasable_body),
                )
            // A finished purchase becomes a settled screen whose Done button closes the store.
            StoreUiState.Purchased ->
                Settled(
                    icon = painterResource(DesignRes.drawable.ic_check),
                    title = stringResource(Res.string.store_purchased_title),
                    body = stringResource(Res.string.store_purchased_body),
                    onEvent = onEvent,
                )
            // A purchase still awaiting completion uses the same settled layout and Done button as
            // Purchased; only the icon and copy differ.
            StoreUiState.Pending ->
                Settled(
                    icon = painterResource(DesignRes.drawable.ic_star),
                    title = stringResource(Res.string.store_pending_title),
                    body = stringResource(Res.string.store_pending_body),
                    onEvent = onEvent,
                )
        }
    }
}

@Composable
private fun Loading() {
    // The column is padded with the larger s6 step and centred, so the spinner and caption sit in
    // the middle of the sheet.
    Column(
        modifier = Modifier.fillMaxWidth().padding(LinkTheme.spacing.s6),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Drawn in the theme's primary colour, matching the tinted check icons elsewhere in the
        // store.
        LoadingIndicator(color = LinkTheme.colors.primary)
        // Caption under the spinner, in the secondary text colour.
        Text(
            text = stringResource(Res.string.store_loading),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * A settled state: an [EmptyState] with an action.
 */
@Composable
private fun Settled(icon: Painter, title: String, body: String, onEvent: (StoreEvent) -> Unit) {
    // The action slot always holds DoneButton, so both Purchased and Pending give the user the
    // same way out, StoreEvent.Close.
    EmptyState(
        icon = icon,
        title = title,
        body = body,
        action = {
            DoneButton(onEvent)
        },
    )
}

// ════════════════════════════════════════════════════════════════════════════════
// Offers
// ════════════════════════════════════════════════════════════════════════════════

/**
 * Offers ready to purchase: the notes, the Pro offers, then the restore link and legal text.
 */
@Composable
private fun Offers(
    state: StoreUiState.Offers,
    onEvent: (StoreEvent) -> Unit,
    request: StoreRequest?,
    sideBySide: Boolean,
) {
    // Users who already hold Pro see the manage card first, above any message and the offers.
    if (state.subscribed) SubscribedNote(onEvent)

    // A null message draws nothing. OnAnotherAccount is shown inline as a note that stays on screen.
    // Every other message goes to a snackbar.
    when (val message = state.message) {
        // With no message, nothing is drawn between the subscribed note and the offers.
        null -> Unit
        // The move note stays on screen while this message is set, unlike the snackbar messages,
        // because it carries the Move action the user must take.
        StoreMessage.OnAnotherAccount -> MoveNote(state, onEvent)
        else -> SnackbarOn(messageText(message))
    }

    // The request lead is passed to the hero rather than to StoreState, because Offers skips the
    // heading and opener there; the hero falls back to store_hero_body when the lead is null.
    ProOffers(
        state = state,
        onEvent = onEvent,
        lead = request?.lead,
        sideBySide = sideBySide,
    )
    // Drawn last, below the offers: payer line, restore button and legal text.
    RestoreAndLegal(state = state, onEvent = onEvent)
}

// ════════════════════════════════════════════════════════════════════════════════
// Pieces
// ════════════════════════════════════════════════════════════════════════════════

/** Shown when the user already holds Pro. */
@Composable
fun SubscribedNote(onEvent: (StoreEvent) -> Unit) {
    // Spacing is read once here and passed down to the content function.
    val spacing = LinkTheme.spacing
    // Sunken tone and medium shape, the same card styling as MoveNote. The e2e:store.subscribed
    // tag lets tests detect the subscribed state.
    TonalCard(
        modifier = Modifier.fillMaxWidth().testTag("e2e:store.subscribed"),
        shape = LinkTheme.shapes.md,
        tone = CardTone.Sunken,
        contentPadding = PaddingValues(spacing.s4),
    ) {
        // Content lives in a ColumnScope extension so the card body can be laid out inside
        // TonalCard's scope.
        SubscribedNoteContent(spacing, onEvent)
    }
}

/** Note shown for the move message, naming the moved feature. */
@Composable
fun MoveNote(state: StoreUiState.Offers, onEvent: (StoreEvent) -> Unit) {
    // Spacing is read once here and passed to the content function.
    val spacing = LinkTheme.spacing
    // Same sunken card as SubscribedNote, tagged e2e:store.move for tests.
    TonalCard(
        modifier = Modifier.fillMaxWidth().testTag("e2e:store.move"),
        shape = LinkTheme.shapes.md,
        tone = CardTone.Sunken,
        contentPadding = PaddingValues(spacing.s4),
    ) {
        // The whole Offers state is passed so the move button can read buying, restoring and
        // moving for its enabled and loading flags.
        moveNoteContent(spacing, onEvent, state)
    }
}

// Shows the payer's email notice and a button that asks to change the play account.
@Composable
private fun Payer(email: String, onEvent: (StoreEvent) -> Unit) {
    // Spacing is read once for the column gap.
    val spacing = LinkTheme.spacing
    // Centred column tagged e2e:store.payer, placed below the offers by RestoreAndLegal.
    Column(
        modifier = Modifier.fillMaxWidth().testTag("e2e:store.payer"),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
    ) {
        // The email is formatted into store_payer as its argument and centred under the offers.
        Text(
            text = stringResource(Res.string.store_payer, email),
            style = MaterialTheme.typography.bodySmall,
            color = LinkTheme.colors.text2,
            textAlign = TextAlign.Center,
        )
        // Ghost-style button that sends StoreEvent.ChangePlayAccount; switching the account is
        // left to whoever handles the event.
        PillButton(
            text = stringResource(Res.string.store_change_play_account),
            onClick = { onEvent(StoreEvent.ChangePlayAccount) },
            style = PillStyle.Ghost,
        )
    }
}

// Lays out the pro offers section: a hero beside the plan list when there is room, stacked otherwise.
@Composable
private fun ProOffers(
    state: StoreUiState.Offers,
    onEvent: (StoreEvent) -> Unit,
    lead: String?,
    sideBySide: Boolean,
) {
    // Spacing is read once for the row or column gaps.
    val spacing = LinkTheme.spacing
    // Spotlight is the first card marked recommended, otherwise the first card. With PreviewCards
    // that is pro_year#0. An Offers state with an empty card list makes first() throw
    // NoSuchElementException, so the state must carry at least one card.
    val spotlight = state.cards.firstOrNull { it.recommended } ?: state.cards.first()
    // offers can't be picked while a purchase, restore or move is running
    val enabled = state.buying == null && !state.restoring && !state.moving

    // One lambda holds the plan list, so both layouts below compose the same content.
    val plans: @Composable () -> Unit = {
        proOffersContent(spotlight, state, enabled, onEvent)
    }

    // wide screens tuck the hero beside the plans; narrow ones keep the hero on top
    if (sideBySide) {
        // Hero and plans each take weight 1f, so each gets half of the row's width after the s3
        // gap.
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            verticalAlignment = Alignment.Top,
        ) {
            // The weight is passed as the hero's modifier, and ProHero adds fillMaxWidth on top,
            // filling its half.
            ProHero(cards = state.cards, lead = lead, modifier = Modifier.weight(1f))
            // Plans stack in their own column, with the same s3 gap as the outer layout.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(spacing.s3),
                horizontalAlignment = Alignment.Start,
            ) { plans() }
        }
    } else {
        // Stacked layout: the hero fills the width, and the plans follow it directly in the parent
        // column.
        ProHero(cards = state.cards, lead = lead)
        // Plans are emitted straight into the caller's Column, so they share StoreState's s3
        // spacing.
        plans()
    }
}

// payer line (only when not subscribed and an account email is known), the restore button and the
// legal note below the offers
@Composable
private fun RestoreAndLegal(state: StoreUiState.Offers, onEvent: (StoreEvent) -> Unit) {
    // Copied to a local so the null check below smart-casts it for Payer.
    val email = state.accountEmail
    // The payer line is hidden from subscribers and when no account email is known; both
    // conditions must hold for it to show.
    if (!state.subscribed && email != null) Payer(email, onEvent)
    // Centres the single restore button across the sheet's width.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
    ) {
        // Restoring does not disable the button; during a restore it shows as loading through the
        // loading flag instead. Only a running purchase or move disables it.
        val restoreEnabled = state.buying == null && !state.moving
        // Label resolved once, outside the button call.
        val restoreLabel = stringResource(Res.string.store_restore)
        // Remembered per onEvent, so PillButton keeps the same click lambda across recompositions.
        val restoreClick = remember(onEvent) { { onEvent(StoreEvent.Restore) } }
        // Ghost style keeps restore visually quieter than the buy buttons.
        PillButton(
            restoreLabel,
            restoreClick,
            style = PillStyle.Ghost,
            enabled = restoreEnabled,
            loading = state.restoring,
        )
    }
    // Legal text is built from all cards, not only the spotlight, so an intro offer anywhere in
    // the list can change its wording.
    StoreLegal(state.cards)
}

// every buy button's copy: held plans show their ownership, otherwise finish or buy
@Composable
internal fun buyText(card: OfferCardUiState): String = stringResource(
    when {
        // Ownership is checked before unconfirmed. A card that is both Current and unconfirmed
        // reads "your plan", not "finish purchase".
        card.owned == Ownership.Current -> Res.string.store_your_plan
        // A plan covered by a held plan, for example the yearly card when lifetime is Current in
        // StoreLifetimeOwnedPreview.
        card.owned == Ownership.Included -> Res.string.store_included_in_plan
        // Only unowned cards reach this branch; an unconfirmed purchase asks the user to finish it
        // instead of buying again.
        card.unconfirmed -> Res.string.store_finish_purchase
        else -> Res.string.store_buy
    },
)

// notice shown while a purchase is unconfirmed
@Composable
internal fun UnconfirmedLine(card: OfferCardUiState) {
    // Draws nothing for confirmed cards, so callers can place it without a check of their own.
    if (!card.unconfirmed) return
    // Primary colour and labelLarge make the notice stand out from the secondary-coloured terms
    // text.
    Text(
        stringResource(Res.string.store_unconfirmed),
        style = MaterialTheme.typography.labelLarge,
        color = LinkTheme.colors.primary,
    )
}

// legal note linking terms and privacy; names the intro period when a card has a single intro cycle
@Composable
internal fun StoreLegal(cards: List<OfferCardUiState>) {
    // Only the first card with introCycles == 1 is considered. If its period has no first-period
    // wording (Once or Other), intro is null even when a later card would qualify. With
    // PreviewCards the yearly card gives store_period_first_year.
    val intro = cards.firstOrNull { it.introCycles == 1 }?.let { firstPeriodText(it.period) }
    // Document titles come from LegalDocument, so the wording matches the names LegalLinkedText
    // links.
    val terms = stringResource(LegalDocument.Terms.title)
    // Privacy policy title, resolved the same way as the terms title.
    val privacy = stringResource(LegalDocument.Privacy.title)
    // With an intro, store_legal_intro takes terms, privacy and the first-period text as its three
    // arguments. Without one, store_legal takes only terms and privacy.
    val legalText = intro?.let { stringResource(Res.string.store_legal_intro, terms, privacy, it) }
        ?: stringResource(Res.string.store_legal, terms, privacy)
    // Centred across the sheet's width below the restore button.
    LegalLinkedText(
        legalText,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
    )
}

// route a card's buy tap
internal fun buyOrFinish(card: OfferCardUiState): StoreEvent =
    if (card.unconfirmed) StoreEvent.FinishPurchase else StoreEvent.Buy(card.id)

// only cards the user doesn't hold yet can be bought
internal val OfferCardUiState.buyable get() = owned == Ownership.None

/**
 * Draws the Pro artwork beside the hero headline; ProHeroBody sets its width and decides whether
 * it shows at all.
 */
@Composable
private fun ProArt(modifier: Modifier = Modifier) {
    // Colours are read here in composition, because the Canvas draw block is not composable and
    // cannot read the theme itself.
    val colors = LinkTheme.colors
    // Device body colour, which matches the hero's content colour.
    val body = colors.onPrimaryContainer
    // Screen colour, passed to drawProArt as bodyHi.
    val screen = MaterialTheme.colorScheme.primary
    // Three tile colours, one pill each under the device.
    val tiles = listOf(
        colors.primaryContainer,
        MaterialTheme.colorScheme.tertiaryContainer,
        colors.successTint,
    )
    // The 1.3 ratio makes the height width / 1.3; at width 130 the canvas is 130 × 100.
    Canvas(modifier.aspectRatio(1.3f)) {
        // The argument order maps body to body, screen to bodyHi, colors to c and tiles to pills.
        drawProArt(body, screen, colors, tiles)
    }
}

/**
 * All sizes scale from the canvas's shorter side, so the drawing keeps its proportions at any size
 * ProHeroBody picks.
 */
private fun DrawScope.drawProArt(
    body: Color,
    bodyHi: Color,
    c: LinkColors,
    pills: List<Color>,
) {
    // On a 130 × 100 canvas, s = 100, and the sizes below are quoted for that canvas.
    val s = size.minDimension
    // deviceBezel
    val bodyW = s * 0.52f
    // The body is 52 wide and 86 tall, taller than wide, like a phone.
    val bodyH = s * 0.86f
    // Centred horizontally: (130 - 52) / 2 = 39.
    val left = (size.width - bodyW) / 2f
    // Centred vertically: (100 - 86) / 2 = 7.
    val top = (size.height - bodyH) / 2f
    // Corner radius 9 at s = 100.
    val corner = CornerRadius(s * 0.09f, s * 0.09f)
    // Device body, drawn first so the screen and marks paint over it.
    drawRoundRect(color = body, topLeft = Offset(left, top), size = Size(bodyW, bodyH), cornerRadius = corner)
    // Screen width 52 × 0.86 = 44.72, inset 3.64 on each side.
    val screen = bodyW * 0.86f
    // The screen's top sits 7.74 below the body's top and it runs 68.8 tall, so it starts at y =
    // 14.74 on the example canvas.
    drawRoundRect(
        color = bodyHi,
        topLeft = Offset(left + (bodyW - screen) / 2f, top + bodyH * 0.09f),
        size = Size(screen, bodyH * 0.80f),
        cornerRadius = CornerRadius(s * 0.06f, s * 0.06f),
    )
    // premiumCheck: a plain checkmark drawn as two thick strokes
    val cx = size.width / 2f
    // The checkmark is centred on the canvas, not on the screen; at 130 × 100 that is (65, 50).
    val cy = size.height / 2f
    // arm = 13 sets the short stroke's start and how far the long stroke rises.
    val arm = s * 0.13f
    // tip = 12 sets how far down and right the short stroke runs.
    val tip = s * 0.12f
    // Stroke width 8.5, with round caps and joins so the check's corner and ends are soft.
    val strokeW = Stroke(width = s * 0.085f, cap = StrokeCap.Round, join = StrokeJoin.Round)
    // The check is stroked in the primary colour over the screen.
    drawPath(
        Path().apply {
            // The path starts at (52, 50) on the example canvas.
            moveTo(cx - arm, cy)
            // The short stroke goes down and right to (64, 62).
            lineTo(cx - arm + tip, cy + tip)
            // The long stroke goes up and right to (90, 37).
            lineTo(cx + arm + tip, cy - arm)
        },
        color = c.primary,
        style = strokeW,
    )
    // pills, one per tile color
    val radius = s * 0.024f
    // One pill per colour, stacked downward; each next pill sits pillH × 1.6 = 12.8 lower than the
    // one before.
    pills.forEachIndexed { i, pillColor ->
        val pillH = s * 0.08f
        // The first pill is at x = 39 + 52 × 0.18 = 48.36 and y = 7 + 86 × 0.80 = 75.8, sized
        // 33.28 × 8; the second is at y = 88.6.
        drawRoundRect(
            color = pillColor,
            topLeft = Offset(left + bodyW * 0.18f, top + bodyH * 0.80f + i * pillH * 1.6f),
            size = Size(bodyW * 0.64f, pillH),
            cornerRadius = CornerRadius(radius, radius),
        )
    }
}

/**
 * Hero card for the Pro offers: a primary-to-tertiary container gradient behind the [lead] copy
 * and the strip built from [cards]. The surface itself is transparent so only the gradient shows.
 */
@Composable
private fun ProHero(
    cards: List<OfferCardUiState>,
    lead: String?,
    modifier: Modifier = Modifier,
) {
    // Spacing is passed to ProHeroBody as a parameter.
    val spacing = LinkTheme.spacing
    // Colours are read once for the gradient and the content colour.
    val colors = LinkTheme.colors
    // linearGradient with no start or end runs from the top-left corner to the bottom-right,
    // primaryContainer into tertiaryContainer.
    val wash = Brush.linearGradient(
        listOf(colors.primaryContainer, MaterialTheme.colorScheme.tertiaryContainer),
    )
    // Transparent Surface: it supplies the deviceHero clip shape and onPrimaryContainer as the
    // content colour, and the gradient supplies the fill.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = LinkTheme.shapes.deviceHero,
        color = Color.Transparent,
        contentColor = colors.onPrimaryContainer,
    ) {
        // The gradient is painted behind the body, so it follows the Surface's deviceHero shape.
        BoxWithConstraints(Modifier.background(wash)) {
            // ProHeroBody reads maxWidth from this BoxWithConstraints to decide whether the
            // artwork fits.
            ProHeroBody(spacing, cards, lead)
        }
    }
}

/**
 * The "Save N%" pill showing the largest save across [cards], in the tertiary accent.
 * Absent when no offer carries a `savePercent`.
 */
@Composable
fun SaleChip(cards: List<OfferCardUiState>) {
    // Spacing is forwarded to the chip content.
    val spacing = LinkTheme.spacing
    // Largest saving across the cards: with PreviewCards, max(76, 57) = 76. When no card has a
    // savePercent, the function returns before emitting anything, so the hero shows no chip.
    val most = cards.mapNotNull { it.savePercent }.maxOrNull() ?: return
    // Pill-shaped Surface in the tertiary accent, with onTertiary content colour.
    Surface(
        shape = LinkTheme.shapes.pill,
        color = MaterialTheme.colorScheme.tertiary,
        contentColor = MaterialTheme.colorScheme.onTertiary,
    ) {
        // Content in a separate function that gets the computed maximum.
        saleChip(spacing, most)
    }
}

/**
 * Price block shared by both card kinds: large for the spotlight, smaller for other offers.
 */
@Composable
fun Price(card: OfferCardUiState, large: Boolean) {
    // FlowRow lets the regular price and period label wrap onto a new line on narrow cards. Bottom
    // alignment keeps the mixed text sizes on one baseline area.
    FlowRow(
        itemVerticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
        // Emits current price, struck-through regular price and period label, in that order.
        price(card, large)
    }
}

@Composable
private fun SpotlightOffer(
    card: OfferCardUiState,
    buying: Boolean,
    enabled: Boolean,
    onBuy: () -> Unit,
) {
    // Spacing is passed to the content function.
    val spacing = LinkTheme.spacing
    // Raised tone sets the spotlight apart from the default-tone OtherOffer cards.
    TonalCard(Modifier.fillMaxWidth(), CardTone.Raised, contentPadding = PaddingValues(spacing.s4)) {
        // buying and enabled are forwarded for the buy button's loading and enabled states.
        SpotlightOfferContent(spacing, card, onBuy, buying, enabled)
    }
}

/**
 * The then-price shown after an offer's current price ("Then $5/mo"), with its first letter
 * upper-cased. Null when the card has no regular price or is a one-time buy.
 */
@Composable
fun thenText(card: OfferCardUiState): String? {
    // Both conditions must hold: one-time buys never get a "then" line, even with a regular price
    // set.
    if (card.regularPrice != null && card.period != OfferPeriod.Once) {
        // store_then gets the regular price and the period word. For OfferPeriod.Other, periodText
        // is null and the empty string is passed. Example: "£25.99" with Year, then the first
        // letter is upper-cased.
        return stringResource(Res.string.store_then, card.regularPrice, periodText(card.period) ?: "")
            .replaceFirstChar { it.uppercase() }
    }
    // No regular price, or a one-time offer.
    return null
}

/** First-period wording for single-cycle intro offers, otherwise the regular period wording. */
@Composable
fun priceLabel(card: OfferCardUiState): String? =
    (if (card.introCycles == 1) firstPeriodText(card.period) else null) ?: periodText(card.period)

/** Text for the first period of a card, or null when the period has no first-period wording. */
@Composable
fun firstPeriodText(period: OfferPeriod): String? = when (period) {
    // Single-cycle intro wording for yearly offers.
    OfferPeriod.Year -> stringResource(Res.string.store_period_first_year)
    // Single-cycle intro wording for monthly offers.
    OfferPeriod.Month -> stringResource(Res.string.store_period_first_month)
    // Single-cycle intro wording for weekly offers; Once and Other fall to null.
    OfferPeriod.Week -> stringResource(Res.string.store_period_first_week)
    else -> null
}

/** The card's terms line: "for good" for one-time offers, otherwise the cancel note, led by the later price when there is one. */
@Composable
fun termsText(card: OfferCardUiState): String = when {
    // One-time offers get the "for good" line and never the cancel note.
    card.period == OfferPeriod.Once ->
        stringResource(Res.string.store_offer_for_good)
    else -> {
        // Cancel note shared by all recurring periods, including Other.
        val tail = stringResource(Res.string.store_offer_cancel)
        // With a then-price, both parts are joined through store_terms_and, for example the yearly
        // preview card's "Then £25.99…" plus the cancel note. Without one, only the cancel note
        // shows.
        thenText(card)?.let { stringResource(Res.string.store_terms_and, it, tail) } ?: tail
    }
}

/**
 * Period word shown after a price; null only for OfferPeriod.Other.
 */
@Composable
fun periodText(period: OfferPeriod): String? {
    // The when covers every OfferPeriod, so adding a period means adding a branch here.
    val res = when (period) {
        // Yearly period word.
        OfferPeriod.Year -> Res.string.store_period_year
        // Monthly period word.
        OfferPeriod.Month -> Res.string.store_period_month
        // Weekly period word.
        OfferPeriod.Week -> Res.string.store_period_week
        // One-time offers still get a word, unlike in firstPeriodText.
        OfferPeriod.Once -> Res.string.store_period_once
        // The early return skips stringResource, so callers such as thenText and priceLabel see
        // null.
        OfferPeriod.Other -> return null // no period word for "other"
    }
    // Resolved only for the four periods that have a word.
    return stringResource(res)
}

/**
 * Turns a StoreMessage into words.
 */
@Composable
fun messageText(message: StoreMessage): String = stringResource(
    when (message) {
        // The same text also fills the inline move note in moveNoteContent, where it is never
        // shown as a snackbar.
        StoreMessage.OnAnotherAccount -> Res.string.store_message_on_another_account
        // Snackbar text when the purchase could not be verified.
        StoreMessage.NotVerified -> Res.string.store_message_not_verified
        // Snackbar text for a failed integrity check.
        StoreMessage.IntegrityFailed -> Res.string.store_message_integrity_failed
        // Snackbar text when the purchase was refused.
        StoreMessage.Refused -> Res.string.store_message_refused
        // Snackbar text when the store is unavailable.
        StoreMessage.Unavailable -> Res.string.store_message_unavailable
        // Snackbar text when a restore found nothing.
        StoreMessage.NothingToRestore -> Res.string.store_message_nothing_to_restore
        // Snackbar text when the user already owns the item.
        StoreMessage.AlreadyOwned -> Res.string.store_message_already_owned
        // Snackbar text after a successful restore.
        StoreMessage.Restored -> Res.string.store_message_restored
        // Snackbar text for a recent move; there is no else branch, so a new StoreMessage needs a
        // string here.
        StoreMessage.MovedRecently -> Res.string.store_message_moved_recently
    },
)

// ===== Previews =====

@Preview @Composable private fun StoreOffersPreview() = SheetPreview(
    StoreUiState.Offers(
        cards = PreviewCards,
        accountEmail = "jamie.lee@mail.example",
    ),
)

/**
 * Same offers as the default preview, but the spotlight list lacks store_tick_look.
 */
@Preview @Composable private fun StoreOffersNoApkPreview() {
    // Without an APK on the account.
    androidx.compose.runtime.CompositionLocalProvider(LocalApkOnAccount provides false) {
        // Also shows the payer line is absent: no accountEmail is given.
        SheetPreview(StoreUiState.Offers(cards = PreviewCards, buying = null, restoring = false, message = null))
    }
}

/**
 * A request lead replaces the hero body copy; the sheet has no separate opener here, because
 * Offers skips it.
 */
@Preview @Composable private fun StoreUpgradePreview() = SheetPreview(
    StoreUiState.Offers(
        cards = PreviewCards,
    ),
    lead = "Mirror is one of the paid features. Upgrade your account to see a device's screen here.",
)

/**
 * The spotlight's id is being bought, so its button spins while the other offer, restore and move
 * are disabled.
 */
@Preview @Composable private fun StoreBuyingPreview() = SheetPreview(
    StoreUiState.Offers(
        cards = PreviewCards,
        buying = "pro_year#0",
    ),
)

/**
 * Restore spins and stays enabled. The offers are disabled, because enabled in ProOffers requires
 * !restoring.
 */
@Preview @Composable private fun StoreRestoringPreview() = SheetPreview(
    StoreUiState.Offers(
        cards = PreviewCards,
        restoring = true,
    ),
)

/**
 * NotVerified goes to a snackbar, not an inline note.
 */
@Preview @Composable private fun StoreNotVerifiedPreview() = SheetPreview(
    StoreUiState.Offers(
        cards = PreviewCards,
        message = StoreMessage.NotVerified,
    ),
)

/**
 * Only the spotlight is unconfirmed, so its button reads "finish purchase" and the unconfirmed
 * line appears on it.
 */
@Preview @Composable private fun StoreUnconfirmedPreview() = SheetPreview(
    StoreUiState.Offers(
        cards = PreviewCards.mapIndexed { index, card -> card.copy(unconfirmed = index == 0) },
        message = StoreMessage.IntegrityFailed,
    ),
)

/**
 * Yearly card is Current and subscribed is true: the subscribed note shows, the payer line hides
 * and the yearly buy button reads "your plan".
 */
@Preview @Composable private fun StoreSubscribedPreview() = SheetPreview(
        StoreUiState.Offers(
            PreviewCards.mapIndexed { index, card ->
                if (index == 0) card.copy(owned = Ownership.Current) else card
            },
            subscribed = true
        )
    )

/**
 * Lifetime is Current and the yearly card is Included, so neither card is buyable.
 */
@Preview @Composable private fun StoreLifetimeOwnedPreview() = SheetPreview(
        StoreUiState.Offers(
            PreviewCards.mapIndexed { index, card -> card.copy(owned = if (index == 1) Ownership.Current else Ownership.Included) },
            subscribed = true
        )
    )

/**
 * Subscribed state plus the AlreadyOwned snackbar.
 */
@Preview @Composable private fun StoreAlreadyOwnedPreview() = SheetPreview(
        StoreUiState.Offers(
            PreviewCards.mapIndexed { index, card -> if (index == 0) card.copy(owned = Ownership.Current) else card },
            message = StoreMessage.AlreadyOwned,
            subscribed = true
        )
    )

/**
 * Restored message shown as a snackbar over plain offers.
 */
@Preview @Composable private fun StoreRestoredPreview() = SheetPreview(StoreUiState.Offers(PreviewCards, message = StoreMessage.Restored))

/**
 * Heading, opener and spinner.
 */
@Preview @Composable private fun StoreLoadingPreview() = SheetPreview(StoreUiState.Loading)

/**
 * Offline empty state with Retry.
 */
@Preview @Composable private fun StoreUnreachablePreview() = SheetPreview(StoreUiState.Unreachable)

/**
 * Empty catalogue state with Retry.
 */
@Preview @Composable private fun StoreNothingOnSalePreview() = SheetPreview(StoreUiState.NothingOnSale)

/**
 * Locked state with no action.
 */
@Preview @Composable private fun StoreNotPurchasablePreview() = SheetPreview(StoreUiState.NotPurchasable)

/**
 * Refused message shown as a snackbar.
 */
@Preview @Composable private fun StoreRefusedPreview() = SheetPreview(StoreUiState.Offers(PreviewCards, message = StoreMessage.Refused))

/**
 * OnAnotherAccount shows the inline move note with an enabled Move button, and no snackbar.
 */
@Preview @Composable private fun StoreOnAnotherAccountPreview() = SheetPreview(StoreUiState.Offers(PreviewCards, message = StoreMessage.OnAnotherAccount))

/**
 * Differs from the other-account preview only by moving.
 */
@Preview @Composable private fun StoreMovingPreview() =
    SheetPreview(StoreUiState.Offers(PreviewCards, message = StoreMessage.OnAnotherAccount, moving = true))

/**
 * MovedRecently takes the snackbar path.
 */
@Preview @Composable private fun StoreMovedRecentlyPreview() = SheetPreview(StoreUiState.Offers(PreviewCards, message = StoreMessage.MovedRecently))

/**
 * NothingToRestore takes the snackbar path.
 */
@Preview @Composable private fun StoreNothingToRestorePreview() = SheetPreview(StoreUiState.Offers(PreviewCards, message = StoreMessage.NothingToRestore))

/**
 * Sets unconfirmed on every card, true only at index 1, overriding whatever value each card had.
 */
@Preview @Composable private fun StoreUnconfirmedFinishingPreview() =
    SheetPreview(
        StoreUiState.Offers(
            PreviewCards.mapIndexed { index, card -> card.copy(unconfirmed = index == 1) },
            message = StoreMessage.NotVerified,
            restoring = true
        )
    )

@Composable
private fun RetryButton(
    onEvent: (StoreEvent) -> Unit,
) {
    PillButton(
        text = stringResource(Res.string.store_retry),
        onClick = remember(onEvent) { { onEvent(StoreEvent.Retry) } },
    )
}

/**
 * Shared by the Purchased and Pending states.
 */
@Composable
private fun DoneButton(onEvent: (StoreEvent) -> Unit) {
    // Primary style and the e2e:store.done tag; the tap reports Close through a lambda remembered
    // per onEvent.
    PillButton(
        text = stringResource(Res.string.store_done),
        onClick = remember(onEvent) { { onEvent(StoreEvent.Close) } },
        modifier = Modifier.testTag("e2e:store.done"),
        style = PillStyle.Primary,
    )
}

// Content of the tonal card shown to users who already subscribed.
@Composable
private fun ColumnScope.SubscribedNoteContent(
    spacing: LinkSpacing,
    onEvent: (StoreEvent) -> Unit,
) {
    // Left-aligned column with small s2 gaps between the header row, body and button.
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // Icon and title sit on one centred row.
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is decorative (null content description), because the title next to it says
            // the same.
            Icon(
                painter = painterResource(DesignRes.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier.size(spacing.s5),
                tint = LinkTheme.colors.primary,
            )
            // The title uses titleMedium, one step below the store heading.
            Text(
                text = stringResource(Res.string.store_subscribed_title),
                style = MaterialTheme.typography.titleMedium,
            )
        }
        // Explanatory body in the secondary text colour.
        Text(
            text = stringResource(Res.string.store_subscribed_body),
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
        )
        // Tonal button that sends StoreEvent.Manage; managing the subscription is left to the
        // event's handler.
        PillButton(
            text = stringResource(Res.string.store_manage),
            onClick = remember(onEvent) { { onEvent(StoreEvent.Manage) } },
            style = PillStyle.Tonal,
        )
    }
}

// Card content of the move note: an info line and the move button.
@Composable
private fun ColumnScope.moveNoteContent(
    spacing: LinkSpacing,
    onEvent: (StoreEvent) -> Unit,
    state: StoreUiState.Offers,
) {
  // The info row and the move button are spaced by s3.
  Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
    // Top alignment keeps the icon beside the first line when the message wraps.
    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
      // Decorative info icon, tinted primary.
      Icon(
          painter = painterResource(DesignRes.drawable.ic_info),
          contentDescription = null,
          modifier = Modifier.size(spacing.s5),
          tint = LinkTheme.colors.primary,
      )
      // Reuses the OnAnotherAccount message text, so the note and any other use of that message
      // read alike.
      Text(
          text = messageText(StoreMessage.OnAnotherAccount),
          style = MaterialTheme.typography.bodyMedium,
      )
    }
    // Move button; its label is store_move_here.
    PillButton(
        text = stringResource(Res.string.store_move_here),
        onClick = { onEvent(StoreEvent.Move) },
        style = PillStyle.Tonal,
        enabled = (state.buying == null && !state.restoring) || state.moving,
        loading = state.moving,
    )
  }
}

// The spotlight offer first, then every other offer.
@Composable
private fun proOffersContent(
    spotlight: OfferCardUiState,
    state: StoreUiState.Offers,
    enabled: Boolean,
    onEvent: (StoreEvent) -> Unit,
) {
  // The spotlight spins when it is the card being bought, or when it is unconfirmed and a restore
  // is running, because that restore may complete it.
  val spotlightBuying = state.buying == spotlight.id || (spotlight.unconfirmed && state.restoring)
  // Owned or included cards cannot be bought even when nothing else is running.
  val spotlightEnabled = enabled && spotlight.buyable
  // The spotlight is drawn first, in the larger card.
  SpotlightOffer(
      card = spotlight,
      buying = spotlightBuying,
      enabled = spotlightEnabled,
      onBuy = { onEvent(buyOrFinish(spotlight)) },
  )
  // Every card except the spotlight, in list order. Cards that share the spotlight's id would be
  // dropped too.
  state.cards.filter { it.id != spotlight.id }.forEach { card ->
    val buying = state.buying == card.id || (card.unconfirmed && state.restoring)
    // Same rule as the spotlight: global enabled and buyable.
    val cardEnabled = enabled && card.buyable
    // Compact card for each remaining offer.
    OtherOffer(
        card = card,
        buying = buying,
        enabled = cardEnabled,
        onBuy = { onEvent(buyOrFinish(card)) },
    )
  }
}

private fun DrawScope.drawArt(
    color: Color,
    accent: Color,
    scheme: LinkColors,
    dock: List<Color>,
) {
    // large device: body, screen and a dock of three tiles
    drawBox(color, 0.02f, 0.10f, 0.80f, 0.76f, 0.055f)
    drawBox(accent, 0.05f, 0.14f, 0.77f, 0.72f, 0.035f)
    drawDock(dock, 0.05f, 0.77f, 0.72f, 3)

    // translucent base strip under the large device
    drawBox(color, 0.0f, 0.76f, 0.84f, 0.83f, 0.035f, alphaF = 0.85f)

    // small device in front: backing, body, screen and a dock of two tiles
    drawBox(scheme.primaryContainer, 0.64f, 0.34f, 0.99f, 0.99f, 0.07f)
    drawBox(color, 0.66f, 0.36f, 0.97f, 0.97f, 0.06f)
    drawBox(accent, 0.68f, 0.395f, 0.95f, 0.935f, 0.045f)
    drawDock(dock, 0.68f, 0.95f, 0.935f, 2)
}

private fun DrawScope.drawBox(
    c: Color,
    l: Float,
    t: Float,
    r: Float,
    b: Float,
    cor: Float,
    alphaF: Float = 1f,
) {
    val w = size.width
    val h = size.height
    drawRoundRect(
        color = c,
        topLeft = Offset(l * w, t * h),
        size = Size((r - l) * w, (b - t) * h),
        cornerRadius = CornerRadius(cor * w, cor * w),
        alpha = alphaF,
    )
}

private fun DrawScope.drawDock(dock: List<Color>, l: Float, r: Float, b: Float, count: Int) {
    val span = (r - l) * if (count == 3) 0.17f else 0.26f
    dock.take(count).forEachIndexed { i, col ->
        val left = l + 0.025f + i * (span + 0.020f)
        // tile height is scaled by the aspect ratio so tiles come out square
        drawBox(col, left, b - 0.035f - (span * size.width / size.height), left + span, b - 0.035f, 0.025f)
    }
}


// Hero body: the sale chip, the headline with the optional artwork, and the lead text,
// laid out against the width the surrounding box measures.
@Composable
private fun BoxWithConstraintsScope.ProHeroBody(spacing: LinkSpacing, cards: List<OfferCardUiState>, lead: String?) {
    // Width left for the headline once the (resizable) art takes its share and the gap opens.
    val art = (maxWidth * 0.42f).coerceIn(LinkSizes.macArtMin, LinkSizes.macArtMax)
    // Width left for the headline after the s5 padding on both sides (matching the Column padding
    // below), the s3 row gap and the art. Example: maxWidth 300dp gives art = 126dp before
    // clamping to macArtMin..macArtMax.
    val textWidth = maxWidth - spacing.s5 * 2 - spacing.s3 - art // s5 each side
    // Show the artwork only when the headline keeps its minimum width, scaled by the font scale.
    val showArt = textWidth >= LinkSizes.storeHeadlineMinWidth * LocalDensity.current.fontScale

    // The padding here is the 2 × s5 that textWidth subtracts, so the two must change together.
    Column(
        modifier = Modifier.padding(spacing.s5),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        // Draws nothing when no card carries a savePercent, and the column's gap then collapses.
        SaleChip(cards)
        // Headline and art share one row, vertically centred.
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the headline all the row width the art leaves. LineBreak.Heading
            // balances its lines.
            Text(
                text = stringResource(Res.string.store_hero_title),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.headlineMedium.copy(lineBreak = LineBreak.Heading),
            )
            // The art is given an explicit width; its height follows from its own aspect ratio.
            if (showArt) ProArt(Modifier.width(art))
        }
        // The hero body copy is replaced by the request lead when there is one.
        Text(lead ?: stringResource(Res.string.store_hero_body), style = MaterialTheme.typography.bodyLarge)
    }
}

// Content of the sale chip and of the price texts, used by SaleChip and Price
// (declared elsewhere in this file together with priceLabel).
@Composable
private fun saleChip(spacing: LinkSpacing, most: Int) {
    // Inner padding of the pill; the icon and text sit s1_5 apart.
    Row(
        modifier = Modifier.padding(horizontal = spacing.s3, vertical = spacing.s1_5),
        horizontalArrangement = Arrangement.spacedBy(spacing.s1_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Decorative star icon that takes the Surface's onTertiary content colour.
        Icon(
            painter = painterResource(DesignRes.drawable.ic_star),
            contentDescription = null,
            modifier = Modifier.size(spacing.s4),
        )
        // The percentage is formatted into store_hero_sale, for example 76 with PreviewCards.
        Text(
            text = stringResource(Res.string.store_hero_sale, most),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

@Composable
private fun FlowRowScope.price(card: OfferCardUiState, large: Boolean) {
    // The headline size is for the spotlight, the title size for other offers.
    Text(
        text = card.price,
        style = if (large) MaterialTheme.typography.headlineMedium else MaterialTheme.typography.titleLarge,
    )
    // The regular price is shown struck through next to the current one.
    card.regularPrice?.let {
        // Tertiary text colour and a line-through mark it as the old price. It is only shown when
        // regularPrice is set.
        Text(
            text = it,
            color = LinkTheme.colors.text3,
            style = MaterialTheme.typography.titleMedium.copy(textDecoration = TextDecoration.LineThrough),
        )
    }
    // Example: the yearly preview card has introCycles 1, so this shows the first-year wording.
    // The lifetime card shows the once wording.
    priceLabel(card)?.let {
        // Absent only for OfferPeriod.Other without an intro wording.
        Text(
            text = it,
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Content of the spotlight offer card: the title with a savings or badge chip, the price and
 * terms, the unlock list and the buy button.
 */
@Composable
private fun ColumnScope.SpotlightOfferContent(
    spacing: LinkSpacing,
    card: OfferCardUiState,
    onBuy: () -> Unit,
    buying: Boolean,
    enabled: Boolean,
) {
    // Inner column with s3 gaps between the header, price, unlocks, notice and button.
    androidx.compose.foundation.layout.Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
    ) {
        // The title row takes the full width so the chip lands at the far end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            // The title takes the remaining width, pushing the chip to the end. A savePercent wins
            // over a badge here, so only one chip shows; OfferTags shows both.
            Text(
                text = card.title,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f),
            )
            (card.savePercent
                ?.let { stringResource(Res.string.store_save, it) }
                ?: card.badge)
                ?.let {
                    // Success-style chip for either the save text or the badge.
                    Chip(
                        text = it,
                        style = ChipStyle.Success,
                    )
                }
        }
        // Price and terms are grouped with tighter s1 spacing.
        androidx.compose.foundation.layout.Column(
            verticalArrangement = Arrangement.spacedBy(spacing.s1),
        ) {
            // Large price for the spotlight.
            Price(card, large = true)
            // Terms line under the price, in small secondary text.
            Text(
                text = termsText(card),
                style = MaterialTheme.typography.bodySmall,
                color = LinkTheme.colors.text2,
            )
        }
        // Unlock list with s2 gaps between rows.
        androidx.compose.foundation.layout.Column(
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            // Once the APK is on the account, the tick-look unlock is appended to the list.
            val apkOnAccount = LocalApkOnAccount.current
            // Unlocks has 16 entries; with the APK on the account this adds the 17th,
            // store_tick_look.
            val unlocks = if (apkOnAccount) Unlocks + Res.string.store_tick_look else Unlocks
            unlocks.forEach { unlock ->
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                ) {
                    // Check icon tinted primary for each tick; decorative, since the text carries
                    // the meaning.
                    Icon(
                        painter = painterResource(DesignRes.drawable.ic_check),
                        contentDescription = null,
                        tint = LinkTheme.colors.primary,
                        modifier = Modifier.size(spacing.s5),
                    )
                    // Each tick's string is resolved as its row is composed.
                    Text(
                        text = stringResource(unlock),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
        // Notice shown only for unconfirmed cards, placed above the buy button.
        UnconfirmedLine(card)
        // Full-width buy button. Its test tag comes from buyTag, so "pro_year#0" gives
        // "e2e:store.buy.pro_year". enabled || buying keeps the card being bought active while it
        // spins.
        PillButton(
            text = buyText(card),
            onClick = onBuy,
            modifier = Modifier.fillMaxWidth().testTag(buyTag(card)).purchaseOrigin(buying),
            style = PillStyle.Primary,
            loading = buying,
            enabled = enabled || buying,
        )
    }
}

@Composable
private fun OtherOffer(
    card: OfferCardUiState,
    buying: Boolean,
    enabled: Boolean,
    onBuy: () -> Unit,
) {
    // Spacing is read once for the row and column gaps.
    val spacing = LinkTheme.spacing
    // Default-tone card, quieter than the raised spotlight.
    TonalCard {
        // Details take the left part; the buy button sits at the end, vertically centred.
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the text column shrink so the button keeps its size.
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(spacing.s1),
            ) {
                // Badge and save chips, both when both are set; nothing when neither is.
                OfferTags(card)
                // One-time offers show the pay-once label in place of their title.
                Text(
                    text = if (card.period == OfferPeriod.Once) stringResource(Res.string.store_pay_once) else card.title,
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.labelLarge,
                )
                // Small price variant.
                Price(card, large = false)
                // Unconfirmed notice under the price, inside the text column.
                UnconfirmedLine(card)
            }
            // Stays enabled while buying so the in-progress state remains visible.
            PillButton(
                buyText(card),
                onBuy,
                Modifier.testTag(buyTag(card)).purchaseOrigin(buying),
                PillStyle.Tonal,
                enabled = enabled || buying,
                loading = buying,
            )
        }
    }
}

/**
 * Chip row for compact offer cards.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun OfferTags(card: OfferCardUiState) {
    // Returning early avoids an empty FlowRow when there is nothing to tag.
    if (card.badge == null && card.savePercent == null) return
    FlowRow {
        // The badge comes first, in the primary chip style.
        card.badge?.let { Chip(it, style = ChipStyle.Primary) }
        // The save text follows the badge, in the success chip style, for example "76" through
        // store_save.
        card.savePercent?.let { Chip(stringResource(Res.string.store_save, it), style = ChipStyle.Success) }
    }
}

// ── Previews ────────────────────────────────────────────────────────────────

/** A phone-width sheet surface holding the store content, for previews. */
@Composable
private fun SheetPreview(
    state: StoreUiState,
    lead: String? = null,
) {
    // Phone-width column with the sheet's well colour and shape, mimicking ModalSheet without a
    // real modal.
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
        // A no-op onEvent keeps the preview static, and the lead is wrapped in a StoreRequest only
        // when given.
        StoreContent(
            state = state,
            onEvent = {},
            request = lead?.let { StoreRequest(it) },
        )
    }
}

// ── Processing ──────────────────────────────────────────────────────────────

@Preview
@Composable
private fun StorePurchasedPreview() {
    // Settled success screen with the Done button.
    SheetPreview(StoreUiState.Purchased)
}

@Preview
@Composable
private fun StorePendingPreview() {
    // Settled pending screen with the Done button.
    SheetPreview(StoreUiState.Pending)
}

/**
 * Shows the [StoreSheet] inside a modal sheet on the given preview [screen].
 */
@Composable
private fun StoreOn(screen: PreviewScreen) {
    // A real ModalSheet on a sample screen, so the sideBySide choice can be checked per form
    // factor.
    ModalSheetOn(screen) {
        // Offers with a request lead, so the hero shows the lead copy.
        StoreSheet(
            state = StoreUiState.Offers(cards = PreviewCards),
            onEvent = {},
            request = StoreRequest(lead = "Pick up another boost."),
        )
    }
}

/**
 * Narrowest phone.
 */
@Preview
@Composable
private fun StoreOnSmallPhonePreview() {
    // Small phone screen.
    StoreOn(PreviewScreen.SmallPhone)
}

@Preview
@Composable
private fun StoreOnFoldCoverPreview() {
    // Folded cover screen.
    StoreOn(PreviewScreen.FoldCover)
}

@Preview
@Composable
private fun StoreOnFoldInnerPreview() {
    // Unfolded inner screen, where the hero may sit beside the plans.
    StoreOn(PreviewScreen.FoldInner)
}

@Preview
@Composable
private fun StoreOnPhoneLandscapePreview() {
    // Phone in landscape.
    StoreOn(PreviewScreen.PhoneLandscape)
}

@Preview
@Composable
private fun StoreOnDevicePortraitPreview() {
    // Sample device screen in portrait.
    StoreOn(PreviewScreen.DevicePortrait)
}

@Preview
@Composable
private fun StoreOnDevicePreview() {
    // Sample device screen.
    StoreOn(PreviewScreen.Device)
}

@Preview
@Composable
private fun StoreOnTvPreview() {
    // TV screen.
    StoreOn(PreviewScreen.Tv)
}

/** Buy-button test tag for [card], keyed on the part of its id before any '#'. */
fun buyTag(card: OfferCardUiState): String = "e2e:store.buy.${card.id.substringBefore('#')}"
