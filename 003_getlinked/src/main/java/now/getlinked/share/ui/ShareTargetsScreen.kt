/*
 * Renders a bottom-docked share sheet from a ShareUiState and reports every user action through
 * one ShareEvent callback; it keeps no state of its own beyond scroll and interaction sources.
 * ShareTargetsScreen makes two separate choices on the state's phase. The first picks the body,
 * built from Header and Targets. The second picks the single trailing button, built with Actions.
 * failureCopy, unavailableCopy and the icon extension map failure reason strings, Reason values
 * and kind strings to string and drawable resources. The rest builds previews of each phase and of
 * the choosing phase on the preview screen sizes.
 */
package now.getlinked.share.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.CheckMark
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.ProgressBar
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.TextAction
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.action_dismiss
import now.getlinked.designsystem.resources.ic_connection
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.link.ui.RelayOffNote
import now.getlinked.share.domain.ShareTarget.Reason
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.action_close
import now.getlinked.ui.resources.share_choose
import now.getlinked.ui.resources.share_connecting
import now.getlinked.ui.resources.share_failed
import now.getlinked.ui.resources.share_failed_declined
import now.getlinked.ui.resources.share_failed_off
import now.getlinked.ui.resources.share_failed_space
import now.getlinked.ui.resources.share_failed_timeout
import now.getlinked.ui.resources.share_failed_unreachable
import now.getlinked.ui.resources.share_no_targets
import now.getlinked.ui.resources.share_no_targets_body
import now.getlinked.ui.resources.share_sending
import now.getlinked.ui.resources.share_sent
import now.getlinked.ui.resources.share_unavailable_asleep
import now.getlinked.ui.resources.share_unavailable_disconnected
import now.getlinked.ui.resources.share_unavailable_quit
import now.getlinked.ui.resources.share_unavailable_unreachable
import now.getlinked.ui.resources.share_unavailable_update
import now.getlinked.ui.resources.share_waiting
import now.getlinked.ui.resources.sharing_shared_by_full

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The ‚ÄúSend to‚Äù sheet: a tonal card over a dismissing scrim, showing the targets, the progress or
 * the result of a share, with one trailing action. Stateless over [ShareUiState].
 */
