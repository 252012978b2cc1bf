package now.getlinked.notifications.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.device_onboarding_turn_on
import org.jetbrains.compose.resources.stringResource

/**
 * The one line about notification access: a warning that access is needed and a quiet "turn on"
 * pill that calls [onOpen].
 */
@Composable
fun NotificationAccessLine(onOpen: () -> Unit) {
    // The content is the warning text, with the trailing "turn on" pill kept quiet and compact.
    ListRow(
        content = needAccessWarning,
        trailing = {
            PillButton(
                stringResource(Res.string.device_onboarding_turn_on),
                onOpen,
                style = PillStyle.Quiet,
                height = LinkTheme.density.smallControl,
            )
        },
    )
}
