/*
 * Shows a ringing Mac as a raised card that stacks a Find badge, a title naming the Mac, a hint
 * line and a Stop button. The card holds no state of its own. Pressing Stop only forwards the
 * click to onStop, so hiding the card is up to the caller. Test tags from MacRingTags mark the
 * card and the button. Previews draw the card under a Pointer-density LinkTheme with short and
 * long names.
 */
package now.getlinked.find.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.initialFocus
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_stop
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.find_stop
import now.getlinked.ui.resources.mac_ring_keys
import now.getlinked.ui.resources.mac_ring_looking
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Card shown while the Mac with the given [name] is ringing, with a button that stops the ring.
 */
@Composable
public fun MacRingCard(name: String, onStop: () -> Unit, modifier: Modifier = Modifier) {
    // Spacing is read once from the theme, so the outer padding and the gaps between rows share
    // one scale.
    val space = LinkTheme.spacing
    // The caller's modifier comes first, then the fixed menu width and the tag. A long name wraps
    // inside the card instead of widening it.
    TonalCard(
        modifier.width(LinkSizes.menuWidth).testTag(MacRingTags.CARD),
        tone = CardTone.Raised,
    ) {
        Column(
            Modifier.fillMaxWidth().padding(space.s6),
            verticalArrangement = Arrangement.spacedBy(space.s3),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            FeatureBadge(
                feature = Feature.Find,
                size = LinkSizes.avatarLarge,
            )
            // The Mac name is passed as the format argument of the looking string. It is centred
            // so the wrapped lines of a long name stay aligned.
            Text(
                stringResource(Res.string.mac_ring_looking, name),
                style = MaterialTheme.typography.titleLarge,
                textAlign = TextAlign.Center,
            )
            Text(
                stringResource(Res.string.mac_ring_keys),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
                textAlign = TextAlign.Center,
            )
            // Stop spans the full card width and uses the Danger style. Its tag lets end-to-end
            // tests find and press it.
            PillButton(
                text = stringResource(Res.string.find_stop),
                onClick = onStop,
                modifier = Modifier.fillMaxWidth().initialFocus().testTag(MacRingTags.STOP),
                style = PillStyle.Danger,
                icon = painterResource(DesignRes.drawable.ic_stop),
            )
        }
    }
}

/** Cards with short names. */
@Preview
@Composable
private fun MacRingCardPreview() {
    // The previews wrap the card in LinkTheme because the spacing, colours and sizes above are
    // read from it.
    LinkTheme(LinkDensity.Pointer) {
        Column(
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Two short names show that the card keeps the same width whatever the text length.
            MacRingCard("Reply", onStop = {})
            MacRingCard("Mac Mini", onStop = {})
        }
    }
}

/** Card with a long Mac name. */
@Preview
@Composable
private fun MacRingCardLongNamePreview() {
    LinkTheme(LinkDensity.Pointer) {
        // A long name checks how the centred title wraps within the fixed menu width.
        MacRingCard("Studio MacBook Pro 16-inch (2023)", onStop = {})
    }
}
