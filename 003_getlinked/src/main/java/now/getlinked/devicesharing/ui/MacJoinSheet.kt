/*
 * Renders the desktop sheet for joining a shared device as a stateless function of a MacJoinState
 * value, reporting every user action back as a MacJoinEvent instead of changing anything itself.
 * MacJoinSheet picks a branch per state; the Ready branch builds a header, a permission card and a
 * Wi-Fi note, and the card is filled by TvJoinRows (which appends MoreCanRows) or PhoneJoinRows
 * depending on the permission type. Every permission row goes through CanRow, and every button row
 * goes through Buttons, which always offers "Not now" and optionally a primary action. The
 * previews at the end wrap sample states in SheetFrame to show each branch.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProfilePhoto
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.TonalTextField
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.previewPhotoUrl
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_guest_can_camera
import now.getlinked.ui.resources.sharing_guest_can_files
import now.getlinked.ui.resources.sharing_guest_can_media
import now.getlinked.ui.resources.sharing_guest_can_notifications
import now.getlinked.ui.resources.sharing_guest_can_play
import now.getlinked.ui.resources.sharing_guest_wifi_note_phone
import now.getlinked.ui.resources.sharing_mac_can_power
import now.getlinked.ui.resources.sharing_mac_can_remote
import now.getlinked.ui.resources.sharing_mac_can_screen
import now.getlinked.ui.resources.sharing_mac_can_view
import now.getlinked.ui.resources.sharing_mac_files
import now.getlinked.ui.resources.sharing_mac_files_body
import now.getlinked.ui.resources.sharing_mac_files_owner_asked
import now.getlinked.ui.resources.sharing_mac_join
import now.getlinked.ui.resources.sharing_mac_join_heading
import now.getlinked.ui.resources.sharing_mac_join_invalid
import now.getlinked.ui.resources.sharing_mac_join_loading
import now.getlinked.ui.resources.sharing_mac_join_open
import now.getlinked.ui.resources.sharing_mac_join_paste
import now.getlinked.ui.resources.sharing_mac_joined
import now.getlinked.ui.resources.sharing_mac_joining_as
import now.getlinked.ui.resources.sharing_mac_not_allowed
import now.getlinked.ui.resources.sharing_mac_not_now
import now.getlinked.ui.resources.sharing_mac_ring
import now.getlinked.ui.resources.sharing_mac_ring_body
import now.getlinked.ui.resources.sharing_mac_sign_in
import now.getlinked.ui.resources.sharing_mac_sign_in_first
import now.getlinked.ui.resources.sharing_mac_sound
import now.getlinked.ui.resources.sharing_mac_sound_body
import now.getlinked.ui.resources.sharing_mac_wifi_note

/**
 * Desktop join sheet. Depending on [state] it shows the link paste field, a loading line, the recap
 * of what the share allows with a "Join" button, a refusal message, a sign-in prompt, or the joined
 * confirmation. The app shell renders it and drives the transitions through [onEvent].
 */
