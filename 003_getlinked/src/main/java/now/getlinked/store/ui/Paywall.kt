/*
 * Renders the store paywall in Compose: a top row with Close and Restore, a lead section with
 * hero, sale chip, headline and tick bullets, a plan picker with price and terms, and a foot with
 * the buy button, payer line and legal text. Paywall resolves the lead from the request and keeps
 * the chosen plan id in a MutableState, which chosenCard reads on every recomposition. It hands
 * everything to PaywallBody, whose measured size makes PaywallBoxContent pick a two-pane row, one
 * scrolling column, or a column with the foot pinned below. Buy, Restore, Close and account
 * changes leave as StoreEvents through onEvent, while choosing a plan only updates the local
 * chosen id. The rest maps capabilities and billing periods to string resources and declares
 * previews over fixed offer sets and screen shapes.
 */
package now.getlinked.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FullScreenLayer
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.OwnSnackbars
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.SnackbarOn
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.components.tone
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.designsystem.resources.ic_close
import now.getlinked.designsystem.resources.ic_star
import now.getlinked.store.domain.Capability
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.store_feature_label
import now.getlinked.ui.resources.store_get_pro
import now.getlinked.ui.resources.store_hero_sale
import now.getlinked.ui.resources.store_hero_title
import now.getlinked.ui.resources.store_offer_annual
import now.getlinked.ui.resources.store_offer_monthly
import now.getlinked.ui.resources.store_offer_once
import now.getlinked.ui.resources.store_offer_weekly
import now.getlinked.ui.resources.store_paywall_change
import now.getlinked.ui.resources.store_paywall_close
import now.getlinked.ui.resources.store_paywall_headline_away
import now.getlinked.ui.resources.store_paywall_headline_browse_files
import now.getlinked.ui.resources.store_paywall_headline_calls
import now.getlinked.ui.resources.store_paywall_headline_cameras
import now.getlinked.ui.resources.store_paywall_headline_dnd
import now.getlinked.ui.resources.store_paywall_headline_extend
import now.getlinked.ui.resources.store_paywall_headline_google_home
import now.getlinked.ui.resources.store_paywall_headline_many_devices
import now.getlinked.ui.resources.store_paywall_headline_messages
import now.getlinked.ui.resources.store_paywall_headline_mirror
import now.getlinked.ui.resources.store_paywall_headline_remote
import now.getlinked.ui.resources.store_paywall_headline_share_devices
import now.getlinked.ui.resources.store_paywall_headline_terminal
import now.getlinked.ui.resources.store_paywall_payer
import now.getlinked.ui.resources.store_paywall_sale_off
import now.getlinked.ui.resources.store_paywall_tick_away
import now.getlinked.ui.resources.store_paywall_tick_calls
import now.getlinked.ui.resources.store_paywall_tick_cameras
import now.getlinked.ui.resources.store_paywall_tick_many_devices
import now.getlinked.ui.resources.store_paywall_tick_remote
import now.getlinked.ui.resources.store_paywall_tick_terminal
import now.getlinked.ui.resources.store_plan_save_percent
import now.getlinked.ui.resources.store_restore
import now.getlinked.ui.resources.store_save
import now.getlinked.ui.resources.store_sheet_hero_away
import now.getlinked.ui.resources.store_tick_away
import now.getlinked.ui.resources.store_tick_browse_files
import now.getlinked.ui.resources.store_tick_calls
import now.getlinked.ui.resources.store_tick_cameras
import now.getlinked.ui.resources.store_tick_dnd
import now.getlinked.ui.resources.store_tick_extend
import now.getlinked.ui.resources.store_tick_google_home
import now.getlinked.ui.resources.store_tick_messages
import now.getlinked.ui.resources.store_tick_mirror
import now.getlinked.ui.resources.store_tick_remote
import now.getlinked.ui.resources.store_tick_share_devices
import now.getlinked.ui.resources.store_tick_terminal
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The order decides which highlights fill the bullet slots left over in ticks; the featured
 * capability is filtered out first, so with Remote featured the next two are Away and ManyDevices.
 */
private val PaywallHighlights: List<Capability> =
    listOf(
        Capability.Away,
        Capability.Remote,
        Capability.ManyDevices,
        Capability.Extend,
        Capability.Terminal,
    )

private const val TICKS = 3

private val ProCapabilities: List<Capability> =
    listOf(
        Capability.Remote,
        Capability.ShareDevices,
        Capability.Extend,
        Capability.Mirror,
        Capability.Terminal,
        Capability.BrowseFiles,
        Capability.Messages,
        Capability.Calls,
        Capability.Cameras,
        Capability.Dnd,
        Capability.ManyDevices,
        Capability.Away,
    )

// Preview offer sets, by which plans are on sale.
private val BothOnSale: List<OfferCardUiState> = PreviewCards

/**
 * Keeps the first preview card and swaps the second for a lifetime card built here.
 */
private val AnnualOnSale: List<OfferCardUiState> =
    listOf(
        PreviewCards[0],
        OfferCardUiState("pro_lifetime#1", "Link Pro, lifetime", "Pay once, keep it.", "£34.99", OfferPeriod.Once, "Best value"),
    )

