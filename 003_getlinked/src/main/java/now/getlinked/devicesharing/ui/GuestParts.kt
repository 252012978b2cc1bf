/*
 * Composables that show a guest what a shared-device grant lets them do, plus a header pairing the
 * owner with the shared device. GuestCanRows picks TvCanRows or PhoneCanRows from the runtime type
 * of the SharePerms. Each of those stacks GuestCanRow lines, and every line's icon, test tag and
 * note come from one permission flag. Locked lines share notAllowed, which names the owner and
 * changes its wording with askOwner. OwnerAndDevice gives ProfilePhoto and SharedDeviceTile the
 * same size so the pair lines up.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.ProfilePhoto
import now.getlinked.designsystem.components.dimmedUnless
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.designsystem.resources.ic_chevron_right
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.designsystem.resources.ic_tv
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.lacks
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_guest_ask_owner
import now.getlinked.ui.resources.sharing_guest_not_allowed
import now.getlinked.ui.resources.sharing_guest_needs_pro
import now.getlinked.ui.resources.sharing_guest_can_remote
import now.getlinked.ui.resources.sharing_guest_can_power
import now.getlinked.ui.resources.sharing_guest_can_screen
import now.getlinked.ui.resources.sharing_guest_screen_where
import now.getlinked.ui.resources.sharing_guest_can_view
import now.getlinked.ui.resources.sharing_guest_view_where
import now.getlinked.ui.resources.sharing_guest_can_play
import now.getlinked.ui.resources.sharing_guest_play_where
import now.getlinked.ui.resources.sharing_guest_can_media
import now.getlinked.ui.resources.sharing_guest_media_where
import now.getlinked.ui.resources.sharing_guest_can_files
import now.getlinked.ui.resources.sharing_guest_files_where
import now.getlinked.ui.resources.sharing_guest_can_notifications
import now.getlinked.ui.resources.sharing_guest_notifications_where
import now.getlinked.ui.resources.sharing_guest_can_camera
import now.getlinked.ui.resources.sharing_guest_camera_where
import now.getlinked.ui.resources.sharing_page_ring
import now.getlinked.ui.resources.sharing_page_ring_body
import now.getlinked.ui.resources.sharing_page_sound
import now.getlinked.ui.resources.sharing_page_sound_body
import now.getlinked.ui.resources.sharing_page_files
import now.getlinked.ui.resources.sharing_page_files_body
import now.getlinked.ui.resources.sharing_mac_files_owner_asked

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Trims the text, then keeps whatever comes before the first space: "  Ana Maria " becomes "Ana".
 * A name with no space comes back whole but trimmed. Only the space character splits the name;
 * tabs do not.
 */
fun String.firstName(): String = trim().substringBefore(' ')

/** One line of the proof block: a check (allowed) or a lock (not). */
@Composable
fun GuestCanRow(
    text: String,
    allowed: Boolean,
    modifier: Modifier = Modifier,
    note: String? = null,
) {
    // Spacing tokens: s3 separates the icon from the text, and s0_5 separates the title from its
    // note.
    val t = LinkTheme.spacing
    // dimmedUnless is applied to the whole row, so the icon and both texts dim together when the
    // row is locked.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .dimmedUnless(allowed),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(t.s3),
    ) {
        // The icon has no content description, so the row's text alone carries its meaning. It is
        // tinted primary when allowed and text2 when locked.
        Icon(
            painter = painterResource(if (allowed) DesignRes.drawable.ic_check else DesignRes.drawable.ic_lock),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = if (allowed) MaterialTheme.colorScheme.primary else LinkTheme.colors.text2,
        )
        // weight(1f) lets the text column take the width left after the 20dp icon and the gap, so
        // long notes wrap instead of pushing the row wider.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(t.s0_5)) {
            Text(text = text, style = MaterialTheme.typography.bodyLarge)
            // When note is null the row shows only its title.
            if (note != null) Text(
                text = note,
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        }
    }
}

/** The proof block for a [SharePerms]: a [TvPerms] grant shows the TV rows, a [PhonePerms]
 * grant the Phone rows. */
@Composable
fun GuestCanRows(
    perms: SharePerms,
    ownerFirstName: String,
    modifier: Modifier = Modifier,
    /** When true, a locked row's note asks the owner instead of saying it isn't allowed. */
    askOwner: Boolean = false,
) {
    // Passes the modifier and askOwner through unchanged, so both layouts place and word locked
    // rows the same way.
    when (perms) {
        is TvPerms -> TvCanRows(perms, ownerFirstName, modifier, askOwner)
        is PhonePerms -> PhoneCanRows(perms, ownerFirstName, modifier, askOwner)
    }
}

