/*
 * Renders a trackpad speed slider and a popup menu that holds it. TrackpadSpeedSlider turns a
 * level into a stepped slider and reports only changed, clamped whole levels through onChange. It
 * keeps no state, so the caller must pass the new level back in. TrackpadSpeedMenu tracks only
 * whether its popup is open and puts the same slider inside a tonal panel.
 */
package now.getlinked.input.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import kotlin.math.roundToInt
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.designsystem.components.TonalSlider
import now.getlinked.input.domain.TrackpadSpeed
import now.getlinked.remote.ui.MenuPopup
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.trackpad_speed
import now.getlinked.ui.resources.trackpad_speed_faster
import now.getlinked.ui.resources.trackpad_speed_slower
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Test tag set on the slider itself, so end-to-end tests can find and drag it.
 */
internal const val TRACKPAD_SPEED_TAG = "e2e:input.trackpadSpeed"

/** Test tag of the button that opens [TrackpadSpeedMenu]. */
internal const val TRACKPAD_SPEED_BUTTON_TAG = "e2e:input.trackpadSpeedButton"

/**
 * The trackpad-speed slider with its slower/faster captions, also shown inside [TrackpadSpeedMenu].
 */
@Composable
fun TrackpadSpeedSlider(
    level: Int,
    onChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    title: Boolean = true,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
        // Passing false leaves only the slider and captions, for hosts that add their own title.
        if (title) {
            Text(
                text = stringResource(Res.string.trackpad_speed),
                style = MaterialTheme.typography.titleSmall,
            )
        }
        // The range 1 to 9 with 7 steps gives nine stops, one for each whole level. A drag that
        // lands at 4.6 rounds to 5 and is clamped. If level is already 5, nothing is reported, so
        // onChange fires only when the stop changes. The shown value passes through the same
        // clamp.
        TonalSlider(
            value = TrackpadSpeed.clamp(level).toFloat(),
            onValueChange = { value -> TrackpadSpeed.clamp(value.roundToInt()).let { if (it != level) onChange(it) } },
            modifier = Modifier.fillMaxWidth().testTag(TRACKPAD_SPEED_TAG),
            valueRange = 1f..9f,
            steps = 7,
        )
        // SpaceBetween pushes the two captions to opposite ends, under the slider's two ends.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Caption(stringResource(Res.string.trackpad_speed_slower))
            Caption(stringResource(Res.string.trackpad_speed_faster))
        }
    }
}

/**
 * The trackpad-speed slider shown in a popup that [anchor] opens; [whileOpen] is composed while
 * the popup is open.
 */
@Composable
fun TrackpadSpeedMenu(
    level: Int,
    onChange: (Int) -> Unit,
    anchor: @Composable (toggle: () -> Unit) -> Unit,
    whileOpen: @Composable () -> Unit = ComposableSingletonsTrackpadSpeedControlKt.nothingWhileOpen,
    shown: Boolean = false,
) {
    // shown only seeds the first composition, because remember ignores later changes to it.
    var open by remember { mutableStateOf(shown) }
    Box {
        // The lambda given to the anchor only opens the popup. Closing comes only from the popup's
        // dismissal.
        anchor { open = true }
        if (open) {
            // Composed only while the popup is open, so whatever it emits leaves composition when
            // the popup closes.
            whileOpen()
            MenuPopup(
                onDismiss = { open = false },
            ) {
                TonalPanel(
                    shape = LinkTheme.shapes.lg,
                    contentPadding = PaddingValues(LinkSpacing.s4),
                ) {
                    // Width is a floating card less s10 spacing, which keeps the padded panel
                    // within card width.
                    TrackpadSpeedSlider(level, onChange, Modifier.width(LinkSizes.floatingCard - LinkSpacing.s10))
                }
            }
        }
    }
}

@Composable
private fun Caption(text: String) {
    Text(text = text, style = MaterialTheme.typography.bodySmall, color = LinkTheme.colors.text3)
}

/**
 * Shows the titled slider at the default level in touch density.
 */
@Preview
@Composable
private fun TrackpadSpeedSliderPreview() {
    LinkTheme(LinkDensity.Touch) {
        TrackpadSpeedSlider(level = TrackpadSpeed.DEFAULT, onChange = {})
    }
}

/** The slider at 5 on a quiet wallpaper as wide as a floating card. */
@Preview
@Composable
private fun TrackpadSpeedSliderCardPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsTrackpadSpeedControlKt.speedSliderCard)