@Composable
fun ShareTargetsScreen(
    state: ShareUiState,
    onEvent: (ShareEvent) -> Unit,
    modifier: Modifier = Modifier,
) = Box(modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
    // Read once from the theme and reused for the card's outer padding, its content padding and
    // the gaps between body items.
    val spacing = LinkTheme.spacing
    // Scrim: tap dismisses.
    Box(
        Modifier.matchParentSize().pressable(
            remember { MutableInteractionSource() }, indication = null,
            onClickLabel = stringResource(Res.string.action_dismiss),
            onClick = { onEvent(ShareEvent.Dismiss) },
        ),
    )
    // Modifier order matters here. Insets padding comes first, so the card clears system bars
    // before the s4 margin. widthIn caps the width before fillMaxWidth, so fillMaxWidth fills only
    // up to SheetWidth. On a screen wider than 440dp plus margins the card stays 440dp wide and
    // centred by the Box. On a narrow phone it fills the width left after insets and margins.
    TonalCard(
        Modifier.windowInsetsPadding(WindowInsets.safeUi).padding(spacing.s4)
            .widthIn(max = SheetWidth).fillMaxWidth(),
        CardTone.Raised, contentPadding = PaddingValues(spacing.s5),
    ) {
        // The content scrolls inside the card; the action row stays below it.
        Column(
            Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(spacing.s4),
        ) {
            // Binding the phase to a local val lets each branch read its subtype's fields (to,
            // progress, reason) through a smart cast.
            when (val phase = state.phase) {
                // Choosing lists every target, unavailable ones included; those rows are dimmed
                // and have no click handler.
                SharePhase.Choosing -> {
                    Header(stringResource(UiRes.string.share_choose), state.summary)
                    Targets(state.targets, onEvent)
                }
                is SharePhase.Connecting -> {
                    Header(stringResource(UiRes.string.share_connecting, phase.to), state.summary)
                    // Connecting and Waiting pass null as the progress value, while Sending passes
                    // the fraction it carries.
                    ProgressBar(null, Modifier.fillMaxWidth())
                }
                is SharePhase.Waiting -> {
                    Header(stringResource(UiRes.string.share_waiting, phase.to), state.summary)
                    ProgressBar(null, Modifier.fillMaxWidth())
                }
                is SharePhase.Sending -> {
                    Header(stringResource(UiRes.string.share_sending, phase.to), state.summary)
                    // The preview drives this with 0.4f; the value is handed to ProgressBar as is.
                    ProgressBar(phase.progress, Modifier.fillMaxWidth())
                }
                is SharePhase.Sent -> Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                ) {
                    // Sent skips Header, so the summary is not shown in this phase, and no
                    // trailing action follows.
                    CheckMark()
                    Text(
                        stringResource(UiRes.string.share_sent, phase.to),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                is SharePhase.Failed -> {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                    ) {
                        // The icon has no content description; the text beside it carries the
                        // message.
                        Icon(
                            painterResource(Res.drawable.ic_warning),
                            null,
                            Modifier.size(20.dp),
                            tint = LinkTheme.colors.danger,
                        )
                        // failureCopy picks the title from the reason string, with phase.to as the
                        // format argument. For example, "declined" gives share_failed_declined,
                        // "space" gives share_failed_space, and an unrecognised string such as
                        // "busy" falls back to the generic share_failed.
                        Text(
                            stringResource(failureCopy(phase.reason), phase.to),
                            style = MaterialTheme.typography.titleMedium,
                        )
                    }
                    // The relay note appears only when state.relayOff is set, and tapping it emits
                    // TurnOnRelay. Below it, the target list is shown again only when more than
                    // one target exists, and it is not filtered. With two targets, both rows
                    // appear, the failed one included. With one target, no list is shown.
                    if (state.relayOff) {
                        val to = phase.to
                        RelayOffNote(to, { onEvent(ShareEvent.TurnOnRelay) })
                    }
                    // Offer the other targets when there are any.
                    if (state.targets.size > 1) Targets(state.targets, onEvent)
                }
                // NoTargets has no Header either. It shows an avatar with a title and body, and
                // the trailing action is Close.
                SharePhase.NoTargets -> Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                ) {
                    IconAvatar(
                        painterResource(Res.drawable.ic_connection),
                        tint = LinkTheme.colors.text2,
                        shape = LinkTheme.shapes.pill,
                    )
                    // weight(1f) gives the two texts all the row width left after the avatar.
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(spacing.s0_5)) {
                        Text(stringResource(UiRes.string.share_no_targets), style = MaterialTheme.typography.titleMedium)
                        Text(
                            stringResource(UiRes.string.share_no_targets_body),
                            color = LinkTheme.colors.text2, style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        }
        // THE one primary action, trailing.
        when (state.phase) {
            // Cancel maps to two different events. In Choosing nothing has started yet, so it
            // sends Dismiss. In Connecting, Waiting and Sending it sends Cancel. Failed and
            // NoTargets show Close, which also sends Dismiss. Sent adds no action, so the scrim is
            // the only way out.
            SharePhase.Choosing -> Actions(UiRes.string.action_cancel) { onEvent(ShareEvent.Dismiss) }
            is SharePhase.Connecting, is SharePhase.Waiting, is SharePhase.Sending,
            -> Actions(UiRes.string.action_cancel) { onEvent(ShareEvent.Cancel) }
            is SharePhase.Failed, SharePhase.NoTargets -> Actions(UiRes.string.action_close) { onEvent(ShareEvent.Dismiss) }
            is SharePhase.Sent -> {} // no action; the scrim dismisses
        }
    }
}

/**
 * Opacity applied to rows whose target has an unavailable reason.
 */
private const val UnavailableAlpha = 0.6f

/** Max sheet width, so the sheet doesn't stretch on wide screens. */
private val SheetWidth = 440.dp

/** Failure title for a failure reason; unknown reasons get the generic copy. */
fun failureCopy(reason: String): StringResource = when (reason) {
    "timeout" -> UiRes.string.share_failed_timeout
    "unreachable" -> UiRes.string.share_failed_unreachable
    "off" -> UiRes.string.share_failed_off
    "space" -> UiRes.string.share_failed_space
    "declined" -> UiRes.string.share_failed_declined
    else -> UiRes.string.share_failed
}

/** Why a target can't be picked, shown as its row's subtitle. */
fun unavailableCopy(reason: Reason): StringResource = when (reason) {
    // This when has no else branch. Because it is used as an expression, it must cover every
    // Reason, so a new Reason value will not compile until it gets a string here.
    Reason.Asleep -> UiRes.string.share_unavailable_asleep
    Reason.Quit -> UiRes.string.share_unavailable_quit
    Reason.Update -> UiRes.string.share_unavailable_update
    Reason.Unreachable -> UiRes.string.share_unavailable_unreachable
    Reason.Disconnected -> UiRes.string.share_unavailable_disconnected
}

/**
 * Lays out the feature badge and a title column. An empty summary adds no second Text at all, so
 * the title sits alone beside the badge.
 */
@Composable
private fun Header(title: String, summary: String) =
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
    ) {
        // Every header uses the SendFiles badge at the small size, whatever the phase.
        FeatureBadge(Feature.SendFiles, size = LinkSizes.featureBadgeSmall)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s0_5)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            // Long summaries are cut at two lines.
            if (summary.isNotEmpty()) Text(
                summary, maxLines = 2, overflow = TextOverflow.Ellipsis,
                color = LinkTheme.colors.text2, style = MaterialTheme.typography.bodyMedium,
            )
        }
    }