/**
 * Three rows (ring, sound, files) spaced by s4. An allowed row shows its body text; a locked row
 * shows the notAllowed note.
 */
@Composable
private fun PhoneCanRows(perms: PhonePerms, ownerFirstName: String, modifier: Modifier, askOwner: Boolean) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
    ) {
        // The tag suffix follows the flag ("on" or "locked"), so UI tests can read each grant's
        // state without matching text.
        GuestCanRow(
            stringResource(Res.string.sharing_page_ring),
            perms.ring,
            Modifier.testTag(if (perms.ring) "e2e:sharing.can.ring.on" else "e2e:sharing.can.ring.locked"),
            if (perms.ring) stringResource(Res.string.sharing_page_ring_body)
            else notAllowed(ownerFirstName, askOwner),
        )
        GuestCanRow(
            stringResource(Res.string.sharing_page_sound),
            perms.sound,
            Modifier.testTag(if (perms.sound) "e2e:sharing.can.sound.on" else "e2e:sharing.can.sound.locked"),
            if (perms.sound) stringResource(Res.string.sharing_page_sound_body)
            else notAllowed(ownerFirstName, askOwner),
        )
        // A files grant that asks first says so, naming the owner.
        GuestCanRow(
            stringResource(Res.string.sharing_page_files),
            perms.files,
            Modifier.testTag(phoneFilesTag(perms)),
            when {
                // The files flag is checked before filesAsk, so files=false with filesAsk=true
                // still reads as locked. Only files=true with filesAsk=true gives the owner-asked
                // note, which is formatted with ownerFirstName.
                !perms.files -> notAllowed(ownerFirstName, askOwner)
                perms.filesAsk -> stringResource(Res.string.sharing_mac_files_owner_asked, ownerFirstName)
                else -> stringResource(Res.string.sharing_page_files_body)
            },
        )
    }
}

/**
 * Tests the conditions in the same order as the files note in PhoneCanRows, so the tag always
 * matches the note shown. The three possible results are "locked", "asks" and "on".
 */
fun phoneFilesTag(perms: PhonePerms): String =
    when {
        !perms.files -> "e2e:sharing.can.files.locked"
        perms.filesAsk -> "e2e:sharing.can.files.asks"
        else -> "e2e:sharing.can.files.on"
    }

@Composable
private fun TvCanRows(perms: TvPerms, ownerFirstName: String, modifier: Modifier, askOwner: Boolean) {
    // Resolved once and reused by the screen, view, play and camera rows. takeIf returns null when
    // the capability is present, and withPlan then leaves the text unchanged. Otherwise withPlan
    // adds a newline and this hint, so "where" becomes "where\nneedsPro".
    val needsPro = stringResource(Res.string.sharing_guest_needs_pro)
    val noMirror = lacks(Capability.Mirror)
    val noCameras = lacks(Capability.Cameras)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
    ) {
        // The remote is always allowed; every locked line below is a capability beyond it.
        GuestCanRow(
            stringResource(Res.string.sharing_guest_can_remote),
            allowed = true,
            modifier = Modifier.testTag("e2e:sharing.can.remote.on"),
        )
        // Unlike the other TV rows, an allowed power row has no note, because the when-true branch
        // is null. Only a locked power row gets the notAllowed text.
        GuestCanRow(
            stringResource(Res.string.sharing_guest_can_power),
            perms.power,
            Modifier.testTag(if (perms.power) "e2e:sharing.can.power.on" else "e2e:sharing.can.power.locked"),
            if (!perms.power) notAllowed(ownerFirstName, askOwner) else null,
        )
        // Screen, view and play name the plan on the grant itself when the account lacks Mirror.
        GuestCanRow(
            stringResource(Res.string.sharing_guest_can_screen),
            perms.screen,
            Modifier.testTag(if (perms.screen) "e2e:sharing.can.screen.on" else "e2e:sharing.can.screen.locked"),
            if (perms.screen) stringResource(Res.string.sharing_guest_screen_where).withPlan(needsPro.takeIf { noMirror })
            else notAllowed(ownerFirstName, askOwner),
        )
        // The view row follows the same Mirror-based plan rule as the screen row.
        GuestCanRow(
            stringResource(Res.string.sharing_guest_can_view),
            perms.view,
            Modifier.testTag(if (perms.view) "e2e:sharing.can.view.on" else "e2e:sharing.can.view.locked"),
            if (perms.view) stringResource(Res.string.sharing_guest_view_where).withPlan(needsPro.takeIf { noMirror })
            else notAllowed(ownerFirstName, askOwner),
        )
        GuestCanRow(
            stringResource(Res.string.sharing_guest_can_play),
            perms.play,
            Modifier.testTag(if (perms.play) "e2e:sharing.can.play.on" else "e2e:sharing.can.play.locked"),
            if (perms.play) stringResource(Res.string.sharing_guest_play_where).withPlan(needsPro.takeIf { noMirror })
            else notAllowed(ownerFirstName, askOwner),
        )
        // The media, files and notifications rows never add a plan hint, whatever capabilities the
        // account has.
        GuestCanRow(
            stringResource(Res.string.sharing_guest_can_media),
            perms.media,
            Modifier.testTag(if (perms.media) "e2e:sharing.can.media.on" else "e2e:sharing.can.media.locked"),
            if (perms.media) stringResource(Res.string.sharing_guest_media_where)
            else notAllowed(ownerFirstName, askOwner),
        )
        // On TV, files has only "on" and "locked" tags. There is no "asks" state here, unlike
        // phoneFilesTag.
        GuestCanRow(
            stringResource(Res.string.sharing_guest_can_files),
            perms.files,
            Modifier.testTag(if (perms.files) "e2e:sharing.can.files.on" else "e2e:sharing.can.files.locked"),
            if (perms.files) stringResource(Res.string.sharing_guest_files_where)
            else notAllowed(ownerFirstName, askOwner),
        )
        GuestCanRow(
            stringResource(Res.string.sharing_guest_can_notifications),
            perms.notifications,
            Modifier.testTag(if (perms.notifications) "e2e:sharing.can.notifications.on" else "e2e:sharing.can.notifications.locked"),
            if (perms.notifications) stringResource(Res.string.sharing_guest_notifications_where)
            else notAllowed(ownerFirstName, askOwner),
        )
        // Camera's plan hint follows the Cameras capability rather than Mirror.
        GuestCanRow(
            stringResource(Res.string.sharing_guest_can_camera),
            perms.camera,
            Modifier.testTag(if (perms.camera) "e2e:sharing.can.camera.on" else "e2e:sharing.can.camera.locked"),
            if (perms.camera) stringResource(Res.string.sharing_guest_camera_where).withPlan(needsPro.takeIf { noCameras })
            else notAllowed(ownerFirstName, askOwner),
        )
    }
}

