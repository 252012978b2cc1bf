/*
 * Draws a pill-shaped bar on the inverse surface color holding a small dot, the device name with a
 * localized suffix, and a stop button that calls onStop when pressed. The two previews render the
 * same capsule with a sample name, in the light and dark theme at pointer density.
 */
package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_controlling_mac_suffix
import now.getlinked.ui.resources.remote_stop
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Floating pill shown while a remote-control session is active. */
@Composable
fun RemoteIndicatorCapsule(
    deviceName: String,
    onStop: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = MaterialTheme.colorScheme
    val shape = LinkTheme.shapes.pill
    // Modifier order matters: the outer padding sits outside the shadow so the shadow is not cut
    // off, the shadow and fill share the pill shape, and the inner padding is wider at the start
    // than at the other sides so the stop button sits close to the right edge.
    Row(
        modifier = modifier
            .padding(LinkSpacing.s1_5)
            .shadow(elevation = LinkSpacing.s1_5, shape = shape)
            .background(colors.inverseSurface, shape)
            .padding(
                start = LinkSpacing.s2_5,
                top = LinkSpacing.s0_5,
                end = LinkSpacing.s0_5,
                bottom = LinkSpacing.s0_5
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1_5)
    ) {
        // Square size with the pill shape, so the dot draws as a circle.
        Box(
            Modifier
                .size(LinkSpacing.s1_5)
                .background(colors.inversePrimary, shape)
        )
        // The nested Row makes name and suffix one child of the outer spacedBy, so no gap is
        // inserted between them; the leading space in the suffix separates them instead.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The name is capped at half of pillTitle and ellipsized on one line, so a long name
            // is truncated while the suffix stays whole.
            Text(
                deviceName,
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Bold,
                color = colors.inverseOnSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.widthIn(max = LinkSizes.pillTitle / 2)
            )
            Text(
                " " + stringResource(Res.string.remote_controlling_mac_suffix),
                style = MaterialTheme.typography.labelSmall,
                color = colors.inverseOnSurface,
                maxLines = 1
            )
        }

        val stopLabel = stringResource(Res.string.remote_stop)
        // Clip comes before the background so the red fill follows the pill shape, and the
        // horizontal padding comes last, so the whole padded area responds to presses.
        Box(
            modifier = Modifier
                .height(LinkSpacing.s5)
                .clip(shape)
                .background(colors.errorContainer)
                .pressable(role = Role.Button, onClick = onStop)
                .focusRing(shape)
                .padding(horizontal = LinkSpacing.s2_5),
            contentAlignment = Alignment.Center
        ) {
            Text(
                stopLabel,
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.SemiBold,
                color = colors.onErrorContainer,
                maxLines = 1
            )
        }
    }

}

/**
 * The light and dark previews differ only in the dark flag.
 */
@Preview
@Composable
private fun RemoteIndicatorCapsulePreview() {
    LinkTheme(LinkDensity.Pointer, dark = false) {
        RemoteIndicatorCapsule(deviceName = "Mac", onStop = {})
    }
}

@Preview
@Composable
private fun RemoteIndicatorCapsuleDarkPreview() {
    LinkTheme(LinkDensity.Pointer, dark = true) {
        RemoteIndicatorCapsule(deviceName = "Mac", onStop = {})
    }
}
