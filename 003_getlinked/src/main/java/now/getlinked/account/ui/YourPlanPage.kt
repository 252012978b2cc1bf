/*
 * Renders the account's plan screen: a heading that names the plan, a segmented list of plan
 * actions, and a delete-account button, all centred and scrollable. The plan comes from
 * currentPlan(), and the store flag and the store and restore callbacks come from composition
 * locals. Rows and buttons are shown or hidden based on whether those values are present.
 * YourPlanPage holds two remembered flags: one opens MyPlanSheet over the page and one is handed
 * to DeleteAccountHost. The previews at the end override those locals, so each plan, store and
 * pause case can be viewed on several preview screens.
 */
package now.getlinked.account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign

import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.DangerTextButton
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.link.ui.ThisDevicePaused
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.LocalPlan
import now.getlinked.store.ui.LocalRestorePurchases
import now.getlinked.store.ui.LocalStoreSells
import now.getlinked.store.ui.MyPlanEvent
import now.getlinked.store.ui.MyPlanSheet
import now.getlinked.store.ui.OfferPeriod
import now.getlinked.store.ui.PlanUiState
import now.getlinked.store.ui.StoreRequest
import now.getlinked.store.ui.currentPlan
import now.getlinked.store.ui.mineText
import now.getlinked.store.ui.periodText
import now.getlinked.store.ui.renewal
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_delete
import now.getlinked.ui.resources.plan_change
import now.getlinked.ui.resources.plan_change_body
import now.getlinked.ui.resources.plan_delete_note
import now.getlinked.ui.resources.plan_devices
import now.getlinked.ui.resources.plan_devices_pro
import now.getlinked.ui.resources.plan_free
import now.getlinked.ui.resources.plan_free_body
import now.getlinked.ui.resources.plan_kept
import now.getlinked.ui.resources.plan_kept_paused
import now.getlinked.ui.resources.plan_kept_paused_until
import now.getlinked.ui.resources.plan_kept_this
import now.getlinked.ui.resources.plan_manage
import now.getlinked.ui.resources.plan_manage_body
import now.getlinked.ui.resources.plan_mine
import now.getlinked.ui.resources.plan_pro
import now.getlinked.ui.resources.plan_restore
import now.getlinked.ui.resources.plan_restore_body
import now.getlinked.ui.resources.plan_title
import now.getlinked.ui.resources.plan_where
import now.getlinked.ui.resources.store_upgrade
import now.getlinked.ui.resources.store_upgrade_lead

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Account shown by every preview through PlanOn; the real page receives its account from the
 * caller.
 */
private val PreviewAccount = AccountUiState("alex.morgan@example.com", firstName = "Alex", fullName = "Alex Morgan")

/**
 * Your plan: a summary heading (framed by [FeatureBadge]), then the rows that can act — manage,
 * restore a purchase, kept devices, and delete account.
 */
