/*
 * Shows the details of the user's Pro plan in a bottom sheet and turns taps on its buttons into
 * MyPlanEvent values. MyPlanSheet wraps MyPlanContent in a ModalSheet, and MyPlanContent takes its
 * rows from PlanTerms.details(plan), turning each one into a label and value with texts(). The
 * buttons are chosen from plan.subscription, plan.renews and canSwitch, and every action goes out
 * through onEvent. None of these composables keeps state of its own. mineText gives a one-line
 * summary built from the same PlanUiState, and the previews wrap variants of one base state in a
 * themed sheet frame.
 */
package now.getlinked.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.ModalSheet
import now.getlinked.designsystem.components.ModalSheetOn
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.store.presenters.PlanTerms
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.plan_annual
import now.getlinked.ui.resources.plan_detail_active
import now.getlinked.ui.resources.plan_detail_bought_with
import now.getlinked.ui.resources.plan_detail_cancelled
import now.getlinked.ui.resources.plan_detail_covers
import now.getlinked.ui.resources.plan_detail_google_play
import now.getlinked.ui.resources.plan_detail_never_expires
import now.getlinked.ui.resources.plan_detail_paid_once
import now.getlinked.ui.resources.plan_detail_plan
import now.getlinked.ui.resources.plan_detail_price
import now.getlinked.ui.resources.plan_detail_pro_until
import now.getlinked.ui.resources.plan_detail_renews
import now.getlinked.ui.resources.plan_detail_retrying
import now.getlinked.ui.resources.plan_detail_status
import now.getlinked.ui.resources.plan_detail_valid_until
import now.getlinked.ui.resources.plan_devices_pro
import now.getlinked.ui.resources.plan_mine_annual
import now.getlinked.ui.resources.plan_mine_monthly
import now.getlinked.ui.resources.plan_mine_once
import now.getlinked.ui.resources.plan_mine_renewal_off
import now.getlinked.ui.resources.plan_mine_weekly
import now.getlinked.ui.resources.plan_monthly
import now.getlinked.ui.resources.plan_pro
import now.getlinked.ui.resources.plan_resubscribe
import now.getlinked.ui.resources.plan_restore
import now.getlinked.ui.resources.plan_switch_once
import now.getlinked.ui.resources.plan_weekly
import now.getlinked.ui.resources.store_manage

/** Short summary of the user's own plan; renewal being off takes precedence over the period. */
@Composable
fun PlanUiState.mineText(): String = stringResource(
    when {
        // renews is compared with false, so only an explicit false takes this branch and a null
        // renews falls through to the period. For example, Year with renews null gives the annual
        // text, while Year with renews false gives the renewal-off text.
        renews == false -> Res.string.plan_mine_renewal_off
        period == OfferPeriod.Year -> Res.string.plan_mine_annual
        period == OfferPeriod.Month -> Res.string.plan_mine_monthly
        period == OfferPeriod.Week -> Res.string.plan_mine_weekly
        // Any period not matched above, such as OfferPeriod.Other, gets the generic Pro label
        // here, whereas texts() shows Other as paid once.
        period == OfferPeriod.Once -> Res.string.plan_mine_once
        else -> Res.string.plan_pro
    }
)

/**
 * The lambda handed to ModalSheet sends MyPlanEvent.Close, so the caller decides when the sheet
 * goes away. canSwitch is passed through unchanged.
 */
@Composable
fun MyPlanSheet(
    plan: PlanUiState,
    onEvent: (MyPlanEvent) -> Unit,
    canSwitch: Boolean = true,
) {
    ModalSheet({ onEvent(MyPlanEvent.Close) }) {
        MyPlanContent(plan, onEvent, canSwitch)
    }
}

/**
 * Kept apart from MyPlanSheet so that previews can draw the content without a real ModalSheet.
 * From top to bottom it shows a header, the detail rows and the action buttons.
 */