/**
 * Builds one SegmentedList row per target, in list order. Each row's shape is supplied by the
 * list's item callback.
 */
@Composable
private fun Targets(targets: List<ShareTarget>, onEvent: (ShareEvent) -> Unit) =
    // One joined list of targets.
    SegmentedList {
        // Targets are not filtered here, so unavailable ones still take a row.
        targets.forEach { target ->
            item { shape ->
                val why = target.unavailable
                // An unavailable reason takes priority over an owner for the subtitle. A target
                // with both an unavailable reason and an owner shows only the reason copy,
                // formatted with its own name. A target with neither has a null subtitle. onClick
                // is null for unavailable rows. Available rows emit Pick with the target's
                // fingerprint, not its name, so two targets sharing a name are still told apart.
                SegmentRow(
                    shape,
                    title = target.name,
                    modifier = if (why != null) Modifier.alpha(UnavailableAlpha) else Modifier,
                    // Unavailable targets say why; shared targets name their owner.
                    subtitle = why?.let { stringResource(unavailableCopy(it), target.name) }
                        ?: target.owner?.let { stringResource(UiRes.string.sharing_shared_by_full, it) },
                    leading = { IconTile(painterResource(target.icon())) },
                    onClick = if (why == null) ({ onEvent(ShareEvent.Pick(target.fingerprint)) }) else null,
                )
            }
        }
    }

/** Cancel / Close, trailing. */
@Composable
private fun Actions(label: StringResource, onClick: () -> Unit) =
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
        // The row spans the full width and is end-arranged, so the single text action sits at the
        // trailing edge.
        TextAction(stringResource(label), onClick)
    }

/** Kind ‚Üí glyph. */
private fun ShareTarget.icon(): DrawableResource = when (kind) {
    "mac" -> Res.drawable.ic_mac
    "phone" -> Res.drawable.ic_phone
    else -> Res.drawable.ic_device
}

// ---- Previews: every state, both scenarios ---------------------------------------------------

@Composable
private fun SharePreview(state: ShareUiState) = LinkTheme {
    // Previews sit on the wallpaper so the card and its colours show.
    Wallpaper(Modifier.size(412.dp, 480.dp)) { ShareTargetsScreen(state, onEvent = {}) }
}

/**
 * Three available targets and one marked Asleep, so the choosing preview shows a dimmed row. The
 * "device" kind has no glyph of its own and falls back to ic_device, as any kind other than "mac"
 * or "phone" does.
 */
internal val sampleTargets = listOf(
    ShareTarget("aa", "Sam's MacBook Pro", "mac"),
    ShareTarget("bb", "Studio Mac", "mac"),
    ShareTarget("cc", "Pixel Tablet", "device"),
    ShareTarget("dd", "Office Mac", "mac", Reason.Asleep),
)

// Targets shared by other people carry their owner.
internal val sharedTargets = listOf(
    ShareTarget("aa", "Sam's MacBook Pro", "mac"),
    ShareTarget("ee", "Pixel 6 Pro", "phone", owner = "Alex Morgan"),
    ShareTarget("ff", "Jordan's Pixel 9", "phone", owner = "Jordan Lee"),
)

/**
 * Uses all four sample targets, showing enabled and dimmed rows together.
 */
@Preview @Composable
private fun ShareChoosingPreview() = SharePreview(ShareUiState(sampleTargets, "2 photos", SharePhase.Choosing))

@Preview @Composable
private fun ShareConnectingPreview() = SharePreview(
    ShareUiState(sampleTargets, "IMG_2041.jpg", SharePhase.Connecting("Pixel Tablet")),
)

/**
 * The single-phase previews use take(1), so failure previews built this way show no alternative
 * target list.
 */
@Preview @Composable
private fun ShareWaitingPreview() = SharePreview(
    ShareUiState(sampleTargets.take(1), "IMG_2041.jpg", SharePhase.Waiting("Alex Morgan")),
)

@Preview @Composable
private fun ShareDeclinedPreview() = SharePreview(
    ShareUiState(sampleTargets.take(1), "IMG_2041.jpg", SharePhase.Failed("Alex Morgan", "declined")),
)

@Preview @Composable
private fun ShareTimeoutPreview() = SharePreview(
    ShareUiState(sampleTargets.take(1), "IMG_2041.jpg", SharePhase.Failed("Alex Morgan", "timeout")),
)

@Preview @Composable
private fun ShareSendingPreview() = SharePreview(
    ShareUiState(sampleTargets.take(1), "IMG_2041.jpg", SharePhase.Sending("Sam's MacBook Pro", 0.4f)),
)