@Composable
fun MacJoinSheet(
    state: MacJoinState,
    onEvent: (MacJoinEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once so the column padding and the gap between children use the same spacing scale.
    val spacing = LinkTheme.spacing
    Column(
        modifier = modifier
            .width(SheetWidth)
            .padding(spacing.s6),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
    ) {
        // Only the Ready, Paste, Refused and SignedOut branches offer buttons; Loading and Joined
        // show a single line of text and give the user no action from the sheet.
        when (state) {
            MacJoinState.Loading -> Text(
                stringResource(Res.string.sharing_mac_join_loading),
                style = MaterialTheme.typography.bodyLarge,
                color = LinkTheme.colors.text2,
            )

            is MacJoinState.Ready -> ReadyContent(state, onEvent)

            is MacJoinState.Paste -> {
                // Paste branch: a heading, the link field, an optional error line and Cancel/Open
                // buttons, stacked with the column's s4 spacing.
                Text(
                    stringResource(Res.string.sharing_mac_join_paste),
                    style = MaterialTheme.typography.titleLarge,
                )
                // The field's text comes from state.link and each edit is sent out as LinkChanged,
                // so what the user sees follows the state the shell passes back.
                TonalTextField(
                    state.link,
                    onValueChange = { onEvent(MacJoinEvent.LinkChanged(it)) },
                    placeholder = "https://share-host.example/share/join#…",
                    modifier = Modifier.fillMaxWidth(),
                )
                // The error line appears only while the state carries invalid = true; this sheet
                // never sets that flag itself.
                if (state.invalid) {
                    Text(
                        stringResource(Res.string.sharing_mac_join_invalid),
                        style = MaterialTheme.typography.bodyMedium,
                        color = LinkTheme.colors.danger,
                    )
                }
                // Blankness is the only check made here: "   " disables Open, while "not a link"
                // keeps it enabled and is left to whoever handles Open.
                Buttons(
                    onNotNow = { onEvent(MacJoinEvent.NotNow) },
                    primary = stringResource(Res.string.sharing_mac_join_open),
                    onPrimary = { onEvent(MacJoinEvent.Open) },
                    primaryEnabled = state.link.isNotBlank(),
                )
            }

            is MacJoinState.Refused -> {
                // The message is built from the refusal and the bound email together, so a refusal
                // without an email passes null for it.
                Text(text(state.refusal, state.boundEmail), style = MaterialTheme.typography.bodyLarge)
                // A null primary label drops the primary button entirely, leaving only "Not now";
                // the empty onPrimary lambda is never called.
                Buttons(onNotNow = { onEvent(MacJoinEvent.NotNow) }, primary = null, onPrimary = {})
            }

            is MacJoinState.SignedOut -> {
                // deviceName may be null; an empty string is substituted so the format argument is
                // always a String.
                Text(
                    stringResource(Res.string.sharing_mac_sign_in_first, state.deviceName ?: ""),
                    style = MaterialTheme.typography.bodyLarge,
                )
                Buttons(
                    onNotNow = { onEvent(MacJoinEvent.NotNow) },
                    primary = stringResource(Res.string.sharing_mac_sign_in),
                    onPrimary = { onEvent(MacJoinEvent.SignIn) },
                )
            }

            is MacJoinState.Joined -> Text(
                stringResource(Res.string.sharing_mac_joined, state.deviceName),
                style = MaterialTheme.typography.titleLarge,
            )
        }
    }
}

/**
 * Ready branch content, emitted straight into the parent column so its pieces share that column's
 * width and s4 spacing.
 */
@Composable
private fun ReadyContent(state: MacJoinState.Ready, onEvent: (MacJoinEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Owner photo or initial, left of the heading.
        ProfilePhoto(url = state.ownerPhoto, initial = state.ownerInitial)
        // weight(1f) lets the heading take the width left after the photo and wrap there, instead
        // of pushing the photo out of the row.
        Text(
            stringResource(Res.string.sharing_mac_join_heading, state.ownerName, state.deviceName),
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.weight(1f),
        )
    }
    // Names the account the join will use, in the secondary text color under the heading.
    Text(
        stringResource(Res.string.sharing_mac_joining_as, state.joiningAs),
        style = MaterialTheme.typography.bodyMedium,
        color = LinkTheme.colors.text2,
    )

    // One raised card holds all permission rows; which set is drawn depends only on the runtime
    // type of state.perms.
    TonalCard(Modifier.fillMaxWidth(), tone = CardTone.Raised) {
        // A TvPerms gets the TV rows and a PhonePerms gets the phone rows.
        when (val perms = state.perms) {
            is TvPerms -> TvJoinRows(perms, ownerName = state.ownerName)
            is PhonePerms -> PhoneJoinRows(perms, ownerName = state.ownerName)
        }
    }

    // Phones get their own Wi-Fi note; every other device kind shares one.
    val wifiNote = when (state.perms.kind) {
        // This choice reads perms.kind rather than the perms type, so it follows the share kind
        // even though the card above follows the class.
        ShareKind.Phone -> Res.string.sharing_guest_wifi_note_phone
        else -> Res.string.sharing_mac_wifi_note
    }
    // Only the owner's first name is passed: "Alex Morgan" becomes "Alex", and a name with no
    // space is used whole.
    Text(
        stringResource(wifiNote, state.ownerName.substringBefore(' ')),
        style = MaterialTheme.typography.bodySmall,
        color = LinkTheme.colors.text2,
    )

    // While state.joining is true the Join button shows its loading form; "Not now" stays
    // available.
    Buttons(
        onNotNow = { onEvent(MacJoinEvent.NotNow) },
        primary = stringResource(Res.string.sharing_mac_join),
        onPrimary = { onEvent(MacJoinEvent.Join) },
        busy = state.joining,
    )
}

/**
 * The TV join card: the remote is always allowed; power, screen and view follow the owner's grants,
 * followed by [MoreCanRows].
 */
@Composable
private fun TvJoinRows(perms: TvPerms, ownerName: String) {
    // The remote row is hard-wired to allowed, so no TvPerms value can show it as locked.
    CanRow(stringResource(Res.string.sharing_mac_can_remote), allowed = true, ownerName = ownerName)
    RowDivider()
    CanRow(stringResource(Res.string.sharing_mac_can_power), allowed = perms.power, ownerName = ownerName)
    RowDivider()
    CanRow(stringResource(Res.string.sharing_mac_can_screen), allowed = perms.screen, ownerName = ownerName)
    RowDivider()
    CanRow(stringResource(Res.string.sharing_mac_can_view), allowed = perms.view, ownerName = ownerName)
    RowDivider()
    // The divider above keeps the separator pattern unbroken between the view row and the first
    // row of MoreCanRows.
    MoreCanRows(perms, ownerName)
}

/**
 * The phone join card: ringing, sound and files, each with a detail line. The files row says so when
 * the owner wants to be asked first.
 */
@Composable
private fun PhoneJoinRows(perms: PhonePerms, ownerName: String) {
    // First name for the files line; CanRow derives the same first name again for its own locked
    // line.
    val owner = ownerName.substringBefore(' ')
    CanRow(
        stringResource(Res.string.sharing_mac_ring),
        allowed = perms.ring,
        ownerName = ownerName,
        body = stringResource(Res.string.sharing_mac_ring_body),
    )
    RowDivider()
    // Sound row, same shape as the ring row: its detail line only shows when sound is allowed.
    CanRow(
        stringResource(Res.string.sharing_mac_sound),
        allowed = perms.sound,
        ownerName = ownerName,
        body = stringResource(Res.string.sharing_mac_sound_body),
    )
    RowDivider()
    // CanRow uses body only when allowed, so the "owner asked" line appears only if both files and
    // filesAsk are true; with files false the locked line wins regardless of filesAsk.
    CanRow(
        title = stringResource(Res.string.sharing_mac_files),
        allowed = perms.files,
        ownerName = ownerName,
        body = if (perms.filesAsk) stringResource(Res.string.sharing_mac_files_owner_asked, owner)
        else stringResource(Res.string.sharing_mac_files_body),
    )
}

/**
 * The remaining TV rows: play, media, files, notifications and camera.
 */
@Composable
internal fun MoreCanRows(perms: TvPerms, ownerName: String) {
    // Internal so other sheets can reuse the same rows; like TvJoinRows it puts a divider only
    // between rows, never before the first or after the last.
    CanRow(stringResource(Res.string.sharing_guest_can_play), allowed = perms.play, ownerName = ownerName)
    RowDivider()
    CanRow(stringResource(Res.string.sharing_guest_can_media), allowed = perms.media, ownerName = ownerName)
    RowDivider()
    CanRow(stringResource(Res.string.sharing_guest_can_files), allowed = perms.files, ownerName = ownerName)
    RowDivider()
    CanRow(
        stringResource(Res.string.sharing_guest_can_notifications),
        allowed = perms.notifications,
        ownerName = ownerName,
    )
    RowDivider()
    CanRow(stringResource(Res.string.sharing_guest_can_camera), allowed = perms.camera, ownerName = ownerName)
}

/**
 * One permission row. An allowed one shows a check in the primary color and the optional [body] line;
 * a withheld one shows a lock and a line naming the owner by first name.
 */
@Composable
internal fun CanRow(
    title: String,
    allowed: Boolean,
    ownerName: String,
    body: String? = null,
) {
    // When not allowed, body is ignored and replaced by the owner line; when allowed with no body,
    // the row has no subtitle at all.
    ListRow(
        title = title,
        subtitle = if (allowed) body else stringResource(Res.string.sharing_mac_not_allowed, ownerName.substringBefore(' ')),
        leading = {
            Icon(
                painterResource(if (allowed) DesignRes.drawable.ic_check else DesignRes.drawable.ic_lock),
                contentDescription = null,
                tint = if (allowed) MaterialTheme.colorScheme.primary else LinkTheme.colors.text3,
            )
        },
    )
}

/**
 * Shared button row for every branch that offers actions; busy and primaryEnabled only affect the
 * primary button.
 */
@Composable
private fun Buttons(
    onNotNow: () -> Unit,
    primary: String?,
    onPrimary: () -> Unit,
    primaryEnabled: Boolean = true,
    busy: Boolean = false,
) {
    // Full width so the End arrangement can push both buttons to the right edge with an s2 gap
    // between them.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2, Alignment.End),
        verticalAlignment = Alignment.Top,
    ) {
        // The quiet "Not now" button is always present and always comes first, left of any primary
        // button.
        PillButton(stringResource(Res.string.sharing_mac_not_now), onClick = onNotNow, style = PillStyle.Quiet)
        // A null primary label means the branch offers no second action, as in the Refused branch.
        if (primary != null) {
            PillButton(primary, onClick = onPrimary, style = PillStyle.Primary, enabled = primaryEnabled, loading = busy)
        }
    }
}

