/*
 * Turns reachability values into on-screen text, icons, colours and actions: a ReachForecast is
 * shown before a connect, and a ReachFailure is shown after one fails. ReachStatusLine shows a
 * single line, choosing in order a connecting UseState, then a failure, then the forecast.
 * ReachFailureNote pairs the longer sentence from failureNote with a button whose handler it picks
 * from the failure's action and label. All the mappings are `when` expressions with no else
 * branch, so any new failure, reason or forecast case must be added to each of them before the
 * code compiles. rememberRetryHandover uses a restartable effect to keep a pressed flag set while
 * connect stages come and go.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow

import kotlinx.coroutines.delay

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_bell_off
import now.getlinked.designsystem.resources.ic_install
import now.getlinked.designsystem.resources.ic_link
import now.getlinked.designsystem.resources.ic_logout
import now.getlinked.designsystem.resources.ic_pause
import now.getlinked.designsystem.resources.ic_public
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.designsystem.resources.ic_wifi
import now.getlinked.link.application.UseState
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.NoRelay
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast
import now.getlinked.link.domain.Refusal
import now.getlinked.link.domain.WakeRefusal
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.reach_action_allow_nearby
import now.getlinked.ui.resources.reach_action_connect
import now.getlinked.ui.resources.reach_action_get_away
import now.getlinked.ui.resources.reach_action_get_pro
import now.getlinked.ui.resources.reach_action_try_again
import now.getlinked.ui.resources.reach_action_turn_on_relay
import now.getlinked.ui.resources.reach_anywhere
import now.getlinked.ui.resources.reach_connecting
import now.getlinked.ui.resources.reach_device_paused
import now.getlinked.ui.resources.reach_failed_busy
import now.getlinked.ui.resources.reach_failed_cant_wake
import now.getlinked.ui.resources.reach_failed_changed
import now.getlinked.ui.resources.reach_failed_direct_wifi
import now.getlinked.ui.resources.reach_failed_nearby_no_radio
import now.getlinked.ui.resources.reach_failed_nearby_not_allowed
import now.getlinked.ui.resources.reach_failed_no_answer
import now.getlinked.ui.resources.reach_failed_no_path
import now.getlinked.ui.resources.reach_failed_not_linked
import now.getlinked.ui.resources.reach_failed_not_woken
import now.getlinked.ui.resources.reach_failed_offline
import now.getlinked.ui.resources.reach_failed_other_network
import now.getlinked.ui.resources.reach_failed_relay_off
import now.getlinked.ui.resources.reach_failed_removed
import now.getlinked.ui.resources.reach_failed_unreachable
import now.getlinked.ui.resources.reach_failed_wake_limit
import now.getlinked.ui.resources.reach_note_busy
import now.getlinked.ui.resources.reach_note_device_paused
import now.getlinked.ui.resources.reach_note_direct_wifi
import now.getlinked.ui.resources.reach_note_nearby_no_radio
import now.getlinked.ui.resources.reach_note_nearby_not_allowed
import now.getlinked.ui.resources.reach_note_no_answer
import now.getlinked.ui.resources.reach_note_no_away
import now.getlinked.ui.resources.reach_note_no_path
import now.getlinked.ui.resources.reach_note_no_push_token
import now.getlinked.ui.resources.reach_note_not_linked
import now.getlinked.ui.resources.reach_note_not_woken
import now.getlinked.ui.resources.reach_note_offline
import now.getlinked.ui.resources.reach_note_relay_off
import now.getlinked.ui.resources.reach_note_same_network_only
import now.getlinked.ui.resources.reach_note_share_changed
import now.getlinked.ui.resources.reach_note_share_paused
import now.getlinked.ui.resources.reach_note_share_removed
import now.getlinked.ui.resources.reach_note_too_old
import now.getlinked.ui.resources.reach_note_unreachable
import now.getlinked.ui.resources.reach_note_wake_limit
import now.getlinked.ui.resources.reach_row_paused
import now.getlinked.ui.resources.reach_row_same_wifi
import now.getlinked.ui.resources.reach_row_signed_out
import now.getlinked.ui.resources.reach_same_wifi_no_away
import now.getlinked.ui.resources.reach_same_wifi_relay_off
import now.getlinked.ui.resources.reach_share_paused
import now.getlinked.ui.resources.reach_signed_out
import now.getlinked.ui.resources.reach_too_old
import now.getlinked.ui.resources.reach_no_push_token

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Device reachability on screen: the forecast before a connect and the failure note after one.
 */

