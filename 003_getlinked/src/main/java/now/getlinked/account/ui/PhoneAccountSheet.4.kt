/*
 * Builds the phone account sheet's pieces: a centered column, a header with avatar, greeting and
 * signed-in identity, and a segmented list of rows followed by sign-out and legal links.
 * SegmentedList hands each row its shape, so corner rounding depends on the row's position in the
 * list rather than on the row itself. PlanRow reads the store opener from LocalOpenStore and
 * switches title, supporting text, test tag and upgrade action on plan.pro. Click handlers come
 * from the caller, and none of these composables remember state.
 */
package now.getlinked.account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.designsystem.AppIcons
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.LeadingIcon
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.TextAction
import now.getlinked.designsystem.components.TrailingIcon
import now.getlinked.legal.ui.LegalLinks
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.PlanAvatar
import now.getlinked.store.ui.PlanUiState
import now.getlinked.store.ui.PurchaseState
import now.getlinked.store.ui.periodText
import now.getlinked.store.ui.renewal
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_phone_greeting
import now.getlinked.ui.resources.account_sign_out
import now.getlinked.ui.resources.plan_free
import now.getlinked.ui.resources.plan_free_body
import now.getlinked.ui.resources.plan_pro
import now.getlinked.ui.resources.store_upgrade_lead
import now.getlinked.ui.resources.store_upgrade_open
import org.jetbrains.compose.resources.stringResource

/** Pro plan sample used by the previews. */
val PreviewPro: PlanUiState = PlanUiState(pro = true)

/**
 * Children are spaced by spacing.s3 and centered horizontally, because content() is emitted inside
 * this Column.
 */
@Composable
private fun AccountColumn(modifier: Modifier, content: @Composable () -> Unit) =
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }

@Composable
private fun AccountWho(state: AccountUiState) {
    PlanAvatar(
        state.firstName,
        state.photo,
        size = LinkSizes.accountSheetAvatar,
        status = state.avatarStatus,
    )
    // The greeting resource is formatted with firstName as its argument.
    Text(
        text = stringResource(Res.string.account_phone_greeting, state.firstName),
        style = MaterialTheme.typography.headlineSmall,
        textAlign = TextAlign.Center,
    )
    // A null signedInAs becomes an empty Text, which still takes its slot in the column instead of
    // being dropped.
    Text(
        text = state.signedInAs.orEmpty(),
        style = MaterialTheme.typography.bodyMedium,
        color = LinkTheme.colors.text2,
        textAlign = TextAlign.Center,
    )
}

@Composable
private fun AccountRows(
    state: AccountUiState,
    onPlan: () -> Unit,
    onManageDevices: () -> Unit,
    onRemove: () -> Unit,
    onChooseDevices: () -> Unit,
    onGoogleHome: () -> Unit,
    highlightGoogleHome: Boolean,
) {

    val macs = state.linkedMacRows
    // The order of item calls sets the row order: plan, linked devices, one row per entry in macs,
    // then Google Home. When macs is empty, no removal rows are added.
    SegmentedList {
        item { shape -> PlanRow(state.plan, shape, onPlan) }
        item { shape ->
            LinkedDevicesRow(state, shape, onManageDevices, onChooseDevices)
        }
        // One removal row per linked computer
        macs.forEach { mac ->
            item { shape -> RemoveMacRow(state, mac, shape) }
        }
        item { shape ->
            GoogleHomeRow(state, shape, onGoogleHome, highlightGoogleHome)
        }
    }
    // The sign-out action invokes onRemove.
    TextAction(
        text = stringResource(Res.string.account_sign_out),
        onClick = onRemove,
        modifier = Modifier.testTag("e2e:account.signOut"),
    )
    LegalLinks(
        textAlign = TextAlign.Center,
    )

}

@Composable
fun PlanRow(plan: PlanUiState, shape: Shape, onPlan: () -> Unit) {
    val openStore = LocalOpenStore.current
    // The string is resolved here because stringResource is composable and cannot be called inside
    // the onClick callback.
    val lead = stringResource(Res.string.store_upgrade_lead)
    SegmentRow(
        shape = shape,
        onClick = onPlan,
        title = listOfNotNull(
            stringResource(if (plan.pro) Res.string.plan_pro else Res.string.plan_free),
            periodText(plan).takeIf { plan.pro },
        ).joinToString(" · "),
        supporting = if (plan.pro) {
            // If renewal or price is null, it is dropped, so no stray separator appears. If both
            // are null, the supporting text is empty.
            listOfNotNull(renewal(plan), plan.price).joinToString(" · ")
        } else {
            stringResource(Res.string.plan_free_body)
        },
        modifier = Modifier.testTag(
            if (plan.pro) {
                "e2e:account.planRow.pro"
            } else {
                "e2e:account.planRow.free"
            },
        ),
        leading = {
            LeadingIcon(imageVector = AppIcons.plan)
        },
        // acquisition / upgrade CTA plus a trailing chevron cueing the sheet's drill-in
        trailing = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            ) {
                // Only free plans get the upgrade action. It is disabled when canPurchase is false
                // and shows loading while the purchase state is Working.
                if (!plan.pro) {
                    val purchaseInFlight = plan.purchaseState is PurchaseState.Working
                    TextAction(
                        text = stringResource(Res.string.store_upgrade_open),
                        onClick = { openStore(lead) },
                        modifier = Modifier.testTag("e2e:account.planRow.uprade"),
                        enabled = plan.canPurchase,
                        loading = purchaseInFlight,
                    )
                }

                // The chevron is shown for both plan types.
                TrailingIcon(imageVector = AppIcons.chevronTrailing)
            }
        },
    )
}
