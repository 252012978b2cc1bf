package now.getlinked.install.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.WindowSurface
import now.getlinked.install.domain.InstallSource

/** Window size of the install screen; the height follows the content. */
val installWindowSize: DpSize = DpSize(width = 560.dp, height = Dp.Unspecified)

/** The Install window: the app card with its QR code and the Play Store / APK switch. */
@Composable
fun InstallScreen(
    state: InstallUiState,
    onEvent: (InstallSource) -> Unit,
    modifier: Modifier = Modifier,
) {
    WindowSurface(
        modifier = modifier,
        titleBarInset = LinkTheme.density.titleBarInset,
    ) {
        InstallAppCard(
            state = state,
            onSourceSelected = onEvent,
            modifier = Modifier.fillMaxWidth().padding(LinkTheme.density.windowPadding),
        )
    }
}
