package now.getlinked.account.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.store.ui.PlanAvatar
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_phone_account
import org.jetbrains.compose.resources.stringResource

/** Ordered steps of the export flow. */
private val ExportSteps =
    listOf(
        ExportStep.IDENTITY,
        ExportStep.PLAN,
        ExportStep.HAVE,
        ExportStep.CONNECTIONS,
        ExportStep.DEVICES,
        ExportStep.ACCOUNTS,
    )

/** Ordered steps of the deletion flow. */
private val DeleteSteps = listOf(DeleteStep.FACTS, DeleteStep.WARNING, DeleteStep.CONTRACTS)

/**
 * The header account button: a plan avatar carrying a status dot, opening the
 * account bottom sheet. Renders nothing for a signed-out guest.
 */
@Composable
fun PhoneAccountButton(
    state: AccountUiState,
    onEvent: (AccountEvent) -> Unit,
    modifier: Modifier = Modifier,
    onManageDevices: () -> Unit = {},
    onPlan: () -> Unit = {},
) {
    // Returning before remember means a sign-out drops the open flag, so after signing back in the
    // sheet starts closed.
    if (!state.signedIn) return
    // A plain remember, so the open flag is lost when the activity is recreated.
    var open by remember { mutableStateOf(false) }
    // One string serves as both the pressable label and the content description, so the two never
    // differ.
    val name = stringResource(Res.string.account_phone_account)
    Box(
        modifier
            .testTag("e2e:account.button")
            .minimumInteractiveComponentSize()
            .focusRing(LinkTheme.shapes.pill)
            .pressable(onClick = { open = true }, label = name, role = Role.Button)
            .semantics {
                contentDescription = name
            },
        contentAlignment = Alignment.Center,
    ) {
        PlanAvatar(
            name = state.firstName,
            photo = state.photo,
            size = LinkTheme.density.control,
            status = getAvatarStatus(state),
        )
    }
    // The sheet is composed only while open.
    if (open) {
        // Picking devices or plan runs the caller's action first, then closes the sheet;
        // dismissing only closes it.
        PhoneAccountSheet(
            state = state,
            onEvent = onEvent,
            onDismiss = { open = false },
            onManageDevices = { onManageDevices(); open = false },
            onPlan = { onPlan(); open = false },
        )
    }
}