/**
 * A yearly card built here, marked recommended, goes in front of the second preview card, so
 * chosenCard selects the yearly card before any tap.
 */
private val OnceOnSale: List<OfferCardUiState> =
    listOf(
        OfferCardUiState("pro_year#0", "Link Pro", "Everything Link can do.", "£25.99", OfferPeriod.Year, recommended = true),
        PreviewCards[1],
    )

/**
 * Both cards are built here rather than taken from PreviewCards; the yearly one is recommended, so
 * it is the card shown before any tap.
 */
private val NoSale: List<OfferCardUiState> =
    listOf(
        OfferCardUiState("pro_year#0", "Link Pro", "Everything Link can do.", "£25.99", OfferPeriod.Year, recommended = true),
        OfferCardUiState("pro_lifetime#1", "Link Pro, lifetime", "Pay once, keep it.", "£34.99", OfferPeriod.Once, "Best value"),
    )

private const val PreviewEmail = "sam.taylor@example.com"

/**
 * The paywall screen.
 *
 * The headline is derived from [PaywallLead], taken from the request or, failing that, from the
 * requested capability. When offers are shown and a keyboard is in use, the buy button takes focus.
 */
@Composable
fun Paywall(
    state: StoreUiState,
    onEvent: (StoreEvent) -> Unit,
    request: StoreRequest,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // Null for any state other than Offers; the layout then falls back to StoreContent, and TopRow
    // keeps Restore enabled.
    val offers = state as? StoreUiState.Offers
    /** The plan the user has chosen. Empty until the first tap. */
    val chosen = remember { mutableStateOf("") }
    val lead = request.paywallLead ?: PaywallLead.of(request.capability)

    // Remembered so the same requester survives recomposition; PaywallFoot attaches it to the buy
    // button, and the effect below asks it for focus.
    val requester = remember { FocusRequester() }

    val inputModeManager = LocalInputModeManager.current
    // Read from the composition local on each recomposition, so switching between touch and
    // keyboard input changes this value and restarts the focus effect below.
    val keyboard =
        inputModeManager.inputMode == InputMode.Keyboard

    // The test tag gives end-to-end tests a stable handle on the whole screen, whichever layout is
    // drawn inside.
    Surface(
        modifier = modifier.fillMaxSize().testTag("e2e:store.paywall"),
        color = LinkTheme.colors.well,
    ) {
        // The full state is passed alongside offers so that the fallback StoreContent can render
        // states that are not Offers.
        PaywallBody(
            offers,
            onEvent,
            spacing,
            chosen,
            request,
            lead,
            requester,
            state,
        )
    }

    // Focus moves to the buy button only on a real keyboard, once there are offer cards to show.
    val ready =
        offers != null && offers.cards.isNotEmpty()
    // Keyed on both flags, so the effect restarts whenever either one changes. For example, offers
    // arriving after a keyboard is already in use request focus again. Nothing happens while
    // either flag is false.
    LaunchedEffect(ready, keyboard) {
        if (ready && keyboard) {
            // requestFocus throws when the requester is not yet attached to a focusable node;
            // runCatching drops that failure so the effect does not crash.
            runCatching { requester.requestFocus() }
        }
    }
}

/**
 * The paywall as its own full-screen layer. Closing it sends [StoreEvent.Close].
 */
@Composable
fun PaywallLayer(
    state: StoreUiState,
    onEvent: (StoreEvent) -> Unit,
    request: StoreRequest,
) {
    // The layer paints the well, so pick the icon shade from the well's own luminance.
    val darkIcons =
        LinkTheme.colors.well.luminance() > 0.5f
    // Closing the layer sends the same StoreEvent.Close as the Close button in TopRow, so both
    // paths reach the same handler.
    FullScreenLayer(close = { onEvent(StoreEvent.Close) }, darkIcons = darkIcons) {
        paywallLayerContent(
            state,
            onEvent,
            request,
        )
    }
}

/**
 * The offer card in play: the one being bought or chosen, then the store's recommendation, then
 * the first card.
 */
private fun StoreUiState.Offers.chosenCard(
    chosen: String,
): OfferCardUiState? =
    cards.firstOrNull { it.id == (buying ?: chosen) }
        ?: cards.firstOrNull { it.recommended }
        ?: cards.firstOrNull()

/**
 * The row across the top of the paywall: Close on the leading edge, Restore on the trailing edge.
 * Restore is only enabled while nothing is being bought or moved (or before offers are loaded).
 */