@Composable
fun YourPlanPage(
    account: AccountUiState,
    onAccountEvent: (AccountEvent) -> Unit,
    onEvent: (PlanEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    paused: ThisDevicePaused? = null,
) {
    // Spacing tokens, read once and reused for the padding and the gaps between sections.
    val spacing = LinkTheme.spacing
    val plan = currentPlan()
    val sells = LocalStoreSells.current
    // Set to true after the delete event is sent, passed to DeleteAccountHost, and set back to
    // false only through the lambda given to that host.
    var deleting by remember { mutableStateOf(false) }
    // Set to true by the "Your plan" row and back to false by the sheet's events; the sheet also
    // needs plan.pro before it is composed.
    var showingPlan by remember { mutableStateOf(false) }

    PageScaffold(title = stringResource(Res.string.plan_title), onBack = onBack, modifier = modifier) { padding ->
        Box(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentAlignment = Alignment.TopCenter,
        ) {
            // widthIn caps the column on wide screens and the Box centres it at the top. Scrolling
            // comes before padding, so the padding scrolls with the content instead of framing a
            // fixed viewport.
            Column(
                modifier = Modifier.widthIn(max = LinkSizes.phonePageMax).fillMaxSize()
                    .verticalScroll(rememberScrollState()).padding(spacing.s4),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(spacing.s5),
            ) {
                PlanHeading(plan)
                // "Your plan" opens the whole-plan sheet in place.
                PlanRows(plan, sells, paused, onEvent, onMyPlan = { showingPlan = true })
                Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(spacing.s1)) {
                    // The click sends DeleteAccount and then sets the local flag, so the event
                    // goes out before DeleteAccountHost sees deleting as true.
                    DangerTextButton(
                        text = stringResource(Res.string.account_delete),
                        onClick = { onAccountEvent(AccountEvent.DeleteAccount); deleting = true },
                        modifier = Modifier.testTag("e2e:account.delete"),
                    )
                    // The note under the delete button appears only when the store sells; with
                    // sells false, PlanRows shows its own plan_where note instead.
                    if (sells) {
                        Text(
                            stringResource(Res.string.plan_delete_note),
                            style = MaterialTheme.typography.bodySmall,
                            color = LinkTheme.colors.text2,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }

    // This can only become true through the "Your plan" row, which PlanRows shows only when sells
    // and plan.pro both hold.
    if (showingPlan && plan.pro) {
        val openStore = LocalOpenStore.current
        val restore = LocalRestorePurchases.current
        // stringResource is composable, so the label is read here; the onEvent lambda below is not
        // composable and cannot call it.
        val upgrade = stringResource(Res.string.store_upgrade_lead)
        MyPlanSheet(
            plan = plan,
            onEvent = { event ->
                when (event) {
                    // Manage leaves the sheet open and forwards the product id. The other actions
                    // close the sheet before calling a store callback, and the ?. calls skip that
                    // callback when its local is null.
                    MyPlanEvent.Manage -> onEvent(PlanEvent.ManageRenewal(plan.productId))
                    // canSwitch is false when openStore is null, so this branch's null check only
                    // matters if the sheet emits SwitchToOnce anyway.
                    MyPlanEvent.SwitchToOnce -> { showingPlan = false; openStore?.invoke(StoreRequest(upgrade)) }
                    MyPlanEvent.Restore -> { showingPlan = false; restore?.invoke() }
                    MyPlanEvent.Close -> showingPlan = false
                }
            },
            canSwitch = openStore != null,
        )
    }

    // Composed on every pass whatever the flag's value; the trailing lambda is the only way
    // deleting is reset.
    DeleteAccountHost(account, deleting, onAccountEvent) { deleting = false }
}

/** The feature badge, the plan name, and its terms. */
@Composable
private fun PlanHeading(plan: PlanUiState) {
    val spacing = LinkTheme.spacing
    val openStore = LocalOpenStore.current
    // Read here because the PillButton click lambda below cannot call the composable
    // stringResource.
    val upgrade = stringResource(Res.string.store_upgrade_lead)
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
        // The badge is always the Pro feature badge, on free plans too; only the name and body
        // text below change with plan.pro.
        FeatureBadge(Feature.Pro, size = LinkSizes.featureBadgeLarge)
        Text(
            stringResource(if (plan.pro) Res.string.plan_pro else Res.string.plan_free),
            style = MaterialTheme.typography.headlineSmall,
            modifier = Modifier.testTag(if (plan.pro) "e2e:plan.name.pro" else "e2e:plan.name.free"),
            textAlign = TextAlign.Center,
        )
        if (plan.pro) {
            // listOfNotNull drops missing parts. A period text and price "£19.99" give "<period> ·
            // £19.99". A null period with price "£34.99" gives just "£34.99". If both are null the
            // result is empty and no terms line is drawn.
            val terms = listOfNotNull(plan.periodText(), plan.price).joinToString(" · ")
            if (terms.isNotEmpty()) Text(terms, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
            // For Pro the renewal line is always shown, even when the terms line above is skipped.
            Text(plan.renewal(), style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2, textAlign = TextAlign.Center)
        } else {
            Text(
                stringResource(Res.string.plan_free_body),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
                textAlign = TextAlign.Center,
            )
            // With no store callback provided, a free plan shows only its name and body text.
            if (openStore != null) {
                PillButton(
                    stringResource(Res.string.store_upgrade),
                    { openStore(StoreRequest(upgrade)) },
                    Modifier.testTag("e2e:account.upgrade"),
                    PillStyle.Primary,
                )
            }
        }
    }
}

/** The actionable rows; when the store doesn't sell, a note explains where the plan lives. */
@Composable
private fun PlanRows(plan: PlanUiState, sells: Boolean, paused: ThisDevicePaused?, onEvent: (PlanEvent) -> Unit, onMyPlan: () -> Unit) {
    val openStore = LocalOpenStore.current
    val restore = LocalRestorePurchases.current
    val upgrade = stringResource(Res.string.store_upgrade_lead)
    // Rows are added in a fixed order: plan or upgrade row, manage, devices, then restore. Each
    // item block receives its shape from SegmentedList.
    SegmentedList {
        // The else-if makes the first slot one of three cases. Sells and Pro gives the "Your plan"
        // row, which opens the sheet. Sells with a free plan and a store callback gives the
        // change-plan row. Otherwise, including whenever sells is false, neither row is shown.
        if (sells && plan.pro) item { shape ->
            SegmentRow(
                shape,
                stringResource(Res.string.plan_mine),
                Modifier.testTag("e2e:plan.mine"),
                plan.mineText(),
                onMyPlan,
                leading = { Icon(Icons.Filled.Star, contentDescription = null) },
                trailing = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null) },
            )
        }
        else if (sells && openStore != null) item { shape ->
            SegmentRow(
                shape,
                stringResource(Res.string.plan_change),
                subtitle = stringResource(Res.string.plan_change_body),
                onClick = { openStore(StoreRequest(upgrade)) },
                leading = { Icon(Icons.Filled.ShoppingCart, contentDescription = null) },
                trailing = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null) },
            )
        }
        // Shown only for subscription plans, and forwards the same ManageRenewal event as the
        // sheet's Manage action.
        if (sells && plan.subscription) item { shape ->
            SegmentRow(
                shape,
                stringResource(Res.string.plan_manage),
                subtitle = stringResource(Res.string.plan_manage_body),
                onClick = { onEvent(PlanEvent.ManageRenewal(plan.productId)) },
                leading = { Icon(Icons.Filled.Settings, contentDescription = null) },
                trailing = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null) },
            )
        }
        // Pro shows a plain devices row; free shows which device is kept, and can choose when paused without a date.
        item { shape ->
            if (plan.pro) SegmentRow(
                shape,
                stringResource(Res.string.plan_devices),
                subtitle = stringResource(Res.string.plan_devices_pro),
                leading = { Icon(Icons.Filled.Phone, contentDescription = null) },
            )
            else SegmentRow(
                shape,
                title = stringResource(Res.string.plan_kept),
                subtitle = when {
                    // Subtitle cases: not paused, paused with a next date, and paused with no
                    // date. Only the last makes the row clickable, with a trailing arrow, and
                    // emits ChooseDevices.
                    paused == null -> stringResource(Res.string.plan_kept_this)
                    // paused is a parameter, so the smart cast lets nextOn be passed straight in
                    // as the format argument.
                    paused.nextOn != null -> stringResource(Res.string.plan_kept_paused_until, paused.nextOn)
                    else -> stringResource(Res.string.plan_kept_paused)
                },
                onClick = if (paused != null && paused.nextOn == null) { { onEvent(PlanEvent.ChooseDevices) } } else null,
                leading = { Icon(Icons.Filled.Phone, contentDescription = null) },
                trailing = if (paused != null && paused.nextOn == null) {
                    { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null) }
                } else null,
            )
        }
        // The restore callback is used directly as the click handler, so tapping the row calls it
        // with no event in between.
        if (sells && restore != null) item { shape ->
            SegmentRow(
                shape,
                stringResource(Res.string.plan_restore),
                subtitle = stringResource(Res.string.plan_restore_body),
                onClick = restore,
                leading = { Icon(Icons.Filled.Refresh, contentDescription = null) },
            )
        }
    }
    // This note sits outside the SegmentedList, in the caller's Column, and appears when sells is
    // false, which is also when the plan, change, manage and restore rows are all hidden.
    if (!sells) Text(stringResource(Res.string.plan_where), style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2, textAlign = TextAlign.Center)
}