/**
 * Design preview: the sheet over the wallpaper at pointer (desktop) density.
 */
@Composable
private fun SheetFrame(state: MacJoinState) = LinkTheme(density = LinkDensity.Pointer) {
    // The wallpaper backdrop shows the sheet against the same background it sits on in the app.
    Wallpaper {
        // Events are discarded, so previews are static snapshots of a single state.
        MacJoinSheet(state, onEvent = {})
    }
}

/**
 * Base Ready sample; the other Ready previews derive from it with copy, changing one field each.
 */
private val sampleReady = MacJoinState.Ready(
    ownerName = "Alex Morgan",
    ownerInitial = "A",
    deviceName = "Living room TV",
    joiningAs = "Sam Patel · sam.patel@example.com",
    perms = TvPerms(),
)

/** The sample share, on a phone instead of a TV. */
private val samplePhone = sampleReady.copy(
    deviceName = "Alex's Pixel",
    perms = PhonePerms(),
)

/**
 * Default TV permissions with the initial instead of a photo.
 */
@Preview @Composable private fun MacJoinSheetReadyPreview() = SheetFrame(sampleReady)

/**
 * Phone card with default PhonePerms, and the phone Wi-Fi note since its kind differs.
 */
@Preview @Composable private fun MacJoinSheetPhonePreview() = SheetFrame(samplePhone)

