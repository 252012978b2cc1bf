/*
 * Shows a full-screen status page while the phone serves as a remote camera, built from a
 * CameraModeUi value: viewer, camera name, battery percent and charging flag. Every pointer event
 * bumps a touch counter, and that counter is the key of a LaunchedEffect, so each touch restarts a
 * 20-second timer that clears and then sets the dim flag, reporting each change through onDim. The
 * outer Box watches touches on the Initial pass, which runs before the overlay's Main-pass
 * consumption, so a touch on the dim overlay still resets the timer and wakes the screen.
 */
package now.getlinked.remotecamera.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.delay
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_battery
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.camera_mode_battery
import now.getlinked.ui.resources.camera_mode_body
import now.getlinked.ui.resources.camera_mode_camera
import now.getlinked.ui.resources.camera_mode_charging
import now.getlinked.ui.resources.camera_mode_nobody
import now.getlinked.ui.resources.camera_mode_plug_in
import now.getlinked.ui.resources.camera_mode_stop
import now.getlinked.ui.resources.camera_mode_title
import now.getlinked.ui.resources.camera_mode_viewer
import now.getlinked.ui.resources.camera_mode_wake
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Used both for the border width and for the overlay inset, so the two stay equal when the size
 * token changes.
 */
private val FrameWidth = LinkSizes.cameraModeFrame

/**
 * 20_000 ms is 20 seconds of no pointer events before the screen dims.
 */
private const val DIM_MS = 20_000L
/**
 * Overlay alpha, so about 8% of the content still shows through the black layer.
 */
private const val DIM = 0.92f

/**
 * The "this phone is now a camera" status screen. A green frame marks the mode. The screen covers
 * its own content after [DIM_MS] of no touches; any touch reveals it again.
 */
