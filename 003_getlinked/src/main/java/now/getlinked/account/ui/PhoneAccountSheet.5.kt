package now.getlinked.account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Devices
import androidx.compose.material.icons.outlined.DevicesOther
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chevron
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.googlehome.ui.GoogleHomeSegmentRow
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.PlanUiState
import now.getlinked.store.ui.StoreRequest
import now.getlinked.store.ui.currentPlan
import now.getlinked.store.ui.summary
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_devices_none
import now.getlinked.ui.resources.account_devices_row
import now.getlinked.ui.resources.account_devices_summary
import now.getlinked.ui.resources.account_plan_lead
import now.getlinked.ui.resources.account_plan_row
import now.getlinked.ui.resources.store_upgrade
import now.getlinked.ui.resources.your_devices_title

/**
 * The Plan/Devices segmented list used by both account layouts. The "Your devices" and
 * "Google Home" segments appear only when [AccountUiState.yourDevices] and
 * [AccountUiState.googleHome] are present.
 */
@Composable
private fun AccountRows(
  state: AccountUiState,
  onPlan: () -> Unit,
  onManageDevices: () -> Unit,
  onRemove: (() -> Unit)?,
  onChooseDevices: () -> Unit,
  onGoogleHome: () -> Unit,
  highlightGoogleHome: Boolean,
) {
  val macs = state.devices
  SegmentedList {
    item { shape ->
      PlanRow(currentPlan(), shape, onPlan)
    }
    item { shape ->
      SegmentRow(
        shape = shape,
        title = stringResource(Res.string.account_devices_row),
        summary = if (macs.isEmpty()) {
          stringResource(Res.string.account_devices_none)
        } else {
          // The empty check looks at the devices list, but the count comes from linkedCount, which
          // is passed both to choose the plural form and as the number in the text.
          pluralStringResource(Res.plurals.account_devices_summary, state.linkedCount, state.linkedCount)
        },
        onClick = onManageDevices,
        leading = { Icon(Icons.Outlined.Devices, contentDescription = null) },
        trailing = { Chevron() },
      )
    }
    // The segment count varies from two to four. The plan and devices rows are always present, and
    // these two are added only when their state is non-null.
    state.yourDevices?.let { devices ->
      item { shape ->
        SegmentRow(
          shape = shape,
          title = stringResource(Res.string.your_devices_title),
          modifier = Modifier.testTag("e2e:account.yourDevices"),
          summary = devices.summary(),
          onClick = onChooseDevices,
          leading = { Icon(Icons.Outlined.DevicesOther, contentDescription = null) },
          trailing = { Chevron() },
        )
      }
    }
    state.googleHome?.let { home ->
      item { shape ->
        GoogleHomeSegmentRow(home, shape, onGoogleHome, highlightGoogleHome)
      }
    }
  }
}

/**
 * The Link-plan segmented row. A free account gets an upgrade pill when a store opener is
 * available; otherwise the row ends in a chevron.
 */
@Composable
fun PlanRow(
  plan: PlanUiState,
  shape: Shape,
  onPlan: () -> Unit,
) {
  // A null opener means no store is available, so even a free plan falls back to the chevron.
  val openStore = LocalOpenStore.current
  // Resolved here rather than in the pill's onClick, because stringResource is composable and that
  // callback is not.
  val lead = stringResource(Res.string.account_plan_lead)
  SegmentRow(
    shape = shape,
    title = stringResource(Res.string.account_plan_row),
    summary = plan.summary(),
    onClick = onPlan,
    modifier = Modifier.testTag("e2e:account-plan-row"),
    trailing = {
      if (!plan.pro && openStore != null) {
        // Shown only for a non-pro plan. The row itself still calls onPlan, so the pill opens the
        // store and the rest of the row opens the plan.
        PillButton(
          text = stringResource(Res.string.store_upgrade),
          onClick = { openStore(StoreRequest(lead)) },
          modifier = Modifier.testTag("e2e:account.upgrade"),
          style = PillStyle.Tonal,
          height = LinkTheme.density.smallControl,
        )
      } else {
        Chevron()
      }
    },
  )
}

/** Preview of the phone account sheet at touch density. */
@Composable
private fun SheetPreview(state: AccountUiState) {
  // Touch density decides the smallControl height used by the upgrade pill.
  LinkTheme(LinkDensity.Touch) {
    Box(
      Modifier.fillMaxWidth().background(LinkTheme.colors.canvas).padding(horizontal = 6.dp, vertical = 12.dp),
      contentAlignment = Alignment.Center,
    ) {
      // Every callback is a no-op, so the preview renders without navigating or opening the store.
      PhoneAccountSheet(state = state, onDismiss = {}, openStore = { _ -> }, onOpenPlan = {}, onManageDevices = {})
    }
  }
}
