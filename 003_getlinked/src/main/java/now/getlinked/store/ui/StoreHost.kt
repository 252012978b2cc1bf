package now.getlinked.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.store.application.Purchases
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.Offer
import now.getlinked.store.presenters.PlanTerms
import now.getlinked.store.presenters.StorePresenter
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_included_title
import now.getlinked.ui.resources.store_included_where
import now.getlinked.ui.resources.store_ok
import now.getlinked.ui.resources.store_upgrade
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.composed
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.window.Dialog
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.ui.resources.store_purchased_title
import now.getlinked.ui.resources.store_purchased_body
import now.getlinked.ui.resources.store_done

/** Opens the store for a [StoreRequest]; null outside a store host. */
val LocalOpenStore = staticCompositionLocalOf<((StoreRequest) -> Unit)?> { null }

private const val LoadingGraceMs = 700L

/**
 * Hosts the purchase surface for [purchases]. When it is null or not available, [content] renders unchanged and
 * upgrade prompts show an "included" note instead.
 */
@Composable
fun StoreHost(
    purchases: Purchases?,
    theme: @Composable (@Composable () -> Unit) -> Unit = { it() },
    onManage: (String?) -> Unit = {},
    accountEmail: () -> String? = { null },
    onChangePlayAccount: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // Without a usable store, none of the store state below is created, and upgrade requests show
    // the included note instead.
    if (purchases == null || !purchases.available) {
        IncludedNoteHost(theme = theme, content = content)
        return
    }
    var request by remember { mutableStateOf<StoreRequest?>(null) }
    var open by remember { mutableStateOf(false) }
    var restoring by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // The host's entitlement, mirrored as a StateFlow so the presenter — built once, below — always reads the
    // current value even though the store can open after an entitlement change.
    val held = LocalEntitlement.current
    val entitlement = remember { MutableStateFlow(held) }
    SideEffect { entitlement.value = held }
    // Fetch offers whenever the held product changes, but only for an entitlement with capabilities; a failed
    // fetch leaves no offers.
    val plan = currentPlan()
    var onSale by remember { mutableStateOf<List<Offer>?>(null) }
    val productId = held.productId
    LaunchedEffect(productId) {
        if (held.capabilities.isNotEmpty() && held.productId != null) {
            onSale = runCatching { purchases.offers() }.getOrNull()
        }
    }
    // Keyed on the remembered flow, so the lambda is built once. The capability check reads the
    // entitlement at click time, not at composition time.
    val openStore = remember(entitlement) {
        { asked: StoreRequest ->
            // Capability-aware: do not open for a request already satisfied by the held entitlement.
            if (asked.capability == null || !entitlement.value.allows(asked.capability)) {
                // Request is set before open, and restoring is cleared, so an earlier restore
                // never turns this opening into a restore.
                request = asked
                restoring = false
                open = true
            }
        }
    }
    // Clears the request so the sheet opens without a lead and without a capability, and so uses
    // the general sheet.
    val restorePurchases: () -> Unit = remember { { request = null; restoring = true; open = true } }
    CompositionLocalProvider(
        LocalPlan provides PlanTerms.withTerms(plan = plan, offers = onSale),
        LocalOpenStore provides openStore,
        LocalStoreSells provides true,
        LocalRestorePurchases provides restorePurchases,
    ) {
        content()
        if (open) {
            // Remembered inside the open branch, so closing drops the presenter and each opening
            // builds a new one with the current restoring flag and entitlement flow.
            val presenter = remember {
                StorePresenter(
                    purchases = purchases,
                    scope = scope,
                    closed = { open = false },
                    restoreFirst = restoring,
                    entitlement = entitlement,
                    manage = onManage,
                    accountEmail = accountEmail,
                    changePlayAccount = onChangePlayAccount,
                )
            }
            val state by presenter.state.collectAsState()
            var ready by remember { mutableStateOf(false) }
            // Nothing renders until the presenter's ready effect returns, so the first frame never
            // shows an unprepared state.
            LaunchedEffect(Unit) {
                presenterReadyEffect(presenter)
                ready = true
            }
            if (ready) {
                val purchaseOrigin = remember { mutableStateOf<Offset?>(null) }
                // The last state before the purchase, so the sheet keeps showing it under the celebration.
                val heldForPurchase = remember { arrayOf(state) }
                // Set once the celebration covers the sheet, which then leaves composition.
                var covered by remember { mutableStateOf(false) }
                val purchased = state == StoreUiState.Purchased
                // Updated on every non-purchased recomposition; once the state turns Purchased it
                // stops changing and keeps the last sheet state.
                if (!purchased) heldForPurchase[0] = state
                CompositionLocalProvider(LocalPurchaseOrigin provides purchaseOrigin) {
                    // While purchased, the sheet keeps rendering that frozen state under the
                    // celebration instead of the Purchased state.
                    val shown = if (purchased) heldForPurchase[0] else state
                    // Only a request naming a capability gets the paywall. Restores and requests
                    // without a capability get the general sheet.
                    val lead = request?.takeIf { it.capability != null }
                    // Covered lives inside the ready branch, so it resets on the next opening.
                    if (!covered) {
                        theme {
                            if (lead != null) {
                                PaywallLayer(state = shown, onEvent = presenter::onEvent, request = lead)
                            } else {
                                StoreSheet(
                                    state = shown,
                                    onEvent = presenter::onEvent,
                                    request = request,
                                )
                            }
                        }
                    }
                }
                // Drawn after the sheet so it sits on top. Its close goes through the presenter
                // rather than clearing open directly.
                if (purchased) {
                    theme {
                        PurchaseCelebration(
                            origin = purchaseOrigin.value,
                            onVanished = { covered = true },
                            onClose = { presenter.onEvent(StoreEvent.Close) },
                        )
                    }
                }
            }
        }
    }
}

