/*
 * Renders a tappable card that summarizes the people something is shared with, plus several
 * preview variants. The card's subtitle joins the named people and the suffixed pending invites,
 * and its headline is chosen by the caller's people count. The leading slot shows either a generic
 * people icon or a photo/initial stack built from the names.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.ProfilePhotoStack
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.previewPhotoUrl
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_chevron_right
import now.getlinked.designsystem.resources.ic_people
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_owner_invited_suffix
import now.getlinked.ui.resources.sharing_owner_shared_with
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * "Shared with" summary card. Named people first, then an invited-suffixed name per pending
 * invite; the people count drives the plural headline. Photos in the state are paired with the
 * names by index, otherwise initials only. Tapping calls [onOpen].
 */
@Composable
fun SharedWithRow(
    state: SharedWithRowState,
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each invite is formatted through the suffix string resource during composition, so the
    // subtitle follows the current locale.
    val invitedNames = state.invited.map { name ->
        stringResource(Res.string.sharing_owner_invited_suffix, name)
    }
    // Names come before invites, so the sample state's subtitle reads "Sam Patel, Riley Chen, "
    // followed by the suffixed "Jordan Lee".
    val all = state.names + invitedNames
    TonalCard(
        modifier = modifier.testTag("e2e:sharing.sharedWith"),
    ) {
        // state.people is both the plural quantity and the format argument, and it is not computed
        // from the lists. In the sample, 3 equals 2 names plus 1 invite only because the caller
        // passed it that way.
        ListRow(
            title = pluralStringResource(Res.plurals.sharing_owner_shared_with, state.people, state.people),
            subtitle = all.joinToString(", "),
            onClick = onOpen,
            leading = {
                if (state.names.isEmpty()) {
                    // Invites never reach the avatar stack, so an invite-only state falls back to
                    // the generic icon.
                    IconAvatar(painterResource(DesignRes.drawable.ic_people))
                } else {
                    // Pair each name's photo (if any) with its upper-cased initial.
                    ProfilePhotoStack(
                        people = state.names.mapIndexed { index, name ->
                            state.photos.getOrNull(index) to name.trim().take(1).uppercase()
                        },
                    )
                }
            },
            trailing = {
                Icon(painterResource(DesignRes.drawable.ic_chevron_right), contentDescription = null)
            },
        )
    }
}

/** Two people and one pending invite: the row most shared-with previews show. */
fun sampleSharedWith(): SharedWithRowState =
    SharedWithRowState(people = 3, names = listOf("Sam Patel", "Riley Chen"), invited = listOf("Jordan Lee"))

/**
 * Shared preview frame: touch-density theme, padded wallpaper, then a padded box around the row.
 */
@Composable
private fun RowPreview(state: SharedWithRowState) {
    LinkTheme(LinkDensity.Touch) {
        Wallpaper(Modifier.padding(LinkTheme.spacing.s4)) {
            Box(Modifier.padding(LinkTheme.spacing.s4)) {
                SharedWithRow(state, onOpen = {})
            }
        }
    }
}

@Preview
@Composable
private fun SharedWithRowPreview() {
    RowPreview(sampleSharedWith())
}

@Preview
@Composable
private fun SharedWithRowOneInvitedPreview() {
    // Invite-only case: the headline counts 1 while the leading slot shows the people icon.
    RowPreview(SharedWithRowState(people = 1, names = emptyList(), invited = listOf("Jordan Lee")))
}

@Preview
@Composable
private fun SharedWithRowOnePersonPreview() {
    // A single named person, with invites and photos left at their defaults.
    RowPreview(SharedWithRowState(people = 1, names = listOf("Sam Patel")))
}

@Preview
@Composable
private fun SharedWithRowPhotosPreview() {
    // Only "Sam Patel" gets a photo. The null entry makes "Riley Chen" fall back to the initial
    // "R".
    RowPreview(
        SharedWithRowState(
            people = 3,
            names = listOf("Sam Patel", "Riley Chen"),
            invited = listOf("Jordan Lee"),
            photos = listOf(previewPhotoUrl(), null),
        ),
    )
}