@Composable
private fun TopRow(offers: StoreUiState.Offers?, onEvent: (StoreEvent) -> Unit) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .padding(horizontal = LinkTheme.spacing.s2, vertical = LinkTheme.spacing.s1),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    IconPillButton(
      icon = painterResource(DesignRes.drawable.ic_close),
      contentDescription = stringResource(UiRes.string.store_paywall_close),
      onClick = remember(onEvent) { { onEvent(StoreEvent.Close) } },
      style = PillStyle.Ghost,
      modifier = Modifier.testTag("e2e:store.close"),
    )
    // Pushes Restore all the way to the trailing edge.
    Spacer(Modifier.weight(1f))
    // Example: a non-null buying id gives enabled = false, while offers being null gives enabled =
    // true. The spinner follows restoring on its own, so a running restore shows loading while the
    // button stays enabled unless a purchase or a move is also running.
    PillButton(
      text = stringResource(UiRes.string.store_restore),
      onClick = remember(onEvent) { { onEvent(StoreEvent.Restore) } },
      style = PillStyle.Ghost,
      enabled = offers == null || (offers.buying == null && !offers.moving),
      loading = offers?.restoring == true,
      modifier = Modifier.testTag("e2e:store.restore"),
    )
  }
}

/**
 * The notes under the plan list: the subscribed note when it applies, then either the move note
 * or the store's last message as a snackbar.
 */
@Composable
private fun PaywallNotes(state: StoreUiState.Offers, onEvent: (StoreEvent) -> Unit) {
  // The subscribed note and a message can appear together; only OnAnotherAccount is kept out of
  // the snackbar.
  if (state.subscribed) {
    SubscribedNote(onEvent)
  }
  state.message?.let { message ->
    when (message) {
      // An OnAnotherAccount message renders as MoveNote in place of a snackbar, so the two never
      // show together.
      StoreMessage.OnAnotherAccount -> MoveNote(state, onEvent)
      else -> SnackbarOn(messageText(message))
    }
  }
}

/**
 * Builds the lead section from the hero, the label and sale chip row, the headline and the
 * bullets. The capability comes from the request, but the headline prefers the lead's own resource
 * and ticks prefers the lead's own capability, so a lead can change both. Compact mode only
 * shrinks the hero, the headline style and the bullet spacing.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PaywallLeadPart(
    state: StoreUiState.Offers,
    capability: Capability?,
    lead: PaywallLead?,
    compact: Boolean = false,
) {
    val spacing = LinkTheme.spacing
    // Compact layouts use the smaller hero height.
    PaywallHero(
        capability = capability,
        lead = lead,
        height = if (compact) LinkSizes.paywallHeroCompact else LinkSizes.paywallHero,
    )
    // Badge row and headline.
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // The sale chip wraps below the label when width runs short. Centering keeps the small
        // label level with the chip.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            verticalArrangement = Arrangement.spacedBy(spacing.s1),
            itemVerticalAlignment = Alignment.CenterVertically,
        ) {
            leadPartContent(state)
        }
        // The lead's headline resource is used when present; only without one does the
        // per-capability headline, or the generic title for a null capability, apply.
        Text(
            text = lead?.headline?.let { stringResource(it) } ?: headline(capability),
            style = if (compact) {
                MaterialTheme.typography.headlineSmall
            } else {
                // LineBreak.Heading balances the headline's lines instead of filling the first
                // line greedily, which avoids a lone word on the last line.
                MaterialTheme.typography.headlineMedium
            }.copy(lineBreak = LineBreak.Heading),
        )
    }
    // Tick list; tighter spacing in compact layouts.
    Column(
        verticalArrangement = Arrangement.spacedBy(if (compact) spacing.s2 else spacing.s2_5),
        horizontalAlignment = Alignment.Start,
    ) {
        // ticks returns resource ids rather than text, so each bullet is resolved here, inside
        // composition, where stringResource can run.
        ticks(capability, lead).forEach { tick ->
            Tick(stringResource(tick))
        }
    }
}

/**
 * Shows the plan picker, then the chosen card's price, terms and unconfirmed line. The card is
 * expected to be one of state.cards, because selectedIndex comes from indexOf; PaywallBoxContent
 * passes the result of chosenCard, which always is.
 */
@Composable
private fun PaywallOffersPart(state: StoreUiState.Offers, card: OfferCardUiState, onChoose: (String) -> Unit) {
    val spacing = LinkTheme.spacing
    // Taps on the picker are ignored while a purchase, restore or move is running, so the shown
    // card cannot change under an operation in progress.
    val buyable = state.buying == null && !state.restoring && !state.moving
    // A single offer needs no picker, so the Segmented row is left out and only that card's price
    // and terms show.
    if (state.cards.size > 1)
        // options, selectedIndex and tags are all built from the same cards list, so index i in
        // onSelect means cards[i]. Because state is a remember key, the lambda is rebuilt with
        // fresh cards and a fresh buyable flag after each state update.
        Segmented(
            options = state.cards.map { offerKind(it) },
            selectedIndex = state.cards.indexOf(card),
            onSelect = remember(buyable, onChoose, state) { { index: Int -> chooseOffer(buyable, onChoose, state, index) } },
            modifier = Modifier.testTag("e2e:store.plans"),
            stretch = true,
            tags = state.cards.map { saleTag(it).orEmpty() },
        )
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s1),
        horizontalAlignment = Alignment.Start,
    ) {
        Price(card, large = true)
        Text(
            text = termsText(card),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
        )
        UnconfirmedLine(card)
    }
}

// --- Foot ---------------------------------------------------------------------------------

