package now.getlinked.googlehome.ui

import androidx.compose.runtime.Composable
import now.getlinked.link.domain.AndroidKind
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.lacks
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.google_home_in_home
import now.getlinked.ui.resources.google_home_none_in_home
import now.getlinked.ui.resources.google_home_not_linked
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/** How many times a changed row blinks. */
private const val HIGHLIGHT_BLINKS = 3

/** Duration of one blink, in milliseconds. */
private const val HIGHLIGHT_BLINK_MS = 320

/** Alpha of the resting phase of the highlight. */
private const val HIGHLIGHT_REST = 0.6f

/** Fill alpha behind a row that just changed. */
private const val HIGHLIGHT_FILL = 0.16f

/** Sample devices owned by the user; the last one has no known kind. */
private val OwnDevices = listOf(
    GoogleHomeDevice("aa00000000000001", "Pixel 9", AndroidKind.LargePhone),
    GoogleHomeDevice("aa00000000000002", "Galaxy Tab S9", AndroidKind.Tablet),
    GoogleHomeDevice("aa00000000000003", "Living room TV", AndroidKind.Tv),
    GoogleHomeDevice("aa00000000000004", "Alex's MacBook Pro", null),
)

/** Sample states of this section: linked, not linked and signed out. */
internal val Linked = GoogleHomeUiState(
    linked = true,
    devices = OwnDevices,
)

internal val NotLinked = GoogleHomeUiState(linked = false, idle = false, devices = OwnDevices)

/**
 * Devices is left at the GoogleHomeUiState default, unlike NotLinked, which keeps the owned list.
 */
private val SignedOut = GoogleHomeUiState(linked = false, idle = false)

/** Sample devices shared with the user by someone else. */
private val SharedDevices = listOf(
    GoogleHomeDevice("share-0123456789abcdef", "Bedroom TV", AndroidKind.Tv, sharedBy = "Sam Patel"),
    GoogleHomeDevice("share-fedcba9876543210", "Sam's Pixel 8", AndroidKind.LargePhone, false, "Sam Patel"),
)

/** Linked, with the owned list followed by the shared devices. */
internal val WithShared = GoogleHomeUiState(
    linked = true,
    devices = OwnDevices + SharedDevices,
)

/** The summary line of the section: not linked, none in the home, or how many are in it. */
@Composable
fun GoogleHomeUiState.summary(): String {
    // A state that is not linked always reports not linked, before any counting, so NotLinked
    // shows this line even though it carries devices.
    if (!linked) return stringResource(Res.string.google_home_not_linked)
    // The argument is true only when the GoogleHome capability is not lacking.
    val count = inHome(!lacks(Capability.GoogleHome))
    // Zero gets its own string instead of the plural form with a count of 0.
    return when {
        count == 0 -> stringResource(Res.string.google_home_none_in_home)
        else -> pluralStringResource(Res.plurals.google_home_in_home, count, count)
    }
}