/** How long a press waits for a connect stage to show up before it is released. */
private const val STARTS_WITHIN_MS = 5_000L

/** Forecast samples for the previews. */
val ReachForecastSamples: List<ReachForecast> =
    listOf(
        ReachForecast.Anywhere,
        ReachForecast.SameNetworkOnly(ReachForecast.SameNetworkOnly.Why.NoAway),
        ReachForecast.SameNetworkOnly(ReachForecast.SameNetworkOnly.Why.RelayOff, awayNow = true),
        ReachForecast.Unavailable(ReachForecast.Unavailable.Why.SharePaused),
        ReachForecast.Unavailable(ReachForecast.Unavailable.Why.DevicePaused),
        ReachForecast.Unavailable(ReachForecast.Unavailable.Why.NoPushToken),
        ReachForecast.Unavailable(ReachForecast.Unavailable.Why.TooOld),
        ReachForecast.Unavailable(ReachForecast.Unavailable.Why.SignedOut),
    )

/** Failure samples for the previews. */
val ReachFailureSamples: List<ReachFailure> =
    listOf(
        ReachFailure.Offline,
        ReachFailure.WakeRefused(WakeRefusal.Limit),
        ReachFailure.WakeRefused(WakeRefusal.Inactive),
        ReachFailure.WakeRefused(WakeRefusal.NoPushToken),
        ReachFailure.WakeRefused(WakeRefusal.Unreachable),
        ReachFailure.WakeRefused(WakeRefusal.Paused),
        ReachFailure.NotWoken,
        ReachFailure.AwakeNoAnswer,
        ReachFailure.NoPath(NoRelay.NotInPlan),
        ReachFailure.NoPath(NoRelay.Off),
        ReachFailure.NoPath(NoRelay.Tried),
        ReachFailure.SameNetworkOnly,
        ReachFailure.Refused(Refusal.SharePaused),
        ReachFailure.Refused(Refusal.ShareRemoved),
        ReachFailure.Refused(Refusal.ShareChanged),
        ReachFailure.Refused(Refusal.Busy),
        ReachFailure.DevicePaused,
        ReachFailure.TooOld(0),
        ReachFailure.NotLinked,
        ReachFailure.NearbyNoRadio,
        ReachFailure.NearbyNotAllowed,
        ReachFailure.DirectWifiFailed,
    )

/** The action offered for each failure; `null` where there is nothing to press. */
val ReachFailure.action: ReachAction?
    get() = when (this) {
        // Offline offers a retry; ReachFailureNote sends both TryAgain and Connect to the same
        // onConnect callback.
        ReachFailure.Offline -> ReachAction.TryAgain
        is ReachFailure.WakeRefused -> when (reason) {
            WakeRefusal.NoPushToken, WakeRefusal.Unreachable -> ReachAction.TryAgain
            // A null action makes ReachFailureNote hide its button, so these refusals show the
            // note only.
            WakeRefusal.Limit, WakeRefusal.Inactive, WakeRefusal.Paused -> null
        }
        // Both wake-stage failures offer the same retry as Offline.
        ReachFailure.NotWoken, ReachFailure.AwakeNoAnswer -> ReachAction.TryAgain
        is ReachFailure.NoPath -> when (relay) {
            // GetAway and GetPro do not call a caller-supplied callback; ReachFailureNote builds
            // their handler from gated with a Capability.
            NoRelay.NotInPlan -> ReachAction.GetAway
            // Off is the only case that leads to onTurnOnRelay.
            NoRelay.Off -> ReachAction.TurnOnRelay
            // The relay was already tried, so the only offer left is another attempt.
            NoRelay.Tried -> ReachAction.TryAgain
        }
        // Same handler as TryAgain; the only difference is the button label, reach_action_connect.
        ReachFailure.SameNetworkOnly -> ReachAction.Connect
        is ReachFailure.Refused -> when (reason) {
            // ShareChanged is the one refusal with a retry, and it is also one of the two failures
            // that `calm` treats as calm.
            Refusal.ShareChanged -> ReachAction.TryAgain
            Refusal.SharePaused, Refusal.ShareRemoved, Refusal.Busy -> null
        }
        // GetPro is gated on Capability.ManyDevices, not on Capability.Away.
        ReachFailure.DevicePaused -> ReachAction.GetPro
        is ReachFailure.TooOld, ReachFailure.NotLinked -> null
        // The two nearby-path failures retry, while a missing permission asks for it instead.
        ReachFailure.NearbyNoRadio, ReachFailure.DirectWifiFailed -> ReachAction.TryAgain
        // This is the only action routed to onAllowNearby, which ReachFailureNote lets callers
        // pass as null.
        ReachFailure.NearbyNotAllowed -> ReachAction.AllowNearby
    }