@Composable
private fun PaywallFoot(
    state: StoreUiState.Offers,
    card: OfferCardUiState,
    onEvent: (StoreEvent) -> Unit,
    buyFocus: FocusRequester,
) {
    val spacing = LinkTheme.spacing
    // Busy when this card is the one being bought, or when it is unconfirmed and a restore is
    // running. Example: buying = card.id gives buyBusy = true and other = true, so enabled = false
    // || true, and the button stays enabled while it shows its spinner.
    val buyBusy = state.buying == card.id || (card.unconfirmed && state.restoring)
    // Any operation in flight, including one for another card, disables the button unless this
    // card is the busy one.
    val other = state.buying != null || state.restoring || state.moving
    // Only a confirmed, buyable card gets the store_get_pro label; every other case takes its
    // wording from buyText. The click lambda is keyed on card, so it always builds its event from
    // the card currently shown.
    PillButton(
        text = if (!card.unconfirmed && card.buyable) stringResource(Res.string.store_get_pro)
        else buyText(card),
        onClick = remember(onEvent, card) { { onEvent(buyOrFinish(card)) } },
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(buyFocus).testTag(buyTag(card)).purchaseOrigin(buyBusy),
        style = PillStyle.Primary,
        enabled = (!other && card.buyable) || buyBusy,
        height = LinkSizes.paywallButton,
        loading = buyBusy,
    )
    // Show the paying account only when not subscribed and an account email is known.
    if (!state.subscribed && state.accountEmail != null)
        Payer(state.accountEmail, { onEvent(StoreEvent.ChangePlayAccount) })
    // The legal text is built from the whole card list, not only from the chosen card.
    StoreLegal(state.cards)
}

// Payer line: the account e-mail followed by a clickable "change" link.
@Composable
private fun Payer(email: String, onChange: () -> Unit) {
    val changeWord = stringResource(UiRes.string.store_paywall_change)
    val changeStyle = TextLinkStyles(
        SpanStyle(color = LinkTheme.colors.primary, fontWeight = FontWeight.Medium),
    )
    // Keyed on onChange so the listener is only recreated when the callback changes.
    val onAction = remember(onChange) {
        LinkInteractionListener { onChange() }
    }
    // The email is formatted into the payer string, followed by a separator and the change word.
    // Only the change word carries the link annotation, so taps elsewhere on the line do nothing.
    Text(
        text = buildAnnotatedString {
            append(stringResource(UiRes.string.store_paywall_payer, email))
            append(" · ")
            // The tag only labels the annotation; clicks reach onChange through the interaction
            // listener.
            withLink(LinkAnnotation.Clickable(tag = "change", styles = changeStyle, linkInteractionListener = onAction)) {
                append(changeWord)
            }
        },
        color = LinkTheme.colors.text2,
        style = MaterialTheme.typography.bodySmall,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().testTag("e2e:store.payer"),
    )
}