@Composable
fun MyPlanContent(
    plan: PlanUiState,
    onEvent: (MyPlanEvent) -> Unit,
    canSwitch: Boolean = true,
) {
    val spacing = LinkTheme.spacing
    // The testTag on the root lets UI tests find the sheet, and a matching tag is set on the
    // manage button.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("e2e:plan.sheet")
            .padding(spacing.s4),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The header shows the Pro badge and title whatever the plan state is.
        Column(
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            FeatureBadge(Feature.Pro)
            Text(
                stringResource(Res.string.plan_pro),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall,
            )
        }
        SegmentedList(Modifier.fillMaxWidth()) {
            // The rows and their order come only from PlanTerms.details. A new PlanDetail subtype
            // therefore also needs a branch in texts(). SegmentedList supplies each item's shape,
            // which goes straight to SegmentRow.
            PlanTerms.details(plan).forEach { detail ->
                item { shape ->
                    val (label, value) = detail.texts()
                    SegmentRow(shape) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                label,
                                color = LinkTheme.colors.text2,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            // weight(1f) gives the value all the width the label leaves over, and
                            // TextAlign.End pushes it to the right edge. The label keeps its
                            // natural width on the left.
                            Text(
                                value,
                                modifier = Modifier.weight(1f),
                                // Any status other than active is highlighted as a problem.
                                color = if (detail is PlanDetail.Status && detail.status != PlanStatus.Active) {
                                    LinkTheme.colors.danger
                                } else {
                                    LinkTheme.colors.onSurface
                                },
                                textAlign = TextAlign.End,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        }
                    }
                }
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(spacing.s1),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only subscriptions get the manage button and the switch offer. Any other plan, such
            // as the lifetime preview, shows only Restore.
            if (plan.subscription) {
                // The label reads resubscribe when renews is false and manage otherwise, including
                // when renews is null. Both labels send the same Manage event.
                PillButton(
                    stringResource(
                        if (plan.renews == false) Res.string.plan_resubscribe else Res.string.store_manage
                    ),
                    { onEvent(MyPlanEvent.Manage) },
                    Modifier
                        .fillMaxWidth()
                        .testTag("e2e:plan.manage"),
                    PillStyle.Primary,
                )
                // canSwitch defaults to true, so callers must pass false to hide the SwitchToOnce
                // button.
                if (canSwitch) {
                    PillButton(
                        stringResource(Res.string.plan_switch_once),
                        { onEvent(MyPlanEvent.SwitchToOnce) },
                        style = PillStyle.Ghost,
                    )
                }
            } else {
                // For non-subscriptions this is the only button, and it emits Restore.
                PillButton(
                    stringResource(Res.string.plan_restore),
                    { onEvent(MyPlanEvent.Restore) },
                    style = PillStyle.Ghost,
                )
            }
        }
    }
}

/**
 * Maps one detail to a pair of label and value. The when has no else branch, so the compiler
 * rejects a PlanDetail subtype that is left unhandled here. Price and date strings are shown
 * exactly as stored in the detail.
 */
@Composable
private fun PlanDetail.texts(): Pair<String, String> = when (this) {
    is PlanDetail.Plan -> stringResource(Res.string.plan_detail_plan) to stringResource(
        when (period) {
            OfferPeriod.Year -> Res.string.plan_annual
            OfferPeriod.Month -> Res.string.plan_monthly
            OfferPeriod.Week -> Res.string.plan_weekly
            // Once and Other both read as paid once. mineText treats Other differently, falling
            // back to the generic Pro label.
            OfferPeriod.Once, OfferPeriod.Other -> Res.string.plan_detail_paid_once
        }
    )
    is PlanDetail.Price -> stringResource(Res.string.plan_detail_price) to price
    is PlanDetail.Renews -> stringResource(Res.string.plan_detail_renews) to date
    is PlanDetail.ProUntil -> stringResource(Res.string.plan_detail_pro_until) to date
    is PlanDetail.ValidUntil -> stringResource(Res.string.plan_detail_valid_until) to date
    // Uses the same label as ValidUntil, so a lifetime plan reads as a valid-until row with a
    // fixed never-expires value.
    PlanDetail.NeverExpires ->
        stringResource(Res.string.plan_detail_valid_until) to stringResource(Res.string.plan_detail_never_expires)
    is PlanDetail.Status -> stringResource(Res.string.plan_detail_status) to stringResource(
        when (status) {
            // This when also has no else branch, so every PlanStatus needs a text here. Non-active
            // statuses are also coloured as problems by MyPlanContent.
            PlanStatus.Active -> Res.string.plan_detail_active
            PlanStatus.Cancelled -> Res.string.plan_detail_cancelled
            PlanStatus.PaymentRetrying -> Res.string.plan_detail_retrying
        }
    )
    // A fixed pair that carries no data from the detail.
    PlanDetail.BoughtWithGooglePlay ->
        stringResource(Res.string.plan_detail_bought_with) to stringResource(Res.string.plan_detail_google_play)
    PlanDetail.Covers ->
        stringResource(Res.string.plan_detail_covers) to stringResource(Res.string.plan_devices_pro)
}

