package now.getlinked.account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme

/**
 * Account body for a phone sheet. Only onRemove is required; every other callback defaults to a
 * no-op.
 */
@Composable
public fun PhoneAccountContent(
    state: AccountUiState,
    onRemove: () -> Unit,
    modifier: Modifier = Modifier,
    onManageDevices: () -> Unit = {},
    onPlan: () -> Unit = {},
    onChooseDevices: () -> Unit = {},
    sideBySide: Boolean = false,
    onGoogleHome: () -> Unit = {},
    highlightGoogleHome: Boolean = false,
) {
    val s = LinkTheme.spacing
    // The body fills the sheet width.
    val column = modifier
        .fillMaxWidth()
        .padding(start = s.s4, top = 0.dp, end = s.s4, bottom = s.s6)
    // In the row, the shorter column is centred vertically against the taller one.
    if (sideBySide) {
        // Two equally weighted columns side by side.
        Row(
            modifier = column,
            horizontalArrangement = Arrangement.spacedBy(s.s4),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each child gets a fresh Modifier, so the caller's modifier and the padding apply
            // once, to the outer container only.
            AccountColumn(modifier = Modifier.weight(1f)) { PhonePlanSummary(state = state) }
            AccountColumn(modifier = Modifier.weight(1f)) {
                PhoneConsole(
                    state = state,
                    onPlan = onPlan,
                    onManageDevices = onManageDevices,
                    onRemove = onRemove,
                    onChooseDevices = onChooseDevices,
                    onGoogleHome = onGoogleHome,
                    highlightGoogleHome = highlightGoogleHome,
                )
            }
        }
    } else {
        // The stacked layout shows only the console. The plan summary appears only when sideBySide
        // is true.
        AccountColumn(modifier = column) {
            PhoneConsole(
                state = state,
                onPlan = onPlan,
                onManageDevices = onManageDevices,
                onRemove = onRemove,
                onChooseDevices = onChooseDevices,
                onGoogleHome = onGoogleHome,
                highlightGoogleHome = highlightGoogleHome,
            )
        }
    }
}