@Composable
fun CameraModeScreen(
    state: CameraModeUi,
    onStop: () -> Unit,
    modifier: Modifier = Modifier,
    onDim: (Boolean) -> Unit = {},
) {

    val colors = LinkTheme.colors
    val spacing = LinkTheme.spacing

    // Plain remember, not rememberSaveable, so a configuration change starts again undimmed with a
    // fresh timer.
    var dimmed by remember { mutableStateOf(false) }
    // Only changes to this value matter, because it serves as the effect key; the count itself is
    // never read.
    var touches by remember { mutableIntStateOf(0) }

    // Any touch bumps [touches] (see the pointerInput below); this re-arms the dim timer.
    LaunchedEffect(touches) {

        // Restarting the effect cancels the previous coroutine's pending delay, so this runs again
        // on each touch and on first composition.
        dimmed = false
        // Reports false on every touch, even when the screen was not dimmed, so onDim must
        // tolerate repeated identical values.
        onDim(false)

        // The delay is cancellable, so a touch inside the window stops the lines below from
        // running; touches at 5 s and 18 s make the screen dim at 38 s.
        delay(DIM_MS)

        dimmed = true
        onDim(true)
    }

    // The touch watcher sits on this root Box, so it sees pointers aimed at the content and at the
    // overlay alike.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colors.window)
            .pointerInput(Unit) {

                // Watch on the initial pass without consuming, so touches still reach the content.
                awaitPointerEventScope {

                    // Runs until the pointerInput coroutine is cancelled when the Box leaves
                    // composition; the Unit key keeps it from restarting.
                    while (true) {

                        // Down, move and up events each count, so a single tap raises the counter
                        // several times; only the last restart decides when dimming happens.
                        awaitPointerEvent(PointerEventPass.Initial)
                        touches++
                    }
                }
            }
            .border(FrameWidth, colors.success),
    ) {

        // wrapContentHeight before verticalScroll centres the column when it fits and lets it
        // scroll when it is taller, as on a small or landscape phone.
        Column(
            verticalArrangement = Arrangement.spacedBy(spacing.s4, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeUi)
                .wrapContentHeight(Alignment.CenterVertically)
                .verticalScroll(rememberScrollState())
                .padding(spacing.s6),
        ) {

            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .size(LinkSizes.pinTile)
                    .background(colors.successTint, LinkTheme.shapes.pinTile),
            ) {

                // The title text below carries the meaning, so the icon has no content
                // description.
                Icon(
                    painter = painterResource(DesignRes.drawable.ic_camera),
                    contentDescription = null,
                    tint = colors.success,
                    modifier = Modifier.size(LinkSpacing.s8),
                )
            }

            Text(
                text = stringResource(Res.string.camera_mode_title),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall,
            )

            Text(
                text = stringResource(Res.string.camera_mode_body),
                color = colors.text2,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.widthIn(max = LinkSizes.pinPanel),
            )

            // With a viewer the chip formats the viewer value into its string and uses the Success
            // style; with null it shows the nobody text in the Neutral style.
            Chip(
                text = state.viewer
                    ?.let { stringResource(Res.string.camera_mode_viewer, it) }
                    ?: stringResource(Res.string.camera_mode_nobody),
                style = if (state.viewer != null) ChipStyle.Success else ChipStyle.Neutral,
            )

            // The camera line is left out entirely when no camera value is present.
            state.camera
                ?.let { camera ->

                    Text(
                        text = stringResource(Res.string.camera_mode_camera, camera),
                        color = colors.text2,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

            // The charging flag only picks which format string receives the percent; a null
            // battery hides the chip whatever charging says.
            state.battery
                ?.let { percent ->

                    Chip(
                        text = stringResource(
                            if (state.charging) Res.string.camera_mode_charging else Res.string.camera_mode_battery,
                            percent,
                        ),
                        icon = painterResource(DesignRes.drawable.ic_battery),
                    )
                }

            // The plug-in warning needs a known battery value that is not charging; null battery
            // with charging false shows nothing.
            if (state.battery != null && !state.charging) {

                NoteCard(
                    text = stringResource(Res.string.camera_mode_plug_in),
                    icon = painterResource(DesignRes.drawable.ic_battery),
                    tint = colors.warning,
                    modifier = Modifier.widthIn(max = LinkSizes.pinPanel),
                )
            }

            // While dimmed, the overlay takes the touch, so the first tap on this button only
            // wakes the screen and a second tap is needed to stop.
            PillButton(
                text = stringResource(Res.string.camera_mode_stop),
                onClick = onStop,
                style = PillStyle.Danger,
            )
        }

        // Dim overlay drawn on top, inset by the frame width so the green frame stays visible.
        if (dimmed) {

            // Declared after the Column in the same Box, so it draws above the content and
            // receives pointers first.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(FrameWidth)
                    .background(Color.Black.copy(alpha = DIM))
                    .pointerInput(Unit) {

                        // Takes every touch on the overlay so it wakes the screen without reaching
                        // the content underneath.
                        awaitPointerEventScope {

                            while (true) {

                                // Consumed on the Main pass, after the root's Initial-pass watcher
                                // has already counted the event.
                                awaitPointerEvent().changes.forEach { it.consume() }
                            }
                        }
                    },
            ) {

                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(spacing.s2),
                ) {

                    // White text regardless of theme, since the overlay is near-black in both
                    // light and dark.
                    Text(
                        text = stringResource(Res.string.camera_mode_title),
                        color = Color.White,
                        style = MaterialTheme.typography.titleMedium,
                    )

                    Text(
                        text = stringResource(Res.string.camera_mode_wake),
                        color = Color.White,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}

/**
 * Fixed 412 by 860 dp canvas shared by the four themed previews.
 */
@Preview(widthDp = 412, heightDp = 860)
@Composable
private fun CameraModeWatchedPreview() {

    // Light theme at Touch density.
    LinkTheme(LinkDensity.Touch, content = ComposableSingletonsCameraModeScreenKt.watchedScreen)
}

@Preview(widthDp = 412, heightDp = 860)
@Composable
private fun CameraModeDarkPreview() {

    // Same content in the dark theme.
    LinkTheme(LinkDensity.Touch, dark = true, content = ComposableSingletonsCameraModeScreenKt.watchedScreenDark)
}

@Preview(widthDp = 412, heightDp = 860)
@Composable
private fun CameraModeOnBatteryPreview() {

    // Light-theme on-battery variant.
    LinkTheme(LinkDensity.Touch, content = ComposableSingletonsCameraModeScreenKt.onBatteryScreen)
}

@Preview(widthDp = 412, heightDp = 860)
@Composable
private fun CameraModeOnBatteryDarkPreview() {

    // Dark-theme on-battery variant.
    LinkTheme(LinkDensity.Touch, dark = true, content = ComposableSingletonsCameraModeScreenKt.onBatteryScreenDark)
}

/**
 * Places the watched screen inside PreviewOnScreen for the given screen shape, without the fixed
 * canvas size.
 */
@Composable
private fun CameraModeOn(
    screen: PreviewScreen,
) {

    PreviewOnScreen(screen, content = ComposableSingletonsCameraModeScreenKt.watchedScreenOnPreviewScreen)
}

@Preview
@Composable
private fun CameraModeOnSmallPhonePreview() {

    // Checks that the centred column still fits or scrolls on a small phone.
    CameraModeOn(PreviewScreen.SmallPhone)
}

@Preview
@Composable
private fun CameraModeOnPhoneLandscapePreview() {

    // Checks the landscape layout, where the scrolling column matters most.
    CameraModeOn(PreviewScreen.PhoneLandscape)
}