// Tonal disc with a check mark, followed by the label.
@Composable
private fun Tick(text: String) {
    val space = LinkTheme.spacing
    Row(
        horizontalArrangement = Arrangement.spacedBy(space.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(LinkSizes.paywallTick)
                .background(LinkTheme.colors.primaryContainer, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // contentDescription is null because the label beside it already carries the meaning.
            // The check is 60% of the disc's size, so a 20 dp disc holds a 12 dp check.
            Icon(
                painter = painterResource(DesignRes.drawable.ic_check),
                contentDescription = null,
                tint = LinkTheme.colors.primary,
                modifier = Modifier.size(LinkSizes.paywallTick * 0.6f),
            )
        }
        Text(text, style = MaterialTheme.typography.bodyLarge)
    }
}

// Shows the best saving among the offers; nothing when no offer has one.
@Composable
private fun GoldSaleChip(cards: List<OfferCardUiState>) {
    val spacing = LinkTheme.spacing
    // Takes the largest savePercent among the cards that have one, so savings of 20, none and 35
    // give 35. When no card has a saving, the function returns before emitting anything, so the
    // chip takes no space in the FlowRow.
    val most = cards.mapNotNull(OfferCardUiState::savePercent).maxOrNull() ?: return
    // Colours come from the Pro feature's tone pair: the container colour behind the chip, and the
    // content colour for its icon and text through the Surface's contentColor.
    val gold = Feature.Pro.tone()
    Surface(
        modifier = Modifier.testTag("e2e:store.sale"),
        shape = LinkTheme.shapes.pill,
        color = gold.container,
        contentColor = gold.content,
    ) {
        goldSaleChipContent(spacing, most)
    }
}

/**
 * Segment tag for a card's saving. One-time plans use the store_save wording and recurring plans
 * the sale_off wording, both formatted with the same percent. Cards without a saving get null, and
 * the picker gets no tag text for them.
 */
@Composable
private fun saleTag(card: OfferCardUiState): String? {
    val percent = card.savePercent ?: return null
    return if (card.period == OfferPeriod.Once) {
        stringResource(Res.string.store_save, percent)
    } else {
        stringResource(Res.string.store_paywall_sale_off, percent)
    }
}

/**
 * Fallback headline per capability, used only when the lead has no headline resource; null,
 * meaning no capability was requested, maps to the generic hero title. The when has no else
 * branch, so adding a Capability entry stops compilation here, in tick and in feature until each
 * gets a branch.
 */
@Composable
private fun headline(capability: Capability?): String = when (capability) {
    null -> stringResource(Res.string.store_hero_title)
    Capability.Away -> stringResource(Res.string.store_paywall_headline_away)
    Capability.ShareDevices -> stringResource(Res.string.store_paywall_headline_share_devices)
    Capability.GoogleHome -> stringResource(Res.string.store_paywall_headline_google_home)
    Capability.Remote -> stringResource(Res.string.store_paywall_headline_remote)
    Capability.Terminal -> stringResource(Res.string.store_paywall_headline_terminal)
    Capability.BrowseFiles -> stringResource(Res.string.store_paywall_headline_browse_files)
    Capability.Cameras -> stringResource(Res.string.store_paywall_headline_cameras)
    Capability.Calls -> stringResource(Res.string.store_paywall_headline_calls)
    Capability.Mirror -> stringResource(Res.string.store_paywall_headline_mirror)
    Capability.Extend -> stringResource(Res.string.store_paywall_headline_extend)
    Capability.Dnd -> stringResource(Res.string.store_paywall_headline_dnd)
    Capability.ManyDevices -> stringResource(Res.string.store_paywall_headline_many_devices)
    Capability.Messages -> stringResource(Res.string.store_paywall_headline_messages)
}

/** The lead-bullet wording for the tapped capability, the plain bullet otherwise. */
private fun tick(capability: Capability, lead: Boolean): StringResource = if (lead) leadTick(capability) else tick(capability)

/** Capabilities with their own lead-bullet wording; the rest fall back to the plain bullet. */
private fun leadTick(capability: Capability): StringResource = when (capability) {
    // Only these four have lead wording of their own; for example, Away as the lead bullet reads
    // the same as its plain bullet.
    Capability.Remote -> Res.string.store_paywall_tick_remote
    Capability.Terminal -> Res.string.store_paywall_tick_terminal
    Capability.Cameras -> Res.string.store_paywall_tick_cameras
    Capability.Calls -> Res.string.store_paywall_tick_calls
    else -> tick(capability)
}

private fun tick(capability: Capability): StringResource = when (capability) {
    Capability.Away -> Res.string.store_tick_away
    Capability.ShareDevices -> Res.string.store_tick_share_devices
    Capability.GoogleHome -> Res.string.store_tick_google_home
    Capability.Remote -> Res.string.store_tick_remote
    Capability.Terminal -> Res.string.store_tick_terminal
    Capability.BrowseFiles -> Res.string.store_tick_browse_files
    Capability.Cameras -> Res.string.store_tick_cameras
    Capability.Calls -> Res.string.store_tick_calls
    Capability.Mirror -> Res.string.store_tick_mirror
    Capability.Extend -> Res.string.store_tick_extend
    Capability.Dnd -> Res.string.store_tick_dnd
    // Unlike the others, ManyDevices points at the paywall-specific resource even as a plain tick,
    // which is why leadTick needs no branch for it.
    Capability.ManyDevices -> Res.string.store_paywall_tick_many_devices
    Capability.Messages -> Res.string.store_tick_messages
}

/**
 * The bullets under [headline]: the tapped capability's own line first, then the other
 * highlights in their usual order, up to three lines in all.
 * A [paywallLead] replaces the capability's own line with its own tick.
 */
fun ticks(capability: Capability?, paywallLead: PaywallLead? = null): List<StringResource> {
    // The lead's own capability takes precedence over the requested one when deciding which bullet
    // is featured and filtered out of the highlights.
    val featured = paywallLead?.capability ?: capability
    val shown = listOfNotNull(featured)
    // With capability = Remote and no lead, one slot is taken, and the highlights without Remote,
    // cut to two, give Away and ManyDevices. With both null, no slot is taken and Away, Remote and
    // ManyDevices come back. A featured capability outside the list, such as Cameras, removes
    // nothing and keeps Away and Remote.
    val highlights = PaywallHighlights
        .filterNot { it == featured }
        .take(3 - shown.size)
        .map { tick(it, lead = false) }
    // With a lead, the lead's own tick replaces the capability's lead wording; without a featured
    // capability there is no leading bullet at all.
    val lead = when {
        paywallLead != null -> listOf(paywallLead.tick)
        featured != null -> listOf(tick(featured, lead = true))
        else -> emptyList()
    }
    // The featured line always comes first, ahead of the highlights in their list order.
    return lead + highlights
}

// Label for the plan's billing period; a plan without one uses its own title.
@Composable
fun offerKind(card: OfferCardUiState): String = when (card.period) {
    OfferPeriod.Year -> stringResource(Res.string.store_offer_annual)
    OfferPeriod.Month -> stringResource(Res.string.store_offer_monthly)
    OfferPeriod.Week -> stringResource(Res.string.store_offer_weekly)
    OfferPeriod.Once -> stringResource(Res.string.store_offer_once)
    // Other has no fixed label, so the card's own title fills that segment.
    OfferPeriod.Other -> card.title
}

/** The design-system feature whose tile stands for this capability. */
fun Capability.feature(): Feature = when (this) {
    Capability.Away -> Feature.Away
    // The mapping is not one to one: ShareDevices and Remote both map to RemoteScreen, and
    // GoogleHome maps to Sound.
    Capability.ShareDevices -> Feature.RemoteScreen
    Capability.GoogleHome -> Feature.Sound
    Capability.Remote -> Feature.RemoteScreen
    Capability.Terminal -> Feature.Terminal
    Capability.BrowseFiles -> Feature.BrowseFiles
    Capability.Cameras -> Feature.Cameras
    Capability.Calls -> Feature.Calls
    Capability.Mirror -> Feature.Mirror
    Capability.Extend -> Feature.Extend
    Capability.Dnd -> Feature.DoNotDisturb
    Capability.ManyDevices -> Feature.ManyDevices
    Capability.Messages -> Feature.Texts
}

/**
 * Shared preview body. It builds an Offers state from the given cards, buying id and message, on a
 * foldable cover screen unless another screen is given. The buying id must equal one of the cards'
 * ids for chosenCard to select that card and for PaywallFoot to show it busy.
 */
@Composable
private fun PaywallPreview(
    capability: Capability?,
    cards: List<OfferCardUiState> = BothOnSale,
    screen: PreviewScreen = PreviewScreen.FoldCover,
    buying: String? = null,
    message: StoreMessage? = null,
) = PreviewOnScreen(screen = screen) {
    // Store events are ignored, so tapping an offer in a preview does nothing.
    paywallPreviewContent(cards, buying, message, capability)
}

/**
 * Each single-capability preview uses BothOnSale on the default screen; the null case shows the
 * generic title and the first three highlights.
 */
@Preview @Composable private fun PaywallAwayPreview() = PaywallPreview(Capability.Away)
@Preview @Composable private fun PaywallRemotePreview() = PaywallPreview(Capability.Remote)
@Preview @Composable private fun PaywallTerminalPreview() = PaywallPreview(Capability.Terminal)
@Preview @Composable private fun PaywallCamerasPreview() = PaywallPreview(Capability.Cameras)
@Preview @Composable private fun PaywallCallsPreview() = PaywallPreview(Capability.Calls)
@Preview @Composable private fun PaywallMirrorPreview() = PaywallPreview(Capability.Mirror)
@Preview @Composable private fun PaywallExtendPreview() = PaywallPreview(Capability.Extend)
@Preview @Composable private fun PaywallDndPreview() = PaywallPreview(Capability.Dnd)
@Preview @Composable private fun PaywallManyDevicesPreview() = PaywallPreview(Capability.ManyDevices)
@Preview @Composable private fun PaywallMessagesPreview() = PaywallPreview(Capability.Messages)
@Preview @Composable private fun PaywallGenericPreview() = PaywallPreview(null)

@Preview @Composable private fun PaywallAnnualOnSalePreview() = PaywallPreview(Capability.Away, cards = AnnualOnSale)
/**
 * Only the one-time card is on sale.
 */
@Preview @Composable
private fun PaywallOnceOnSalePreview() = PaywallPreview(
    Capability.Away,
    cards = OnceOnSale,
)

/**
 * Lead previews go through LeadPaywallPreview, which builds the request from a lead instead of
 * from a capability.
 */
@Preview
@Composable
private fun PaywallShowOnTvPreview() = LeadPaywallPreview(PaywallLead.ShowOnTv)

@Preview
@Composable
private fun PaywallSeeTheTvPreview() = LeadPaywallPreview(PaywallLead.SeeTheTv)

@Preview
@Composable
private fun PaywallPlayOnTvPreview() = LeadPaywallPreview(PaywallLead.PlayOnTv)

@Preview
@Composable
private fun PaywallShareOnTvPreview() = LeadPaywallPreview(PaywallLead.ShareDevices, PreviewScreen.Tv)

/**
 * The same lead is also previewed on the default screen further down.
 */
@Preview
@Composable
private fun PaywallMacOnTvOnTvPreview() = LeadPaywallPreview(PaywallLead.MacOnTv, PreviewScreen.Tv)

// Reads and writes the id of the chosen offer held in `chosen`.
private fun chosenOf(chosen: MutableState<String>) = chosen.value

private fun setChosen(chosen: MutableState<String>, value: String) {
    chosen.value = value
}

/**
 * Measures the inset-padded area with BoxWithConstraints, so that PaywallBoxContent can read
 * maxWidth and maxHeight to choose its layout.
 */
@Composable
private fun PaywallBody(
    offers: StoreUiState.Offers?,
    onEvent: (StoreEvent) -> Unit,
    spacing: LinkSpacing,
    chosen: MutableState<String>,
    request: StoreRequest,
    lead: PaywallLead?,
    buyFocus: FocusRequester,
    state: StoreUiState,
) {
    // `safeUi` pads the body inside the safe insets so it doesn't tuck under
    // navbars or side cameras; content is aligned to the top centre.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeUi),
        contentAlignment = Alignment.TopCenter
    ) {
        PaywallBoxContent(offers, onEvent, spacing, chosen, request, lead, buyFocus, state)
    }
}