/**
 * Calm failures are drawn in the secondary text colour; every other failure uses the warning colour.
 */
val ReachFailure.calm: Boolean
    get() = this == ReachFailure.SameNetworkOnly || this == ReachFailure.Refused(Refusal.ShareChanged)

/** The forecast line for a device. */
@Composable
fun reachForecastText(forecast: ReachForecast): String = stringResource(
    when (forecast) {
        // Anywhere has a single string; the other two forecast kinds choose one by their `why`.
        ReachForecast.Anywhere -> Res.string.reach_anywhere
        is ReachForecast.SameNetworkOnly -> when (forecast.why) {
            // `awayNow` has no effect on the text here; only ReachStatusLine reads it, to pick the
            // colour.
            ReachForecast.SameNetworkOnly.Why.NoAway -> Res.string.reach_same_wifi_no_away
            ReachForecast.SameNetworkOnly.Why.RelayOff -> Res.string.reach_same_wifi_relay_off
        }
        is ReachForecast.Unavailable -> when (forecast.why) {
            ReachForecast.Unavailable.Why.SharePaused -> Res.string.reach_share_paused
            ReachForecast.Unavailable.Why.DevicePaused -> Res.string.reach_device_paused
            // The same reason reads as reach_failed_cant_wake in reachForecastShortText, so the
            // full and short forecasts use different strings.
            ReachForecast.Unavailable.Why.NoPushToken -> Res.string.reach_no_push_token
            ReachForecast.Unavailable.Why.TooOld -> Res.string.reach_too_old
            ReachForecast.Unavailable.Why.SignedOut -> Res.string.reach_signed_out
        }
    },
)

/**
 * A short form of `reachFailureText` for the status line; the action lives in the note.
 */
@Composable
fun reachFailureShortText(failure: ReachFailure): String = stringResource(
    when (failure) {
        // The short forms leave out the device name; stringResource is called with no format
        // arguments here.
        ReachFailure.Offline -> Res.string.reach_failed_offline
        is ReachFailure.WakeRefused -> when (failure.reason) {
            // The same string that reachForecastShortText uses for an Unavailable NoPushToken
            // forecast.
            WakeRefusal.NoPushToken -> Res.string.reach_failed_cant_wake
            WakeRefusal.Unreachable -> Res.string.reach_failed_unreachable
            WakeRefusal.Limit -> Res.string.reach_failed_wake_limit
            // Inactive and Paused reuse the forecast strings for a paused share or device, so they
            // read the same as the matching forecast.
            WakeRefusal.Inactive -> Res.string.reach_share_paused
            WakeRefusal.Paused -> Res.string.reach_device_paused
        }
        ReachFailure.NotWoken -> Res.string.reach_failed_not_woken
        ReachFailure.AwakeNoAnswer -> Res.string.reach_failed_no_answer
        is ReachFailure.NoPath -> when (failure.relay) {
            // NotInPlan shares its short text with SameNetworkOnly; the two differ only in their
            // notes and actions.
            NoRelay.NotInPlan -> Res.string.reach_failed_other_network
            NoRelay.Off -> Res.string.reach_failed_relay_off
            NoRelay.Tried -> Res.string.reach_failed_no_path
        }
        // Same string as NoPath NotInPlan.
        ReachFailure.SameNetworkOnly -> Res.string.reach_failed_other_network
        is ReachFailure.Refused -> when (failure.reason) {
            Refusal.ShareChanged -> Res.string.reach_failed_changed
            // Reuses the forecast string for a paused share, like WakeRefusal.Inactive above.
            Refusal.SharePaused -> Res.string.reach_share_paused
            Refusal.ShareRemoved -> Res.string.reach_failed_removed
            Refusal.Busy -> Res.string.reach_failed_busy
        }
        ReachFailure.DevicePaused -> Res.string.reach_device_paused
        is ReachFailure.TooOld -> Res.string.reach_too_old
        ReachFailure.NotLinked -> Res.string.reach_failed_not_linked
        ReachFailure.NearbyNoRadio -> Res.string.reach_failed_nearby_no_radio
        ReachFailure.NearbyNotAllowed -> Res.string.reach_failed_nearby_not_allowed
        ReachFailure.DirectWifiFailed -> Res.string.reach_failed_direct_wifi
    },
)

