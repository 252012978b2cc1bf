/*
 * Draws the screens and indicators that tell the local user a named viewer is using the camera,
 * the microphone or both. WatchNoticeScreen is a full-screen notice that either asks for consent
 * or confirms an active session. WatchEdgeTab is a small handle at the screen edge that expands
 * into a panel. WatchCapsule is a compact pill with a stop button. None of them holds state: the
 * caller passes the viewer name, the video and audio flags, the open state and the callbacks, and
 * must recompose with new values after onToggle, onStart, onStop or onKeep fires.
 */
package now.getlinked.remotecamera.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_microphone
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.watch_capsule_camera_suffix
import now.getlinked.ui.resources.watch_capsule_mic_suffix
import now.getlinked.ui.resources.watch_capsule_suffix
import now.getlinked.ui.resources.watch_notice_ask_body
import now.getlinked.ui.resources.watch_notice_ask_listen
import now.getlinked.ui.resources.watch_notice_ask_look
import now.getlinked.ui.resources.watch_notice_ask_title
import now.getlinked.ui.resources.watch_notice_body
import now.getlinked.ui.resources.watch_notice_body_camera
import now.getlinked.ui.resources.watch_notice_body_mic
import now.getlinked.ui.resources.watch_notice_camera
import now.getlinked.ui.resources.watch_notice_keep
import now.getlinked.ui.resources.watch_notice_mic
import now.getlinked.ui.resources.watch_notice_not_now
import now.getlinked.ui.resources.watch_notice_start
import now.getlinked.ui.resources.watch_notice_title
import now.getlinked.ui.resources.watch_stop
import now.getlinked.ui.resources.watch_tab_camera
import now.getlinked.ui.resources.watch_tab_open
import now.getlinked.ui.resources.watch_tab_talking

/**
 * Picks its title, body and button pair from the asking, video and audio flags. For example,
 * asking=true, video=false, audio=true gives the watch_notice_ask_listen title formatted with
 * viewer, the watch_notice_ask_body body, and Not now and Start buttons wired to onStop and
 * onStart.
 */
@Composable
fun WatchNoticeScreen(
    viewer: String,
    video: Boolean,
    audio: Boolean,
    asking: Boolean,
    onStart: () -> Unit,
    onStop: () -> Unit,
    onKeep: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LinkTheme.colors
    val spacing = LinkTheme.spacing
    // Background is drawn before the insets padding so the window colour also fills the system bar
    // areas. wrapContentHeight centres short content, and verticalScroll lets content taller than
    // the screen scroll, as on a small phone or in landscape. The final padding sits inside the
    // scroll, so it scrolls with the content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.window)
            .windowInsetsPadding(WindowInsets.safeUi)
            .wrapContentHeight(Alignment.CenterVertically)
            .verticalScroll(rememberScrollState())
            .padding(spacing.s6),
        verticalArrangement = Arrangement.spacedBy(spacing.s4, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The camera icon is shown whenever video is true, even when audio is also on. The
        // microphone icon appears only when video is false. The icon has no content description
        // because the title text carries the meaning.
        Box(
            modifier = Modifier
                .size(LinkSizes.pinTile)
                .background(colors.successTint, LinkTheme.shapes.pinTile),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(
                    if (video) DesignRes.drawable.ic_camera else DesignRes.drawable.ic_microphone,
                ),
                contentDescription = null,
                modifier = Modifier.size(LinkSpacing.s8),
                tint = colors.success,
            )
        }
        // Branch order matters: every asking case is caught before the non-asking ones. An asking
        // request without video always falls to watch_notice_ask_listen, whatever audio is.
        // Outside asking, the case video=false and audio=false still ends in the microphone title.
        val title = when {
            asking && video && audio -> stringResource(Res.string.watch_notice_ask_title, viewer)
            asking && video -> stringResource(Res.string.watch_notice_ask_look, viewer)
            asking -> stringResource(Res.string.watch_notice_ask_listen, viewer)
            video && audio -> stringResource(Res.string.watch_notice_title)
            video -> stringResource(Res.string.watch_notice_camera)
            else -> stringResource(Res.string.watch_notice_mic)
        }
        Text(
            text = title,
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        // While asking, the body ignores video, audio and viewer. The other bodies take viewer as
        // a format argument; for example, video=true, audio=false, asking=false picks
        // watch_notice_body_camera.
        val body = when {
            asking -> stringResource(Res.string.watch_notice_ask_body)
            video && audio -> stringResource(Res.string.watch_notice_body, viewer)
            video -> stringResource(Res.string.watch_notice_body_camera, viewer)
            else -> stringResource(Res.string.watch_notice_body_mic, viewer)
        }
        // Capping the width keeps long body lines from spreading across wide or landscape screens.
        Text(
            text = body,
            style = MaterialTheme.typography.bodyLarge,
            color = colors.text2,
            textAlign = TextAlign.Center,
            modifier = Modifier.widthIn(max = LinkSizes.pinPanel),
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            verticalAlignment = Alignment.Top,
        ) {
            // The decline button here and the Stop button in the else branch both call onStop, so
            // the caller gets the same event for refusing and for ending.
            if (asking) {
                PillButton(
                    text = stringResource(Res.string.watch_notice_not_now),
                    onClick = onStop,
                    style = PillStyle.Tonal,
                )
                PillButton(
                    text = stringResource(Res.string.watch_notice_start),
                    onClick = onStart,
                    style = PillStyle.Primary,
                )
            } else {
                PillButton(
                    text = stringResource(Res.string.watch_notice_keep),
                    onClick = onKeep,
                    style = PillStyle.Tonal,
                )
                PillButton(
                    text = stringResource(Res.string.watch_stop),
                    onClick = onStop,
                    style = PillStyle.Danger,
                )
            }
        }
    }
}