/** A yearly Pro subscription that renews, for the previews. */
private val previewPro = PlanUiState(true, OfferPeriod.Year, "£19.99", until = "3 Nov 2027", renews = true, productId = "pro_yearly")

/** Previews the page on [screen] with the plan and store locals provided. */
@Composable
private fun PlanOn(screen: PreviewScreen, plan: PlanUiState, sells: Boolean = true, paused: ThisDevicePaused? = null) =
    PreviewOnScreen(screen, false) {
        // The entitlement follows the plan.
        val entitlement = if (plan.pro) LocalEntitlement.current else Entitlement.free
        // Both store callbacks are non-null no-ops, so the previews show the upgrade button, the
        // change-plan row and the restore row wherever sells and the plan allow.
        CompositionLocalProvider(
            LocalPlan provides plan,
            LocalEntitlement provides entitlement,
            LocalStoreSells provides sells,
            LocalOpenStore provides {},
            LocalRestorePurchases provides {},
        ) {
            // paused is passed through unchanged; the account and every callback are fixed preview
            // values.
            YourPlanPage(PreviewAccount, onAccountEvent = {}, onEvent = {}, onBack = {}, paused = paused)
        }
    }

/**
 * A renewing yearly Pro plan on the fold's cover screen.
 */
@Preview @Composable private fun YourPlanProPreview() = PlanOn(PreviewScreen.FoldCover, previewPro)
/**
 * The same plan with renews set to false, so the renewal line shows its non-renewing text.
 */