/** Appends the plan hint on its own line, when there is one. */
private fun String.withPlan(plan: String?): String = if (plan == null) this else "$this\n$plan"

/**
 * Composable only because stringResource is. Both resources are formatted with ownerFirstName as
 * their single argument, and askOwner decides which one is used.
 */
@Composable
private fun notAllowed(ownerFirstName: String, askOwner: Boolean): String =
    stringResource(
        if (askOwner) Res.string.sharing_guest_ask_owner else Res.string.sharing_guest_not_allowed,
        ownerFirstName,
    )

/**
 * Owner's avatar on the left, the shared device's logo on the right.
 *
 * [kind] picks the device tile: a phone for [ShareKind.Phone], otherwise a TV.
 */
@Composable
fun OwnerAndDevice(
    ownerInitial: String,
    ownerPhoto: String?,
    modifier: Modifier = Modifier,
    size: Dp = LinkSizes.actionTile,
    kind: ShareKind? = ShareKind.Tv,
) {
    // Lays out the owner photo, a chevron and the device tile from left to right, with s3 gaps.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
    ) {
        // Both the photo URL (possibly null) and the initial are passed in, so ProfilePhoto
        // decides what to draw when there is no photo.
        ProfilePhoto(url = ownerPhoto, initial = ownerInitial, size = size)
        Icon(
            painter = painterResource(DesignRes.drawable.ic_chevron_right),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = LinkTheme.colors.text2,
        )
        // The same size as the photo. kind is passed through untouched, so a null kind reaches the
        // tile as null.
        SharedDeviceTile(size = size, kind = kind)
    }
}

/** The device logo tile: a phone for [ShareKind.Phone], otherwise a TV. */
@Composable
fun SharedDeviceTile(
    size: Dp,
    modifier: Modifier = Modifier,
    kind: ShareKind? = ShareKind.Tv,
) {
    // Only ShareKind.Phone selects the phone icon. Null, Tv and any other kind get the TV icon.
    val icon = if (kind == ShareKind.Phone) DesignRes.drawable.ic_phone else DesignRes.drawable.ic_tv
    // The icon is drawn at half the tile's size, so a 48dp tile holds a 24dp icon. The tile uses
    // the primary container colours and the md shape.
    IconAvatar(
        icon = painterResource(icon),
        modifier = modifier,
        container = MaterialTheme.colorScheme.primaryContainer,
        tint = MaterialTheme.colorScheme.onPrimaryContainer,
        size = size,
        iconSize = size / 2,
        shape = LinkTheme.shapes.md,
    )
}
