package now.getlinked.onboarding.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.safeUi
import now.getlinked.link.ui.DuoTopBand
import now.getlinked.onboarding.R.string
import now.getlinked.store.ui.ConfettiBurst

// On phones the page sits below a top band; on larger screens it gets a side story instead.
@Composable
private fun AllSetFrame(phone: Boolean, modifier: Modifier, page: @Composable (Modifier, @Composable (() -> Unit)?) -> Unit) {
    Box(modifier) {
        // Phones pass null for the side slot, so the page must cope without it.
        if (phone) {
            Column(Modifier.fillMaxSize()) {
                DuoTopBand(
                    accentTitle = { Text(text = stringResource(string.screen_device_onboarding_done_title)) }
                )
                // The weight gives the page all height left under the band. Only horizontal and
                // bottom insets are padded here, since the band occupies the top.
                page(Modifier.weight(1f).windowInsetsPadding(WindowInsets.safeUi.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)), null)
            }
        } else page(Modifier, { BrandStorySampler() })
        // Drawn after the page so the confetti overlays it; matchParentSize keeps it from changing
        // the Box's measured size.
        ConfettiBurst(Modifier.matchParentSize())
    }
}

@Composable
private fun ServiceRow(shape: Shape, title: String, subtitle: String, on: Boolean) =
    SegmentRow(
        shape = shape,
        title = title,
        subtitle = subtitle,
        trailingIcon = {
            if (on) {
                // When off, the trailing slot stays empty rather than showing a placeholder.
                StatusGlyph("OK", MaterialTheme.colorScheme.secondary)
            }
        }
    )