/**
 * Unlike PaywallPreview, this calls Paywall directly with BothOnSale cards and a request built
 * from the lead.
 */
@Composable
private fun LeadPaywallPreview(
    lead: PaywallLead,
    screen: PreviewScreen = PreviewScreen.FoldCover,
) {
    PreviewOnScreen(screen) {
        Paywall(
            state = StoreUiState.Offers(cards = BothOnSale, accountEmail = "alex.morgan@example.com"),
            // Previews ignore store events.
            onEvent = remember { {} },
            request = storeRequest(lead),
        )
    }
}

/**
 * Screen-shape previews exercise the layout choice in PaywallBoxContent, which depends only on the
 * width and height each screen provides.
 */
@Preview
@Composable
private fun PaywallOnFoldInnerPreview() = PaywallPreview(Capability.Remote, screen = PreviewScreen.FoldInner)

@Preview
@Composable
private fun PaywallOnPhoneLandscapePreview() = PaywallPreview(Capability.Away, screen = PreviewScreen.PhoneLandscape)

@Preview
@Composable
private fun PaywallOnDevicePortraitPreview() =
    PaywallPreview(Capability.Extend, screen = PreviewScreen.DevicePortrait)

@Preview
@Composable
private fun PaywallOnDevicePreview() = PaywallPreview(Capability.Mirror, screen = PreviewScreen.Device)