/**
 * Read once from LinkSizes when the file is initialised and shared by both states of WatchEdgeTab.
 */
private val TabPanel = LinkSizes.watchTabPanel
private val TabWidth = LinkSizes.watchTab.width
private val TabHeight = LinkSizes.watchTab.height

/**
 * The caller owns the open state. onToggle fires from the collapsed handle and from the viewer
 * name in the expanded panel, so the caller flips open in both cases. A null camera hides the
 * camera line, and talking false hides the talking line.
 */
@Composable
fun WatchEdgeTab(
    viewer: String,
    camera: String?,
    talking: Boolean,
    open: Boolean,
    onToggle: () -> Unit,
    onStop: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LinkTheme.colors
    val spacing = LinkTheme.spacing
    if (open) {
        // The shadow comes from the modifier using the lg shape, so the Surface's own elevations
        // are zero to avoid drawing a second shadow. The outer padding is applied first and leaves
        // room around the shadow.
        Surface(
            modifier = modifier
                .padding(spacing.s2)
                .shadow(spacing.s2, LinkTheme.shapes.lg),
            shape = LinkTheme.shapes.lg,
            color = colors.surfaceHigh,
            contentColor = colors.onSurface,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Column(
                modifier = Modifier
                    .padding(spacing.s4)
                    .widthIn(max = TabPanel),
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                // The viewer name doubles as the collapse control. It is kept to one ellipsised
                // line so a long name cannot grow past the panel width cap.
                Text(
                    text = viewer,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.pressable(role = Role.Button, onClick = onToggle),
                )
                // The camera label is passed as a format argument to watch_tab_camera.
                if (camera != null) {
                    Text(
                        text = stringResource(Res.string.watch_tab_camera, camera),
                        style = MaterialTheme.typography.bodyMedium,
                        color = colors.text2,
                    )
                }
                if (talking) {
                    Text(
                        text = stringResource(Res.string.watch_tab_talking),
                        style = MaterialTheme.typography.bodyMedium,
                        color = colors.text2,
                    )
                }
                PillButton(
                    text = stringResource(Res.string.watch_stop),
                    onClick = onStop,
                    style = PillStyle.Danger,
                )
            }
        }
    } else {
        // Collapsed: only a small handle at the edge, opened by tapping it
        val shape = LinkTheme.shapes.lg
        // The string is resolved here because stringResource is composable and cannot be called
        // inside the non-composable semantics block below.
        val action = stringResource(Res.string.watch_tab_open)
        // The tappable area is a full touch target, while the visible handle inside is smaller and
        // sits at the end edge. Clipping before pressable keeps the press indication inside the
        // shape. The content description gives screen readers a label, since the handle has no
        // text.
        Box(
            modifier = modifier.size(LinkSizes.touchTarget).clip(shape)
                .pressable(role = Role.Button, onClick = onToggle).semantics { contentDescription = action },
            contentAlignment = Alignment.CenterEnd,
        ) {
            Box(
                Modifier.width(TabWidth).height(TabHeight)
                    .background(colors.success, LinkTheme.shapes.pill),
            )
        }
    }
}

/**
 * Draws a single row in inverse colours: a status dot, the viewer name, a suffix for what is being
 * shared, and a stop button. The suffix follows the same order as the notice title: video with
 * audio, then video alone, then microphone for everything else.
 */
