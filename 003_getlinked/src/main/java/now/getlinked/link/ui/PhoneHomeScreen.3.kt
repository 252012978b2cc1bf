package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.designsystem.LinkTheme
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.android_devices_none_body
import now.getlinked.ui.resources.android_devices_none_title
import now.getlinked.ui.resources.connect_help_open
import org.jetbrains.compose.resources.stringResource

/**
 * The card shown when nothing is connected; tapping it opens the connect help.
 */
@Composable
private fun SkeletonCard(shared: Boolean, onHelp: () -> Unit) {
    val shape = LinkTheme.shapes.deviceHero
    // stringResource is composable and cannot be called inside the non-composable semantics block,
    // so the label is resolved here and captured.
    val label = stringResource(Res.string.connect_help_open)
    Surface(
        onClick = onHelp,
        modifier = Modifier
            .fillMaxWidth()
            .deviceMorph("connect-help", false)
            .semantics { contentDescription = label }
            .testTag("e2e:home.nothingConnected"),
        shape = shape,
        color = LinkTheme.colors.surfaceLow,
        contentColor = LinkTheme.colors.onSurface,
    ) {
        Box {
            // The card's size comes from the floor, so it matches the hero's other states.
            HeroFloor(shared = shared)
        }
    }
}

/**
 * Title and body shown when there are no devices.
 */
@Composable
private fun NoDevicesWords() {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(Res.string.android_devices_none_title),
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center,
        )
        Text(
            stringResource(Res.string.android_devices_none_body),
            color = LinkTheme.colors.text2,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * The hero's size floor: the sizing cards of the hero's states stacked in
 * one box, so the card is always as large as the largest of them.
 */
@Composable
private fun HeroFloor(shared: Boolean) {
    Box {
        // Box stacks its children, so it takes the width and height of the largest child. Adding a
        // state here can only grow the hero, never shrink it.
        SizingCard { SkeletonArt() }
        SizingCard { GhostArt() }
        // The sharing layout joins the floor only when shared, so an unshared hero is not held at
        // the sharing state's size.
        if (shared) {
            SizingCard(corner = { SharingCorner(shared = true) }) { SharingArt(shared = true) }
        }
    }
}