@Preview @Composable
private fun ShareSentPreview() = SharePreview(
    ShareUiState(sampleTargets.take(1), "https://share.example", SharePhase.Sent("Sam's MacBook Pro")),
)

@Preview @Composable
private fun ShareFailedPreview() = SharePreview(
    ShareUiState(sampleTargets.take(1), "IMG_2041.jpg", SharePhase.Failed("Sam's MacBook Pro", "off")),
)

/**
 * The only preview with relayOff set, so it is the one that shows RelayOffNote under the failure
 * title.
 */
@Preview @Composable
private fun ShareFailedRelayOffPreview() = SharePreview(
    ShareUiState(
        sampleTargets.take(1), "IMG_2041.jpg",
        SharePhase.Failed("Pixel 7a", "unreachable"), relayOff = true,
    ),
)

/**
 * Uses targets that carry owners, so their rows show the shared-by subtitle instead of nothing.
 */
@Preview @Composable
private fun ShareChoosingSharedPreview() = SharePreview(ShareUiState(sharedTargets, "2 photos", SharePhase.Choosing))

@Preview @Composable
private fun ShareConnectingSharedPreview() = SharePreview(
    ShareUiState(sharedTargets, "IMG_2041.jpg", SharePhase.Connecting("Pixel 6 Pro")),
)

/**
 * take(2) leaves one plain target and one owned target.
 */
@Preview @Composable
private fun ShareWaitingSharedPreview() = SharePreview(
    ShareUiState(sharedTargets.take(2), "IMG_2041.jpg", SharePhase.Waiting("Pixel 6 Pro")),
)

/**
 * An empty target list paired with the NoTargets phase, which shows the avatar and the two texts
 * and a Close action.
 */
@Preview @Composable
private fun ShareNoTargetsPreview() = SharePreview(ShareUiState(emptyList(), "IMG_2041.jpg", SharePhase.NoTargets))

// ‚îÄ‚îÄ Every screen size ‚îÄ‚îÄ The sheet docks at the bottom, capped at SheetWidth, and the target
// list scrolls inside the card.

@Composable
private fun ShareOn(screen: PreviewScreen) =
    PreviewOnScreen(screen) { ShareTargetsScreen(ShareUiState(sampleTargets, "2 photos", SharePhase.Choosing), {}) }

/**
 * Each size preview renders the choosing state with sampleTargets. This covers the width cap on
 * wide screens and scrolling inside the card on short ones.
 */
@Preview @Composable private fun ShareOnSmallPhonePreview() = ShareOn(PreviewScreen.SmallPhone)
@Preview @Composable private fun ShareOnFoldCoverPreview() = ShareOn(PreviewScreen.FoldCover)
@Preview @Composable private fun ShareOnFoldInnerPreview() = ShareOn(PreviewScreen.FoldInner)
@Preview @Composable private fun ShareOnPhoneLandscapePreview() = ShareOn(PreviewScreen.PhoneLandscape)
@Preview @Composable private fun ShareOnDevicePortraitPreview() = ShareOn(PreviewScreen.DevicePortrait)
@Preview @Composable private fun ShareOnDevicePreview() = ShareOn(PreviewScreen.Device)
@Preview @Composable private fun ShareOnTvPreview() = ShareOn(PreviewScreen.Tv)

/**
 * Same as ShareOn but with the owned targets, so subtitles are checked at every size.
 */
@Composable
private fun ShareSharedOn(screen: PreviewScreen) =
    PreviewOnScreen(screen) { ShareTargetsScreen(ShareUiState(sharedTargets, "2 photos", SharePhase.Choosing), {}) }

/**
 * One preview per PreviewScreen value, the same set of sizes as the sampleTargets group above.
 */
@Preview @Composable private fun ShareSharedOnSmallPhonePreview() = ShareSharedOn(PreviewScreen.SmallPhone)
@Preview @Composable private fun ShareSharedOnFoldCoverPreview() = ShareSharedOn(PreviewScreen.FoldCover)
@Preview @Composable private fun ShareSharedOnFoldInnerPreview() = ShareSharedOn(PreviewScreen.FoldInner)
@Preview @Composable private fun ShareSharedOnPhoneLandscapePreview() = ShareSharedOn(PreviewScreen.PhoneLandscape)
@Preview @Composable private fun ShareSharedOnDevicePortraitPreview() = ShareSharedOn(PreviewScreen.DevicePortrait)
@Preview @Composable private fun ShareSharedOnDevicePreview() = ShareSharedOn(PreviewScreen.Device)
@Preview @Composable private fun ShareSharedOnTvPreview() = ShareSharedOn(PreviewScreen.Tv)