/**
 * The base state for the previews. The other previews change one field of it with copy(), so their
 * differences come from that field alone.
 */
val PreviewYearly = PlanUiState(
    pro = true,
    period = OfferPeriod.Year,
    price = "£25.99",
    until = "3 Nov 2027",
    renews = true,
    productId = "pro_year",
)

/**
 * Copies the sheet's look without a real ModalSheet: a phone-width column with the sheet
 * background and shape, a drag-handle bar, then the content. Its onEvent does nothing, so buttons
 * do nothing in previews.
 */
@Composable
private fun MyPlanPreview(plan: PlanUiState) {
    LinkTheme(LinkDensity.Touch) {
        Column(
            modifier = Modifier
                .width(LinkSizes.phonePreviewWidth)
                .background(LinkTheme.colors.well, LinkTheme.shapes.sheet),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A bar drawn as a drag handle, with a fixed size, a pill shape and a gap above and
            // below.
            Box(
                modifier = Modifier
                    .padding(vertical = LinkSizes.sheetHandleGap)
                    .size(LinkSizes.sheetHandle)
                    .background(LinkTheme.colors.text3, LinkTheme.shapes.pill),
            )
            MyPlanContent(plan = plan, onEvent = {})
        }
    }
}

/**
 * A renewing annual subscription in its normal state.
 */
@Preview
@Composable
private fun MyPlanYearlyPreview() = MyPlanPreview(PreviewYearly)

/**
 * With renews set to false, the manage button reads as resubscribe.
 */
@Preview
@Composable
private fun MyPlanRenewalOffPreview() =
    MyPlanPreview(PreviewYearly.copy(renews = false))

/**
 * Only sets paymentRetrying. The rows shown come from PlanTerms.details for that state.
 */
@Preview
@Composable
private fun MyPlanPaymentRetryingPreview() =
    MyPlanPreview(PreviewYearly.copy(paymentRetrying = true))

/**
 * No period, price or renews is given, so the PlanUiState defaults show how the sheet looks when
 * the terms are unknown.
 */
@Preview
@Composable
private fun MyPlanUnknownTermsPreview() =
    MyPlanPreview(PlanUiState(pro = true, until = "3 Nov 2027", productId = "pro_year"))

/**
 * A one-time purchase with a price but no until date or renews value.
 */
@Preview
@Composable
private fun MyPlanLifetimePreview() =
    MyPlanPreview(
        PlanUiState(
            pro = true,
            period = OfferPeriod.Once,
            price = "£34.99",
            productId = "pro_lifetime",
        )
    )

/**
 * Renders the same yearly state through ModalSheetOn on a small phone screen to check the layout
 * there.
 */
@Preview
@Composable
private fun MyPlanOnSmallPhonePreview() =
    ModalSheetOn(screen = PreviewScreen.SmallPhone) { MyPlanPreview(PreviewYearly) }

/**
 * The same check for a phone in landscape, where height is the tight dimension.
 */
@Preview
@Composable
private fun MyPlanOnPhoneLandscapePreview() =
    ModalSheetOn(screen = PreviewScreen.PhoneLandscape) { MyPlanPreview(PreviewYearly) }