/**
 * The sentence a failed reach leaves: names the cause and the move. `name` is the device name
 * passed into the string format.
 */
@Composable
fun reachFailureText(failure: ReachFailure, name: String): String = stringResource(failureNote(failure), name)

/**
 * Returns only the resource, not the text, so it is not composable; reachFailureText formats the
 * result with the device name. It covers the same cases as reachFailureShortText, but each case
 * maps to a reach_note_ string.
 */
private fun failureNote(failure: ReachFailure): StringResource = when (failure) {
    // Each note has its own string, including the cases whose short forms share one.
    ReachFailure.Offline -> Res.string.reach_note_offline
    is ReachFailure.WakeRefused -> when (failure.reason) {
        WakeRefusal.NoPushToken -> Res.string.reach_note_no_push_token
        WakeRefusal.Unreachable -> Res.string.reach_note_unreachable
        WakeRefusal.Limit -> Res.string.reach_note_wake_limit
        // Inactive shares its note with Refusal.SharePaused, the same way the short text does.
        WakeRefusal.Inactive -> Res.string.reach_note_share_paused
        WakeRefusal.Paused -> Res.string.reach_note_device_paused
    }
    // The wake refusals come from the wake step; NotWoken and AwakeNoAnswer come after it.
    ReachFailure.NotWoken -> Res.string.reach_note_not_woken
    ReachFailure.AwakeNoAnswer -> Res.string.reach_note_no_answer
    is ReachFailure.NoPath -> when (failure.relay) {
        // The note for NotInPlan pairs with the GetAway action offered for the same case.
        NoRelay.NotInPlan -> Res.string.reach_note_no_away
        NoRelay.Off -> Res.string.reach_note_relay_off
        NoRelay.Tried -> Res.string.reach_note_no_path
    }
    // A calm failure; its note goes with the Connect action.
    ReachFailure.SameNetworkOnly -> Res.string.reach_note_same_network_only
    is ReachFailure.Refused -> when (failure.reason) {
        Refusal.ShareChanged -> Res.string.reach_note_share_changed
        Refusal.SharePaused -> Res.string.reach_note_share_paused
        Refusal.ShareRemoved -> Res.string.reach_note_share_removed
        Refusal.Busy -> Res.string.reach_note_busy
    }
    // DevicePaused and WakeRefusal.Paused share this note.
    ReachFailure.DevicePaused -> Res.string.reach_note_device_paused
    is ReachFailure.TooOld -> Res.string.reach_note_too_old
    ReachFailure.NotLinked -> Res.string.reach_note_not_linked
    // The three nearby/direct cases come last and are not in ReachFailureSamples; their previews
    // pass them directly.
    ReachFailure.NearbyNoRadio -> Res.string.reach_note_nearby_no_radio
    ReachFailure.NearbyNotAllowed -> Res.string.reach_note_nearby_not_allowed
    ReachFailure.DirectWifiFailed -> Res.string.reach_note_direct_wifi
}

/** The icon for each forecast. */
fun ReachForecast.icon(): DrawableResource = when (this) {
    // A plain function, not composable, so it can be called outside composition; ReachStatusLine
    // loads the result with painterResource.
    ReachForecast.Anywhere -> DesignRes.drawable.ic_public
    is ReachForecast.SameNetworkOnly -> DesignRes.drawable.ic_wifi
    is ReachForecast.Unavailable -> when (why) {
        // Both paused reasons share one icon; the text and colour are what tell them apart.
        ReachForecast.Unavailable.Why.SharePaused, ReachForecast.Unavailable.Why.DevicePaused -> DesignRes.drawable.ic_pause
        ReachForecast.Unavailable.Why.NoPushToken -> DesignRes.drawable.ic_bell_off
        ReachForecast.Unavailable.Why.TooOld -> DesignRes.drawable.ic_install
        // SignedOut gets its own icon here, and its short form is reach_row_signed_out.
        ReachForecast.Unavailable.Why.SignedOut -> DesignRes.drawable.ic_logout
    }
}

