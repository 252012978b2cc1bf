package now.getlinked.display.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.SmallFilledButton
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_info
import now.getlinked.designsystem.resources.ic_settings
import now.getlinked.link.ui.ThisDevicePaused
import now.getlinked.link.ui.shutdown.LocalLinkShutDown
import now.getlinked.link.ui.shutdown.ShutDownBanner
import now.getlinked.link.ui.shutdown.ShutDownEvent
import now.getlinked.link.ui.shutdown.ShutDownPowerButton
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.offline.ui.OfflineEvent
import now.getlinked.offline.ui.OfflineHome
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_settings
import now.getlinked.ui.resources.action_about
import now.getlinked.ui.resources.cameras_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The device's home screen: the power / settings / cameras / about chrome pinned to the top end,
 * and below it either the paused notice or the scrolling content (the shut-down banner while the
 * display is off, otherwise the offline home, followed by the state's sections).
 *
 * @param paused When set, a centered paused notice card is shown instead of the scrolling content.
 * Null when not paused.
 * @param onChoose Action of the paused notice; used only when [paused] is set.
 * @param tv Passed on to the state's sections.
 * @param onCameras When null, no cameras button is shown.
 */
@Composable
fun WaitingScreen(
    state: WaitingUiState,
    onSettings: () -> Unit,
    onAbout: () -> Unit,
    modifier: Modifier = Modifier,
    onExtend: (() -> Unit)? = {},
    onClose: (() -> Unit)? = {},
    onConnect: (() -> Unit)? = {},
    onControlMac: (() -> Unit)? = null,
    onConnectMac: ((String) -> Unit)? = { _ -> },
    onExtendMac: ((String) -> Unit)? = {_ -> },
    onControlOtherMac: ((String) -> Unit)? = null,
    onForgetPin: (() -> Unit)? = {},
    onDisconnect: (() -> Unit)? = null,
    onDisconnectMac: ((String) -> Unit)? = null,
    onCameras: (() -> Unit)? = null,
    onTerminalMac: (() -> Unit)? = null,
    onTerminalOtherMac: ((String) -> Unit)? = null,
    paused: ThisDevicePaused? = null,
    onChoose: (() -> Unit)? = {},
    tv: Boolean = false,
    offline: OfflineHomeUiState? = null,
    onOffline: ((OfflineEvent) -> Unit)? = { e -> },
    shutDown: ShutDownUiState? = null,
    onShutDown: ((ShutDownEvent) -> Unit)? = { e -> },
) {
    val spacing = LinkTheme.spacing
    // True only when a shut-down state is given and reports off; a null shutDown counts as on, so
    // the offline home shows and the banner does not.
    val shutDownOff = shutDown?.off == true
    // The chrome row and the content share this Box, so the content below has to keep clear of the
    // row by its own top padding.
    Box(
        modifier = modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeUi)
            .padding(spacing.s6),
    ) {
        // Chrome pinned to the top end: power button, settings, cameras and about.
        Row(
            modifier = Modifier.align(Alignment.TopEnd),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The power button appears whenever a shut-down state exists, whether or not the
            // display is off, and comes first so it sits furthest from the top end.
            shutDown?.let { ShutDownPowerButton(it, onShutDown, darkIcons = false) }
            PillButton(
                stringResource(Res.string.action_settings),
                onClick = onSettings,
                style = PillStyle.Elevated,
                icon = painterResource(DesignRes.drawable.ic_settings),
            )
            // The cameras launcher, only when one is provided.
            onCameras?.let {
                IconPillButton(
                    painterResource(DesignRes.drawable.ic_camera),
                    stringResource(Res.string.cameras_title),
                    onClick = it,
                    style = PillStyle.Elevated,
                )
            }
            IconPillButton(
                painterResource(DesignRes.drawable.ic_info),
                stringResource(Res.string.action_about),
                onClick = onAbout,
                style = PillStyle.Elevated,
            )
        }
        // The paused notice takes precedence over everything below the chrome: while paused,
        // neither the shut-down banner, the offline home nor the state's sections are composed,
        // but the chrome stays usable.
        if (paused != null) {
            // Centered paused notice.
            TonalCard(
                modifier = Modifier
                    .align(Alignment.Center)
                    .widthIn(max = LinkSizes.dialogWidth),
                contentPadding = PaddingValues(spacing.s5),
            ) {
                Spacer(Modifier.height(spacing.s4))
                Text(
                    stringResource(paused.title),
                    style = LinkTheme.typography.titleLarge,
                    color = LinkTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                )
                val sub = paused.subtitle
                // A null or empty subtitle drops both the text and its spacer, so no stray gap is
                // left above the error or actions.
                if (!sub.isNullOrEmpty()) {
                    Spacer(Modifier.height(spacing.s2))
                    Text(
                        sub,
                        style = LinkTheme.typography.labelLarge,
                        color = LinkTheme.colors.textSecondary,
                        textAlign = TextAlign.Center,
                    )
                }
                val err = paused.error
                // Same rule as the subtitle; the error uses the error colour to set it apart.
                if (!err.isNullOrEmpty()) {
                    Spacer(Modifier.height(spacing.s2))
                    Text(
                        err,
                        style = LinkTheme.typography.labelLarge,
                        color = LinkTheme.colors.error,
                        textAlign = TextAlign.Center,
                    )
                }
                // With no actions, the row and its leading spacer are left out entirely.
                if (paused.actions.isNotEmpty()) {
                    Spacer(Modifier.height(spacing.s4))
                    Row(horizontalArrangement = Arrangement.spacedBy(spacing.s2)) {
                        // A null onChoose leaves every action button with an empty click.
                        paused.actions.forEach { action ->
                            SmallFilledButton(
                                label = stringResource(action.label),
                                onClick = onChoose ?: {},
                            )
                        }
                    }
                }
            }
        } else {
            // Scrollable content, starting below the top chrome.
            val contentModifier = Modifier
                .fillMaxSize()
                .padding(top = LinkTheme.density.control + spacing.s2)
                .wrapContentHeight(Alignment.CenterVertically)
                .verticalScroll(rememberScrollState())
                .padding(spacing.s4)
            // The top padding of control height plus s2 keeps the content below the chrome row;
            // wrapContentHeight centers short content, and once it grows past the space the scroll
            // state takes over.
            Column(modifier = contentModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                // shutDownOff already implies shutDown is non-null; the extra check gives the
                // compiler a non-null shutDown for the banner call.
                if (shutDownOff && shutDown != null) {
                    ShutDownBanner(shutDown, onShutDown, Modifier.widthIn(max = LinkSizes.dialogWidth).padding(bottom = spacing.s4))
                }
                // While the display is off the shut-down banner takes the offline home's place.
                if (!shutDownOff) OfflineHome(offline, onOffline, Modifier.widthIn(max = LinkSizes.dialogWidth).padding(bottom = spacing.s4))
                // Descendants of the state's sections read the off flag from this local instead of
                // having it threaded through every call.
                CompositionLocalProvider(
                    LocalLinkShutDown provides shutDownOff,
                ) {
                    // The callbacks are passed on as nullable as received, so a null one reaches
                    // the sections unchanged.
                    WaitingContent(
                        state = state,
                        off = shutDownOff,
                        onExtend = onExtend,
                        onClose = onClose,
                        onConnect = onConnect,
                        onControlMac = onControlMac,
                        onForgetPin = onForgetPin,
                        onConnectMac = onConnectMac,
                        onExtendMac = onExtendMac,
                        onControlOtherMac = onControlOtherMac,
                        onDisconnect = onDisconnect,
                        onDisconnectMac = onDisconnectMac,
                        onTerminalMac = onTerminalMac,
                        onTerminalOtherMac = onTerminalOtherMac,
                        tv = tv,
                    )
                }
            }
        }
    }
}