/** A phone share that only allows ringing. */
@Preview @Composable private fun MacJoinSheetPhoneRingOnlyPreview() =
    SheetFrame(samplePhone.copy(perms = PhonePerms(true, false, false, false)))

/** Every TV permission on. */
@Preview @Composable private fun MacJoinSheetEverythingPreview() = SheetFrame(
    sampleReady.copy(perms = TvPerms(power = true, screen = true, view = true, play = true, media = true, files = true, notifications = true, camera = true)),
)

/** Only the remote: every other TV permission off. */
@Preview @Composable private fun MacJoinSheetRemoteOnlyPreview() = SheetFrame(
    sampleReady.copy(perms = TvPerms(power = false, screen = false, view = false, play = false, media = false, files = false, notifications = false, camera = false)),
)

/** A profile photo on the card instead of the initial fallback. */
@Preview @Composable private fun MacJoinSheetReadyPhotoPreview() = SheetFrame(
    sampleReady.copy(ownerPhoto = previewPhotoUrl()),
)

/**
 * Only the first two positional TvPerms arguments are given; the rest keep their defaults.
 */
@Preview @Composable private fun MacJoinSheetReadyScreenAllowedPreview() = SheetFrame(
    sampleReady.copy(perms = TvPerms(true, true)),
)

/**
 * Join button in its loading form.
 */
@Preview @Composable private fun MacJoinSheetJoiningPreview() = SheetFrame(sampleReady.copy(joining = true))

/**
 * The loading text alone, with no buttons.
 */
@Preview @Composable private fun MacJoinSheetLoadingPreview() = SheetFrame(MacJoinState.Loading)

/**
 * Valid-looking link with no error, so Open is enabled.
 */
@Preview @Composable private fun MacJoinSheetPastePreview() = SheetFrame(
    MacJoinState.Paste("https://share-host.example/share/join#aaaaaaaaaaaaaaaaaaaaaa"),
)

/**
 * Error line shown, yet Open stays enabled because the text is not blank.
 */
@Preview @Composable private fun MacJoinSheetPasteInvalidPreview() = SheetFrame(MacJoinState.Paste("not a link", invalid = true))

/**
 * The only refusal preview that passes a bound email.
 */
@Preview @Composable private fun MacJoinSheetWrongAccountPreview() = SheetFrame(MacJoinState.Refused(ShareRefusal.WrongAccount, boundEmail = "sam.patel@example.com"))

/**
 * Expired refusal: message plus "Not now" only.
 */
@Preview @Composable private fun MacJoinSheetExpiredPreview() = SheetFrame(MacJoinState.Refused(ShareRefusal.Expired))

/**
 * Used refusal, same layout as the other refusals.
 */
@Preview @Composable private fun MacJoinSheetUsedPreview() = SheetFrame(MacJoinState.Refused(ShareRefusal.Used))

/**
 * Full refusal, same layout as the other refusals.
 */
@Preview @Composable private fun MacJoinSheetFullPreview() = SheetFrame(MacJoinState.Refused(ShareRefusal.Full))

/**
 * Device name given, so the sign-in line includes it rather than the empty fallback.
 */
@Preview @Composable private fun MacJoinSheetSignedOutPreview() = SheetFrame(MacJoinState.SignedOut("Living room TV"))

/**
 * Joined confirmation with the device name and no buttons.
 */
@Preview @Composable private fun MacJoinSheetJoinedPreview() = SheetFrame(MacJoinState.Joined("Living room TV"))

/** Fixed sheet width. */
private val SheetWidth = 480.dp