/** Where the purchase began, for the celebration to burst from; provided while the store is open. */
internal val LocalPurchaseOrigin = staticCompositionLocalOf<MutableState<Offset?>?> { null }

/** While [buying], reports this element's centre in the window as where the purchase began. */
internal fun Modifier.purchaseOrigin(buying: Boolean): Modifier = composed {
    val origin = LocalPurchaseOrigin.current
    if (buying && origin != null) onGloballyPositioned { origin.value = it.boundsInWindow().center } else this
}

/** Returns once the presenter has left Loading, or after [LoadingGraceMs] at most. */
private suspend fun presenterReadyEffect(presenter: StorePresenter) {
    withTimeoutOrNull(LoadingGraceMs) { presenter.state.first { it != StoreUiState.Loading } }
}

/**
 * The purchase celebration: confetti bursting from [origin] over the welcome card. [onVanished] runs
 * once it covers the sheet; Done closes the store.
 */
@Composable
private fun PurchaseCelebration(origin: Offset?, onVanished: () -> Unit, onClose: () -> Unit) {
    val shown = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        snapshotFlow { shown.value }.first(purchaseCelebrationLambda)
        onVanished()
    }
    Dialog(onDismissRequest = onClose) {
        Box(contentAlignment = Alignment.Center) {
            TonalCard(contentPadding = PaddingValues(LinkTheme.spacing.s6)) {
                Text(stringResource(Res.string.store_purchased_title), style = MaterialTheme.typography.headlineSmall)
                Text(stringResource(Res.string.store_purchased_body), style = MaterialTheme.typography.bodyMedium)
                PillButton(stringResource(Res.string.store_done), onClose, style = PillStyle.Primary)
            }
            ConfettiBurst(Modifier.matchParentSize(), origin = { size -> origin ?: Offset(size.width / 2f, size.height / 3f) })
        }
        SideEffect { shown.value = true }
    }
}

/**
 * The built-in upgrade button. Shows nothing without a store host, or once the entitlement is known to cover
 * [capability] (or Pro when no capability is given). [lead] is the reason passed to the store.
 */
@Composable
fun UpgradeButton(
    lead: String,
    capability: Capability? = null,
    modifier: Modifier = Modifier,
    paywallLead: PaywallLead? = null,
) {
    // With no store host in scope, the button renders nothing.
    val open = LocalOpenStore.current ?: return
    // Nothing to sell once the tier is known to cover [capability]. Until the entitlement is known, the button shows.
    if (LocalEntitlementKnown.current && (capability?.let { LocalEntitlement.current.allows(it) } ?: hasPro())) return
    PillButton(
        text = stringResource(Res.string.store_upgrade),
        onClick = { open(StoreRequest(lead, capability, paywallLead)) },
        modifier = modifier,
        style = PillStyle.Primary,
    )
}

/** The no-store fallback: a store request shows an "included" note instead. */
@Composable
private fun IncludedNoteHost(
    theme: @Composable (@Composable () -> Unit) -> Unit,
    content: @Composable () -> Unit,
) {
    var lead by remember { mutableStateOf<String?>(null) }
    // The fallback still provides an opener, so upgrade buttons stay visible. Only the lead is
    // kept, and a second request replaces the shown text.
    CompositionLocalProvider(LocalOpenStore provides { asked -> lead = asked.lead }) {
        content()
        // Dismissing clears the lead, which removes the dialog.
        lead?.let { reason -> theme { IncludedNote(reason, onDismiss = { lead = null }) } }
    }
}

/** Dialog telling the user that [lead] is included, followed by where to find it. */
@Composable
fun IncludedNote(
    lead: String,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            PillButton(
                text = stringResource(Res.string.store_ok),
                onClick = onDismiss,
                style = PillStyle.Primary,
            )
        },
        title = { Text(stringResource(Res.string.store_included_title)) },
        text = {
            Text("$lead\n\n${stringResource(Res.string.store_included_where)}")
        },
    )
}

/** The [IncludedNote] content as an inline column. */
@Composable
fun IncludedNoteContent(
    lead: String,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().background(LinkTheme.colors.well).padding(LinkTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(Res.string.store_included_title),
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            "$lead\n\n${stringResource(Res.string.store_included_where)}",
            style = MaterialTheme.typography.bodyMedium,
        )
        PillButton(
            text = stringResource(Res.string.store_ok),
            onClick = onDismiss,
            style = PillStyle.Primary,
        )
    }
}

@Preview
@Composable
private fun IncludedNoteContentPreview() {
    LinkTheme {
        IncludedNoteContent(lead = "Export in full resolution", onDismiss = {})
    }
}