@Preview
@Composable
private fun PaywallOnTvPreview() = PaywallPreview(Capability.ManyDevices, screen = PreviewScreen.Tv)

@Preview
@Composable
private fun PaywallMacOnTvPreview() = LeadPaywallPreview(PaywallLead.MacOnTv)

@Preview
@Composable
private fun PaywallTvAwayPreview() = LeadPaywallPreview(PaywallLead.TvAway)

@Preview
@Composable
private fun PaywallSharePreview() = LeadPaywallPreview(PaywallLead.ShareDevices)

@Preview
@Composable
private fun PaywallOnSmallPhonePreview() = PaywallPreview(Capability.Away, screen = PreviewScreen.SmallPhone)

@Preview
@Composable
private fun PaywallOnPhoneTerminalBuyingPreview() =
    PaywallPreview(Capability.Terminal, OnceOnSale, buying = "pro_lifetime#1")

/**
 * Exercises the MoveNote path in PaywallNotes, which takes the place of the snackbar for this
 * message.
 */
@Preview
@Composable
private fun PaywallOnAnotherAccountPreview() =
    PaywallPreview(Capability.Away, message = StoreMessage.OnAnotherAccount)

@Preview
@Composable
private fun PaywallBuyingPreview() = PaywallPreview(Capability.Remote, buying = "pro_year#0")

@Preview
@Composable
private fun PaywallNoSalePreview() = PaywallPreview(Capability.Away, NoSale)

