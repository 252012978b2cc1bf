package now.getlinked.googlehome.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.SegmentedListScope
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Preview state that includes shared devices. */
private val WithShared = GoogleHomeUiState(
    online = true,
    services = listOf(
        googleHomeLLB.copy(isEnabled = true),
        googleHomePlaylist,
        googleHome2Playlist,
        googleHomePauseAfter,
        googleHomeAsk
    ),
    devices = listOf(
        GoogleHomeDevice("1", "Sam's iPhone", "iPhone 16 Pro", shared = false),
        GoogleHomeDevice("2", "Nest Audio", "Office", shared = true),
        GoogleHomeDevice("3", "Nest Hub", "Kitchen", shared = true)
    )
)

private fun ContentDrawScope.drawGlow(
    glow: Animatable<Float, AnimationVector1D>,
    shape: Shape,
    tint: Color,
    ring: Dp
) {
    // Content is drawn first so the glow fill and ring paint over it rather than beneath it.
    drawContent()
    val alpha = glow.value
    // A zero glow skips building the outline entirely. The fill uses 16% of the glow's alpha and
    // the ring the full value, so at 0.5 the fill is 0.08 and the ring 0.5.
    if (alpha > 0f) {
        val outline = shape.createOutline(size, layoutDirection, this)
        drawOutline(outline = outline, color = tint.copy(alpha = 0.16f * alpha))
        drawOutline(
            outline = outline,
            color = tint.copy(alpha = alpha),
            style = Stroke(width = ring.toPx())
        )
    }
}

private fun SegmentedListScope.addDevices(
    state: GoogleHomeUiState,
    needsPro: Boolean,
    paywall: () -> Unit,
    onShow: (deviceId: String, shown: Boolean) -> Unit
) {
    for (device in state.devices) {
        item { shape ->
            val locked = device.shared && needsPro
            DeviceRow(
                device = device,
                shape = shape,
                locked = locked,
                // Locked shared devices open the paywall instead of toggling.
                onShow = if (locked) {
                    // Keyed only on paywall, so this lambda ignores the requested shown value and
                    // is reused across recompositions while paywall is unchanged.
                    remember(paywall) { { _: Boolean -> paywall() } }
                } else {
                    // Keyed on device as well as onShow, so a changed device id rebuilds the
                    // lambda instead of reporting the old id.
                    remember(onShow, device) { { shown: Boolean -> onShow(device.id, shown) } }
                }
            )
        }
    }
}

@Preview
@Composable
private fun GoogleHomeSheetOnDevicePortraitPreview() = SheetOn(PreviewScreen.DevicePortrait)

@Preview
@Composable
private fun GoogleHomeSheetOnDevicePreview() = SheetOn(PreviewScreen.Device)

@Preview
@Composable
private fun GoogleHomeSheetOnTvPreview() = SheetOn(PreviewScreen.Tv)

@Preview
@Composable
private fun GoogleHomeSheetSharedOnPhoneLandscapePreview() =
    SheetOn(PreviewScreen.PhoneLandscape, WithShared)

@Preview
@Composable
private fun GoogleHomeSheetSharedFreeOnSmallPhonePreview() = Free { SheetOn(PreviewScreen.SmallPhone, WithShared) }

@Preview
@Composable
private fun GoogleHomeSheetSharedFreeOnDevicePreview() = Free { SheetOn(PreviewScreen.Device, WithShared) }

@Preview
@Composable
private fun GoogleHomeSheetSharedFreeOnFoldCoverPreview() = Free { SheetOn(PreviewScreen.FoldCover, WithShared) }

@Preview
@Composable
private fun GoogleHomeSheetSharedFreeOnTvPreview() = Free { SheetOn(PreviewScreen.Tv, WithShared) }