/**
 * The status line for a device. While [use] is Connecting it shows the connecting text; a failure
 * (from a failed [use], else [failure]) comes next; otherwise the [forecast]. With none of these
 * nothing is drawn.
 */
@Composable
fun ReachStatusLine(
    forecast: ReachForecast?,
    failure: ReachFailure?,
    modifier: Modifier = Modifier,
    use: UseState? = UseState.Idle,
) {
    // Read once, so the colour chosen for the Triple below can be compared by equality with
    // link.warning when the text colour is picked.
    val link = LinkTheme.colors
    // A Failed `use` carries its own failure, which takes the place of the `failure` parameter; a
    // null `use` is neither Connecting nor Failed, so it falls through to `failure`.
    val failed = (use as? UseState.Failed)?.failure ?: failure
    // The `when` order sets priority. For example, use = Connecting with a non-null failure still
    // shows reach_connecting, with ic_link and text2.
    val (text, icon, color) = when {
        // The connecting line always uses the secondary colour, never the warning colour.
        use == UseState.Connecting -> Triple(stringResource(Res.string.reach_connecting), DesignRes.drawable.ic_link, link.text2)
        // Failures always use ic_warning. Only SameNetworkOnly and Refused(ShareChanged) get
        // text2; every other failure is tinted with the warning colour.
        failed != null -> Triple(reachFailureShortText(failed), DesignRes.drawable.ic_warning, if (failed.calm) link.text2 else link.warning)
        // Returns from the composable before any Row is emitted, so with no connecting state, no
        // failure and no forecast, nothing at all is drawn.
        forecast == null -> return
        else -> Triple(
            reachForecastText(forecast),
            forecast.icon(),
            when {
                // Sample 2, RelayOff with awayNow = true, takes this branch: ic_wifi tinted with
                // the warning colour, and the text in onSurface.
                forecast is ReachForecast.SameNetworkOnly && forecast.awayNow -> link.warning
                // Every Unavailable reason is a warning, whatever icon it has.
                forecast is ReachForecast.Unavailable -> link.warning
                else -> link.text2
            },
        )
    }
    // The testTag gives tag-based finders a stable key to the status row; renaming it changes what
    // they match.
    Row(
        modifier = modifier.testTag("e2e:device.reach"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5),
    ) {
        // Only the icon keeps the chosen colour; the Text below swaps the warning colour for
        // onSurface.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(LinkTheme.spacing.s4),
            tint = color,
        )
        // Warning copy is drawn in onSurface so the warning colour stays on the icon only.
        Text(
            text = text,
            color = if (color == link.warning) MaterialTheme.colorScheme.onSurface else color,
            style = MaterialTheme.typography.labelMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * The forecast as a short label for device cards.
 */
@Composable
fun reachForecastShortText(forecast: ReachForecast): String = when (forecast) {
    // Anywhere has no short variant, so the card shows the full forecast text.
    ReachForecast.Anywhere -> reachForecastText(forecast)
    is ReachForecast.SameNetworkOnly -> stringResource(Res.string.reach_row_same_wifi)
    is ReachForecast.Unavailable -> stringResource(
        when (forecast.why) {
            // SharePaused and DevicePaused collapse into the same row label, reach_row_paused.
            ReachForecast.Unavailable.Why.SharePaused -> Res.string.reach_row_paused
            // Borrows the short failure text used for WakeRefusal.NoPushToken.
            ReachForecast.Unavailable.Why.NoPushToken -> Res.string.reach_failed_cant_wake
            // TooOld uses the same string in its full and short forms.
            ReachForecast.Unavailable.Why.TooOld -> Res.string.reach_too_old
            // The row form of SignedOut is a separate string from the full reach_signed_out.
            ReachForecast.Unavailable.Why.SignedOut -> Res.string.reach_row_signed_out
            ReachForecast.Unavailable.Why.DevicePaused -> Res.string.reach_row_paused
        },
    )
}

/**
 * A card that explains why a reach failed and, when there is one, offers the action for it.
 */
@Composable
fun ReachFailureNote(
    failure: ReachFailure,
    name: String,
    onConnect: () -> Unit,
    onTurnOnRelay: () -> Unit,
    modifier: Modifier = Modifier,
    onAllowNearby: (() -> Unit)? = {},
) {
    // Spacing is read once and reused for the padding, gaps and icon size below.
    val spacing = LinkTheme.spacing
    // Read once so the label and the handler come from the same action.
    val action = failure.action
    // The handler is chosen here, not inside the card, so a null result hides the button.
    val press: (() -> Unit)? = when (action) {
        // No action means no handler, so the button is skipped.
        null -> null
        // The caller's callbacks are not used for this action; the handler is whatever gated
        // returns for Capability.Away, its lead text and an empty block.
        ReachAction.GetAway -> gated(Capability.Away, includedLead(capabilityName(Capability.Away)), {})
        // The same pattern as GetAway, but for Capability.ManyDevices.
        ReachAction.GetPro -> gated(Capability.ManyDevices, includedLead(capabilityName(Capability.ManyDevices)), {})
        ReachAction.TurnOnRelay -> onTurnOnRelay
        // Retry and Connect both start a connection through the same callback.
        ReachAction.TryAgain, ReachAction.Connect -> onConnect
        // onAllowNearby may be null, which hides the button even though the action is AllowNearby.
        ReachAction.AllowNearby -> onAllowNearby
    }
    // Full width with its own test tag, separate from the status line's tag.
    TonalCard(modifier = modifier.fillMaxWidth().testTag("e2e:device.reachFailure")) {
        // Start alignment for the column; the button overrides it with its own End alignment.
        Column(
            modifier = Modifier.fillMaxWidth().padding(spacing.s4),
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
            horizontalAlignment = Alignment.Start,
        ) {
            // The icon and the text sit on one row, each vertically centred.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            ) {
                // Always the warning icon, as in the status line, only larger (s5 rather than s4).
                Icon(
                    painter = painterResource(DesignRes.drawable.ic_warning),
                    contentDescription = null,
                    modifier = Modifier.size(spacing.s5),
                    // Calm failures use the secondary text colour, all others the warning colour.
                    tint = if (failure.calm) LinkTheme.colors.text2 else LinkTheme.colors.warning,
                )
                // Unlike the status line, the note has no maxLines or ellipsis, so the full
                // sentence wraps.
                Text(text = reachFailureText(failure, name), style = MaterialTheme.typography.bodyMedium)
            }
            // A null action already gives a null press, but checking `action != null` smart-casts
            // it so `action.label` compiles; checking `press` covers a null onAllowNearby.
            if (action != null && press != null) {
                // Primary pill in the small control height, aligned to the end of the card.
                PillButton(
                    text = stringResource(action.label),
                    onClick = press,
                    modifier = Modifier.align(Alignment.End).testTag("e2e:device.reachAction"),
                    style = PillStyle.Primary,
                    height = LinkTheme.density.smallControl,
                )
            }
        }
    }
}

/**
 * One label per action. This is private, so outside this file only the action itself is visible,
 * not its text.
 */
private val ReachAction.label: StringResource
    get() = when (this) {
        ReachAction.GetAway -> Res.string.reach_action_get_away
        ReachAction.GetPro -> Res.string.reach_action_get_pro
        ReachAction.TurnOnRelay -> Res.string.reach_action_turn_on_relay
        ReachAction.TryAgain -> Res.string.reach_action_try_again
        ReachAction.Connect -> Res.string.reach_action_connect
        ReachAction.AllowNearby -> Res.string.reach_action_allow_nearby
    }

/**
 * Every preview goes through this wrapper, which applies the Touch density and a phone-width
 * wallpaper so sizes match a phone.
 */
@Composable
private fun ReachPreview(content: @Composable () -> Unit) {
    // LinkTheme must wrap the content, since LinkTheme.spacing and LinkTheme.colors are read
    // inside it.
    LinkTheme(density = LinkDensity.Touch) {
        // The width is fixed so the Ellipsis in ReachStatusLine shows at a realistic size.
        Wallpaper(Modifier.width(LinkSizes.phonePreviewWidth)) {
            // The column spacing separates the status line from the note in the combined previews.
            Column(
                modifier = Modifier.padding(LinkTheme.spacing.s4),
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
                horizontalAlignment = Alignment.Start,
            ) { content() }
        }
    }
}

/**
 * Shows the connecting line above a NotWoken note; the two are not linked, since the line gets no
 * failure.
 */
@Composable
private fun ConnectingPreview() = ReachPreview {
    // With use = Connecting, the null forecast and null failure are never reached.
    ReachStatusLine(forecast = null, failure = null, use = UseState.Connecting)
    // The default onAllowNearby is used; NotWoken offers TryAgain, which calls the empty
    // onConnect.
    ReachFailureNote(ReachFailure.NotWoken, "Galaxy Tab S9", onConnect = {}, onTurnOnRelay = {})
}

/**
 * Kept apart from ConnectingPreview so the annotated entry point takes no arguments.
 */
@Preview @Composable
private fun ReachConnectingPreview() = ConnectingPreview()

/**
 * failure is null and use is left at its default, so the line shows only the forecast.
 */
@Composable
private fun ForecastPreview(forecast: ReachForecast) = ReachPreview {
    // An Unavailable or away-now forecast shows up here with the warning tint.
    ReachStatusLine(forecast = forecast, failure = null)
}

/**
 * One sample drawn two ways: the short line from reachFailureShortText and the full note from
 * failureNote.
 */
@Composable
private fun FailurePreview(failure: ReachFailure) = ReachPreview {
    // The status line names the failure, the note below gives the cause and the action.
    ReachStatusLine(forecast = null, failure = failure)
    // The nearby-permission failure gets a button here only because onAllowNearby defaults to a
    // non-null empty lambda.
    ReachFailureNote(failure, "Galaxy Tab S9", onConnect = {}, onTurnOnRelay = {})
}

// One preview per forecast sample.
@Preview @Composable private fun ReachForecastAnywherePreview() = ForecastPreview(ReachForecastSamples[0])
/**
 * The previews take samples by position, so reordering ReachForecastSamples changes which case
 * each preview draws.
 */
@Preview @Composable private fun ReachForecastNoAwayPreview() = ForecastPreview(ReachForecastSamples[1])
/**
 * This one passes a forecast with awayNow set, so it draws the warning branch of the colour
 * choice.
 */
@Preview @Composable private fun ReachForecastRelayOffAwayNowPreview() = ForecastPreview(ReachForecastSamples[2])
/**
 * From here on the samples are Unavailable forecasts, each with a warning tint.
 */
@Preview @Composable private fun ReachForecastSharePausedPreview() = ForecastPreview(ReachForecastSamples[3])
/**
 * Draws the same ic_pause icon as the preview above; only the text differs.
 */
@Preview @Composable private fun ReachForecastDevicePausedPreview() = ForecastPreview(ReachForecastSamples[4])
/**
 * Pairs ic_bell_off with the reach_no_push_token text.
 */
@Preview @Composable private fun ReachForecastNoPushTokenPreview() = ForecastPreview(ReachForecastSamples[5])
/**
 * Pairs ic_install with the reach_too_old text.
 */
@Preview @Composable private fun ReachForecastTooOldPreview() = ForecastPreview(ReachForecastSamples[6])
/**
 * The last index, 7, matches the last entry of the eight-entry list.
 */
@Preview @Composable private fun ReachForecastSignedOutPreview() = ForecastPreview(ReachForecastSamples[7])

// Failure previews.
@Preview @Composable private fun ReachFailureOfflinePreview() = FailurePreview(ReachFailureSamples[0])
/**
 * These also take ReachFailureSamples by position, so the list order decides which failure each
 * preview draws.
 */
@Preview @Composable private fun ReachFailureWakeLimitPreview() = FailurePreview(ReachFailureSamples[1])
/**
 * Every WakeRefused sample has the same outer failure type; only its reason changes the strings
 * and action.
 */
@Preview @Composable private fun ReachFailureWakeInactivePreview() = FailurePreview(ReachFailureSamples[2])
/**
 * One of the wake refusals whose action is TryAgain.
 */
@Preview @Composable private fun ReachFailureWakeNoPushTokenPreview() = FailurePreview(ReachFailureSamples[3])
/**
 * Also maps to TryAgain in `action`.
 */
@Preview @Composable private fun ReachFailureWakeUnreachablePreview() = FailurePreview(ReachFailureSamples[4])
/**
 * Renders whatever failure sits at index 5 of the list.
 */
@Preview @Composable private fun ReachFailureNotWokenPreview() = FailurePreview(ReachFailureSamples[5])
/**
 * Index 6 of the list.
 */
@Preview @Composable private fun ReachFailureAwakeNoAnswerPreview() = FailurePreview(ReachFailureSamples[6])
/**
 * The NoPath samples start at index 8 in the list.
 */
@Preview @Composable private fun ReachFailureNoPathNotInPlanPreview() = FailurePreview(ReachFailureSamples[7])
/**
 * Index 9 of the list.
 */
@Preview @Composable private fun ReachFailureNoPathRelayOffPreview() = FailurePreview(ReachFailureSamples[8])
/**
 * Index 10 of the list.
 */
@Preview @Composable private fun ReachFailureNoPathTriedPreview() = FailurePreview(ReachFailureSamples[9])
/**
 * Index 11 of the list.
 */
@Preview @Composable private fun ReachFailureSameNetworkOnlyPreview() = FailurePreview(ReachFailureSamples[10])
/**
 * Index 12 of the list.
 */
@Preview @Composable private fun ReachFailureSharePausedPreview() = FailurePreview(ReachFailureSamples[11])
/**
 * Index 13 of the list.
 */
@Preview @Composable private fun ReachFailureShareRemovedPreview() = FailurePreview(ReachFailureSamples[12])
/**
 * Index 14 of the list.
 */
@Preview @Composable private fun ReachFailureShareChangedPreview() = FailurePreview(ReachFailureSamples[13])
/**
 * Index 15 of the list.
 */
@Preview @Composable private fun ReachFailureNotIncludedPreview() = FailurePreview(ReachFailureSamples[14])
/**
 * Index 16 of the list.
 */
@Preview @Composable private fun ReachFailureBusyPreview() = FailurePreview(ReachFailureSamples[15])
/**
 * Index 17 of the list.
 */
@Preview @Composable private fun ReachFailureDevicePausedPreview() = FailurePreview(ReachFailureSamples[16])
/**
 * Index 18 of the list.
 */
@Preview @Composable private fun ReachFailureTooOldPreview() = FailurePreview(ReachFailureSamples[17])
/**
 * Indices 19 to 21 of the list are not used; the three previews after this one pass their failures
 * directly.
 */
@Preview @Composable private fun ReachFailureNotLinkedPreview() = FailurePreview(ReachFailureSamples[18])
/**
 * Passing the failure directly means a change in list order cannot affect this preview.
 */
@Preview @Composable private fun ReachFailureNearbyNoRadioPreview() = FailurePreview(ReachFailure.NearbyNoRadio)
/**
 * AllowNearby shows a button because the preview leaves onAllowNearby at its non-null default.
 */
@Preview @Composable private fun ReachFailureNearbyNotAllowedPreview() = FailurePreview(ReachFailure.NearbyNotAllowed)
/**
 * The last failure case; its action is TryAgain.
 */
@Preview @Composable private fun ReachFailureDirectWifiPreview() = FailurePreview(ReachFailure.DirectWifiFailed)

// A press stays set while a connect stage is announced. Once a seen stage ends, the press is
// released; if no stage shows up within STARTS_WITHIN_MS, the press is released as well.
@Composable
fun rememberRetryHandover(stage: ConnectStage?): RetryHandover {
    // Remembered state, so the flag survives recomposition; the effect below reads it both as a
    // key and inside its body.
    val pressed = remember { mutableStateOf(false) }
    // Records whether any stage has appeared since the press. It is not an effect key, so writing
    // it does not restart the effect.
    val saw = remember { mutableStateOf(false) }
    // A change to stage or to pressed cancels the running block, including a pending delay, and
    // starts it again from the top.
    LaunchedEffect(stage, pressed.value) {
        // When not pressed, the seen flag is cleared so the next press starts from an unseen
        // state.
        if (!pressed.value) {
            saw.value = false
            return@LaunchedEffect
        }
        // A stage is present, so it is marked as seen; the effect runs again when the stage
        // changes or becomes null.
        if (stage != null) {
            saw.value = true
            return@LaunchedEffect
        }
        // Pressed, no stage now, and one was seen earlier: the announced attempt has ended, so the
        // press is released.
        if (saw.value) {
            pressed.value = false
            saw.value = false
            return@LaunchedEffect
        }
        // Pressed, with no stage yet. For example, pressed at 0 ms with a stage at 1200 ms: the
        // key change cancels this wait. If nothing arrives, the press is released at 5000 ms.
        delay(STARTS_WITHIN_MS)
        // The check on saw means the release only happens if no stage was recorded during the
        // wait.
        if (!saw.value) pressed.value = false
    }
    // remember keeps one RetryHandover bound to this same pressed state object across
    // recompositions.
    return remember { RetryHandover(pressed) }
}