// Box content of the paywall layout. It picks a two-pane arrangement or a
// single scrolling column, depending on the available size, and places the
// paywall sections in it.
@Composable
private fun BoxWithConstraintsScope.PaywallBoxContent(
    offers: StoreUiState.Offers?,
    onEvent: (StoreEvent) -> Unit,
    spacing: LinkSpacing,
    chosen: MutableState<String>,
    request: StoreRequest,
    lead: PaywallLead?,
    buyFocus: FocusRequester,
    state: StoreUiState,
) {
    // A tall enough box pins the paywall foot below the scrolling content.
    val pinned = maxHeight >= LinkSizes.paywallPinnedMinHeight
    // Two panes need a wide box that is too short to pin the foot. A box that is both wide and
    // tall keeps the single column with a pinned foot, while a wide box below the pinned height
    // gives twoPane = true and pinned = false.
    val twoPane = maxWidth >= LinkSizes.paywallTwoPaneMinWidth && !pinned
    // The width cap follows the chosen layout, and PaywallBody's TopCenter alignment centres the
    // capped column.
    val contentMaxWidth = if (twoPane) LinkSizes.paywallTwoPaneMaxWidth else LinkSizes.paywallMaxWidth

    Column(Modifier.widthIn(max = contentMaxWidth).fillMaxSize()) {
        // TopRow sits outside every scroll area, so Close and Restore stay reachable in all three
        // layouts.
        TopRow(offers, onEvent)
        // Re-evaluated on every recomposition from the shared chosen id, so a segment tap, which
        // writes chosen.value, or a change in buying swaps the shown card. It is null when there
        // are no offers or the card list is empty.
        val offer = offers?.let { it.chosenCard(chosen.value) }
        // Without a card to show, the two-pane branch is skipped even on wide boxes, and the else
        // branch shows StoreContent instead.
        if (twoPane && offers != null && offer != null) {
            Row(
                Modifier
                    .weight(1f)
                    .padding(horizontal = spacing.s4)
                    .padding(bottom = spacing.s4),
                horizontalArrangement = Arrangement.spacedBy(spacing.s6),
                verticalAlignment = Alignment.Top,
            ) {
                // Each pane scrolls on its own: the compact lead section goes on the left, and the
                // notes, plan picker and foot go on the right.
                Column(
                    Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(spacing.s3),
                ) {
                    PaywallLeadPart(offers, request.capability, lead, compact = true)
                }
                Column(
                    Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(spacing.s4),
                ) {
                    PaywallNotes(offers, onEvent)
                    PaywallOffersPart(offers, offer, onChoose = { chosen.value = it })
                    PaywallFoot(offers, offer, onEvent, buyFocus)
                }
            }
        } else {
            // The weight lets the scroll area take the height left after TopRow and, when the foot
            // is pinned, after the foot below it.
            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = spacing.s4)
                    .padding(bottom = spacing.s4),
                verticalArrangement = Arrangement.spacedBy(spacing.s4),
            ) {
                if (offers != null && offer != null) {
                    // In the single column the notes come before the lead section, while the
                    // two-pane layout puts them above the offers on the right.
                    PaywallNotes(offers, onEvent)
                    PaywallLeadPart(offers, request.capability, lead)
                    PaywallOffersPart(offers, offer, onChoose = { chosen.value = it })
                    // When pinned, the foot is drawn after the scroll area instead. This gives
                    // exactly one PaywallFoot in each layout, and so one buy button holding the
                    // focus requester.
                    if (!pinned) PaywallFoot(offers, offer, onEvent, buyFocus)
                } else {
                    // StoreContent receives the full state, which covers states other than Offers
                    // as well as an Offers state with no cards.
                    StoreContent(state, onEvent, request)
                }
            }
        }
        // Same guard as the scroll branch. pinned rules out twoPane, so this foot never duplicates
        // the one in the right pane.
        if (offers != null && offer != null && pinned) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = spacing.s4)
                    .padding(top = spacing.s2, bottom = spacing.s4),
                verticalArrangement = Arrangement.spacedBy(spacing.s3),
            ) {
                PaywallFoot(offers, offer, onEvent, buyFocus)
            }
        }
    }
}

@Composable
private fun paywallLayerContent(
    state: StoreUiState,
    onEvent: (StoreEvent) -> Unit,
    request: StoreRequest,
) {
    OwnSnackbars { paywallLayerBody(state, onEvent, request) }
}

@Composable
private fun paywallLayerBody(
    state: StoreUiState,
    onEvent: (StoreEvent) -> Unit,
    request: StoreRequest,
) {
    Paywall(state = state, onEvent = onEvent, request = request)
}

/**
 * The label and sale chip sit side by side in the FlowRow; the chip emits nothing when no card has
 * a saving, which leaves the label alone.
 */
@Composable
private fun FlowRowScope.leadPartContent(offers: StoreUiState.Offers) {
    Text(
        text = stringResource(UiRes.string.store_feature_label),
        style = MaterialTheme.typography.labelLarge,
        color = LinkTheme.colors.primary,
    )
    GoldSaleChip(offers.cards)
}

/** Tapping picks a card to buy, but only while choosing is enabled. */
private fun chooseOffer(capable: Boolean, onChoose: (String) -> Unit, offers: StoreUiState.Offers, pick: Int) {
    // pick indexes offers.cards, the same list the Segmented options were built from, so the id
    // passed on matches the tapped segment.
    if (capable) onChoose(offers.cards[pick].id)
}

/**
 * biggest is the largest savePercent found by GoldSaleChip, formatted into the sale string. The
 * star has no tint, so like the text it takes the Surface's content colour.
 */
@Composable
private fun goldSaleChipContent(spacing: LinkSpacing, biggest: Int) {
    // Sale chip: a star icon followed by the sale label.
    Row(
        modifier = Modifier.padding(horizontal = spacing.s2_5, vertical = spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing.s1),
    ) {
        Icon(
            painter = painterResource(DesignRes.drawable.ic_star),
            contentDescription = null,
            modifier = Modifier.size(spacing.s3_5),
        )
        Text(stringResource(UiRes.string.store_hero_sale, biggest), style = MaterialTheme.typography.labelLarge)
    }
}

@Composable
private fun BoxScope.paywallPreviewContent(
    cards: List<OfferCardUiState>,
    buyingProductId: String?,
    error: StoreMessage?,
    focused: Capability?,
) {
    // An account email is set so that the preview can show the payer line, and the buying id and
    // message come straight from the preview's arguments.
    val state = StoreUiState.Offers(
        cards = cards,
        buying = buyingProductId,
        message = error,
        accountEmail = "sam.lee@mail.example",
    )
    // The request's capability is the one under preview, so the headline and bullets follow it
    // unless the built lead supplies its own.
    Paywall(
        state = state,
        onEvent = remember { { _: StoreEvent -> } },
        request = StoreRequest(lead = includedLead(focused?.let { capabilityName(it) }.orEmpty()), capability = focused),
    )
}