@Composable
fun WatchCapsule(
    viewer: String,
    video: Boolean,
    audio: Boolean,
    onStop: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val scheme = MaterialTheme.colorScheme
    val shape = LinkTheme.shapes.pill
    val type = MaterialTheme.typography.labelSmall
    // The outer padding leaves room for the shadow. The inner padding is narrow at the end so the
    // stop button sits close to the pill's rounded edge, while the wider start padding clears the
    // dot.
    Row(
        modifier = modifier
            .padding(LinkSpacing.s1_5)
            .shadow(LinkSpacing.s1_5, shape)
            .background(scheme.inverseSurface, shape)
            .padding(start = LinkSpacing.s2_5, end = LinkSpacing.s0_5, top = LinkSpacing.s0_5, bottom = LinkSpacing.s0_5),
        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The small dot uses the pill shape, which makes it round at this size.
        Box(Modifier.size(LinkSpacing.s1_5).background(LinkTheme.colors.success, shape))
        // Capping the name at half of pillTitle keeps the suffix and the stop button visible when
        // the name is long.
        Text(
            text = viewer,
            style = type,
            color = scheme.inverseOnSurface,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.widthIn(max = LinkSizes.pillTitle / 2),
        )
        Text(
            text = stringResource(
                when {
                    video && audio -> Res.string.watch_capsule_suffix
                    video -> Res.string.watch_capsule_camera_suffix
                    else -> Res.string.watch_capsule_mic_suffix
                },
            ),
            style = type,
            color = scheme.inverseOnSurface,
            maxLines = 1,
        )
        // Clip comes before background and pressable so both the fill and the press indication
        // follow the pill outline. The horizontal padding is applied last and only pads the label
        // inside the button.
        Box(
            modifier = Modifier
                .height(LinkSpacing.s5)
                .clip(shape)
                .background(scheme.errorContainer)
                .pressable(role = Role.Button, onClick = onStop)
                .focusRing(shape)
                .padding(horizontal = LinkSpacing.s2_5),
            contentAlignment = Alignment.Center,
        ) {
            // The label is limited to one line so the button keeps its fixed height.
            Text(
                text = stringResource(Res.string.watch_stop),
                style = type,
                color = scheme.onErrorContainer,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
        }
    }
}

/**
 * Covers the asking branch with microphone only, which selects the ask_listen title and the Not
 * now and Start buttons.
 */
@Preview(widthDp = 412, heightDp = 800)
@Composable
private fun WatchNoticeAskingPreview() {
    LinkTheme(density = LinkDensity.Touch) {
        WatchNoticeScreen("a client", video = false, audio = true, asking = true, onStart = {}, onStop = {}, onKeep = {})
    }
}

/**
 * Covers the active, non-asking state with camera and microphone, which shows the Keep and Stop
 * buttons.
 */
@Preview(widthDp = 412, heightDp = 800)
@Composable
private fun WatchNoticeOnPreview() {
    LinkTheme(density = LinkDensity.Touch) {
        WatchNoticeScreen("a client", video = true, audio = true, asking = false, onStart = {}, onStop = {}, onKeep = {})
    }
}

/**
 * Shows only the collapsed handle; the camera and talking values are not drawn in this state.
 */
@Preview
@Composable
private fun WatchEdgeTabClosedPreview() {
    LinkTheme(density = LinkDensity.Touch) {
        WatchEdgeTab("a client", camera = "Back camera", talking = true, open = false, onToggle = {}, onStop = {})
    }
}

/**
 * Shows the expanded panel with both the camera line and the talking line visible.
 */
@Preview
@Composable
private fun WatchEdgeTabOpenPreview() {
    LinkTheme(density = LinkDensity.Touch) {
        WatchEdgeTab("a client", camera = "Front camera", talking = true, open = true, onToggle = {}, onStop = {})
    }
}

/**
 * Uses Pointer density, unlike the other previews, to show the capsule at pointer sizing.
 */
@Preview
@Composable
private fun WatchCapsulePreview() {
    LinkTheme(density = LinkDensity.Pointer) {
        WatchCapsule("a client", video = true, audio = true, onStop = {})
    }
}

/**
 * Wraps the active notice in PreviewOnScreen so the same content can be checked on several screen
 * types.
 */
@Composable
private fun WatchNoticeOn(screen: PreviewScreen) {
    PreviewOnScreen(screen) {
        WatchNoticeScreen("a client", video = true, audio = true, asking = false, onStart = {}, onStop = {}, onKeep = {})
    }
}

/**
 * Checks the centring and scrolling of the notice on a small phone.
 */
@Preview
@Composable
private fun WatchNoticeOnSmallPhonePreview() {
    WatchNoticeOn(PreviewScreen.SmallPhone)
}

/**
 * Checks that the notice stays usable in landscape, where the short height can push it into
 * scrolling.
 */
@Preview
@Composable
private fun WatchNoticeOnPhoneLandscapePreview() {
    WatchNoticeOn(PreviewScreen.PhoneLandscape)
}