@Preview @Composable private fun YourPlanRenewalOffPreview() = PlanOn(PreviewScreen.FoldCover, previewPro.copy(renews = false))
// A Pro plan whose period and price are unknown.
@Preview @Composable private fun YourPlanProUnknownTermsPreview() =
    PlanOn(PreviewScreen.FoldCover, PlanUiState(true, until = "3 Nov 2027"))
/**
 * A one-time Pro purchase with only a price.
 */
@Preview @Composable private fun YourPlanLifetimePreview() =
    PlanOn(PreviewScreen.FoldCover, PlanUiState(true, period = OfferPeriod.Once, price = "£34.99"))
/**
 * The free heading with no pause; the devices row shows the plan_kept_this subtitle.
 */
@Preview @Composable private fun YourPlanFreePreview() = PlanOn(PreviewScreen.FoldCover, PlanUiState(false))
/**
 * A paused device built from ThisDevicePaused's defaults, so the devices row's subtitle and click
 * depend on that type's default nextOn.
 */
@Preview @Composable private fun YourPlanFreePausedPreview() =
    PlanOn(PreviewScreen.FoldCover, PlanUiState(false), paused = ThisDevicePaused())
/**
 * sells is false, so the action rows and the delete note are hidden and the plan_where note
 * appears.
 */
@Preview @Composable private fun YourPlanDirectPreview() = PlanOn(PreviewScreen.FoldCover, previewPro, sells = false)
/**
 * The same Pro plan at a small phone size, to check width and scrolling.
 */
@Preview @Composable private fun YourPlanOnSmallPhonePreview() = PlanOn(PreviewScreen.SmallPhone, previewPro)
/**
 * The same Pro plan on the fold's inner screen, where the column's width cap applies.
 */
@Preview @Composable private fun YourPlanOnFoldInnerPreview() = PlanOn(PreviewScreen.FoldInner, previewPro)
/**
 * The same Pro plan in phone landscape, where the content scrolls vertically.
 */
@Preview @Composable private fun YourPlanOnPhoneLandscapePreview() = PlanOn(PreviewScreen.PhoneLandscape, previewPro)
