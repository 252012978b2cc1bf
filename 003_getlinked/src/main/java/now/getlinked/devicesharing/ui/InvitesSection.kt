package now.getlinked.devicesharing.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.devicesharing.application.HomeInvites
import now.getlinked.devicesharing.domain.InviteExit

/** Maps the BLoC state onto what the screen draws. */
internal fun HomeInvites.State.uiState() = InvitesSectionUiState(
    invites = invites.map {
        // busy is null for an invite with no entry in the busy map.
        InviteRowState(
            id = it.id,
            ownerName = it.ownerName,
            ownerPhotoUrl = it.ownerPhoto,
            deviceName = it.deviceName,
            kind = it.kind,
            busy = busy[it.id],
        )
    },
    isExpanded = expanded,
    joined = exits.mapNotNull { (id, exit) ->
        (exit as? InviteExit.Joined)?.let {
            // Only Joined exits become entries, and exits is a map, so each id appears at most
            // once here.
            id to JoinedInvite(shareId = it.share, deviceId = it.device)
        }
    }.toMap(),
    rejected = exits.filterValues { it == InviteExit.Rejected }.keys,
    outcome = outcome,
    outcomeSeq = outcomeSeq,
)

/** Forwards a UI intent to the BLoC. */
internal fun HomeInvites.onEvent(event: InvitesSectionEvent) = when (event) {
    InvitesSectionEvent.Toggle -> toggle()
    is InvitesSectionEvent.Join -> join(event.id)
    is InvitesSectionEvent.Reject -> reject(event.id)
    is InvitesSectionEvent.NoticeShown -> outcomeShown(event.seq)
}

/**
 * The collapsible invites section; it shows while there are invites to show and
 * animates in and out vertically.
 */
@Composable
fun InvitesSection(
    state: InvitesSectionUiState,
    onEvent: (InvitesSectionEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Notices sit outside AnimatedVisibility, so they are composed even while the section is
    // hidden.
    InviteNotices(state, onEvent)
    // Visibility follows the remembered shown list rather than state.invites, so hiding waits on
    // that list becoming empty.
    val (shown, holder) = rememberShownInvites(state)
    val moves = LocalInviteMoves.current

    AnimatedVisibility(
        visible = shown.isNotEmpty(),
        modifier = modifier.fillMaxWidth(),
        enter = expandVertically() + fadeIn(),
        exit = shrinkVertically() + fadeOut(),
    ) {
        // This calls the InvitesSection overload that takes the list, not this function.
        if (isDesktopLayout) InvitesSection(shown, state.isExpanded, onEvent, holder, moves)
        else CompactInvitesSection(shown, state.isExpanded, onEvent, holder, moves)
    }
}

/**
 * The macOS invites pane; it shows while there are invites to show and animates in
 * and out vertically.
 */
@Composable
fun MacInvitesPane(
    state: InvitesSectionUiState,
    onEvent: (InvitesSectionEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Notices sit outside AnimatedVisibility, so they are composed even while the pane is hidden.
    InviteNotices(state, onEvent)
    val (shown, holder) = rememberShownInvites(state)
    val moves = LocalInviteMoves.current

    AnimatedVisibility(
        visible = shown.isNotEmpty(),
        modifier = modifier.fillMaxWidth(),
        enter = expandVertically() + fadeIn(),
        exit = shrinkVertically() + fadeOut(),
    ) {
        MacInvitesPaneList(shown, state.isExpanded, onEvent, holder, moves)
    }
}

/**
 * A pane on a [LinkTheme.shapes.lg] low surface that draws its content in the
 * theme's on-surface color.
 */
@Composable
fun ListPane(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(
        modifier.background(LinkTheme.colors.surfaceLow, LinkTheme.shapes.lg),
    ) {
        // Text and icons inside that use LocalContentColor default to onSurface.
        CompositionLocalProvider(LocalContentColor provides LinkTheme.colors.onSurface) {
            content()
        }
    }
}
