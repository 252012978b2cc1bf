/*
 * Shows another device's sound controls from a PeerSoundUiState, choosing between a status message
 * and a PhoneSoundCard. PeerSoundPage only reads the state it is given and reports user actions
 * upward through onEvent, onRetry, onBack and onTurnOnRelay, so the caller owns the state and must
 * supply a new one for the page to change. The card appears only once both the peer state's sound
 * and that sound's inner sound are present; until then the unreachable and relayOff flags pick the
 * message. The private previews pass fixed states through PeerSoundOn to render the page on
 * several preview screens.
 */
package now.getlinked.sound.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ButtonSpinner
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.PreviewScreen.Device
import now.getlinked.designsystem.components.PreviewScreen.FoldCover
import now.getlinked.designsystem.components.PreviewScreen.FoldInner
import now.getlinked.designsystem.components.PreviewScreen.PhoneLandscape
import now.getlinked.designsystem.components.PreviewScreen.SmallPhone
import now.getlinked.link.ui.RelayOffNote
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sound_peer_reaching
import now.getlinked.ui.resources.sound_peer_retry
import now.getlinked.ui.resources.sound_peer_unreachable

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Another device's sound page: a [PhoneSoundCard] behind a page title bar with the peer's name,
 * or a sentence while it is being reached or when it can't be reached.
 */
@Composable
fun PeerSoundPage(
    state: PeerSoundUiState,
    onEvent: (SoundEvent) -> Unit,
    onRetry: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    onTurnOnRelay: () -> Unit = {},
) {
    // The spacing scale is read once, so every padding and gap in the column comes from the same
    // theme values.
    val spacing = LinkTheme.spacing
    // The title is the peer's name in every branch, so the bar stays the same while the body
    // switches between message and card. Inside, the column scrolls before it is padded, so the
    // scaffold's inner padding and the s4 margin scroll with the content instead of staying fixed.
    PageScaffold(
        title = state.name,
        onBack = onBack,
        modifier = modifier,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .testTag("e2e:peerSound.page")
                .verticalScroll(rememberScrollState())
                .padding(innerPadding)
                .padding(spacing.s4),
            verticalArrangement = Arrangement.spacedBy(spacing.s4),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Copying the sound into a local lets the null checks below smart-cast it to non-null
            // for PhoneSoundCard.
            val sound = state.sound
            // Both levels must be non-null to show the card; an outer sound whose inner sound is
            // still null is treated the same as no sound at all.
            if (sound == null || sound.sound == null) {
                // The cause picks the line: the peer's Relay is off, it can't be reached,
                // or it is still being reached.
                when {
                    // relayOff changes the message only when unreachable is also set. With
                    // unreachable false and relayOff true, the page still falls through to the
                    // spinner.
                    state.unreachable && state.relayOff -> RelayOffNote(
                        name = state.name,
                        onTurnOn = onTurnOnRelay,
                        modifier = Modifier
                            .widthIn(max = LinkSizes.phonePageMax)
                            .padding(top = spacing.s6),
                    )

                    // The peer's name is passed as a format argument so the sentence names the
                    // device. Retry only calls onRetry, and the page keeps showing this message
                    // until the caller supplies a new state.
                    state.unreachable -> {
                        Text(
                            text = stringResource(Res.string.sound_peer_unreachable, state.name),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = spacing.s6),
                            color = LinkTheme.colors.text2,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        PillButton(
                            text = stringResource(Res.string.sound_peer_retry),
                            onClick = onRetry,
                            style = PillStyle.Tonal,
                            height = LinkTheme.density.smallControl,
                        )
                    }

                    else -> {
                        // This branch is chosen whenever unreachable is false, whatever the
                        // reaching flag holds. The spinner takes the same s6 top gap as the other
                        // messages.
                        ButtonSpinner(
                            modifier = Modifier.padding(top = spacing.s6),
                            size = LinkSizes.featureBadgeSmall,
                        )
                        Text(
                            text = stringResource(Res.string.sound_peer_reaching, state.name),
                            modifier = Modifier.fillMaxWidth(),
                            color = LinkTheme.colors.text2,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                }
            } else {
                // sound is non-null here by smart cast. The guest flag passes through unchanged,
                // and the width is capped at the phone page maximum, the same cap the relay note
                // uses.
                PhoneSoundCard(
                    state = sound,
                    onEvent = onEvent,
                    modifier = Modifier.widthIn(max = LinkSizes.phonePageMax),
                    guest = state.guest,
                )
            }
        }
    }
}

// --- previews --------------------------------------------------------------

@Preview @Composable private fun PeerSoundPagePreview() = PeerSoundOn(FoldCover, sample)

/**
 * Each of these previews renders the same sample on a different screen, to check the layout at
 * each size.
 */
@Preview @Composable private fun PeerSoundPageOnSmallPhonePreview() = PeerSoundOn(SmallPhone, sample)

@Preview @Composable private fun PeerSoundPageOnFoldInnerPreview() = PeerSoundOn(FoldInner, sample)

@Preview @Composable private fun PeerSoundPageOnPhoneLandscapePreview() = PeerSoundOn(PhoneLandscape, sample)

@Preview @Composable private fun PeerSoundPageOnDevicePreview() = PeerSoundOn(Device, sample)

/** A guest's shared phone sound, on the fold cover. */
@Preview
@Composable
private fun SharingGuestSoundPagePreview() = PeerSoundOn(
    FoldCover,
    PeerSoundUiState(
        name = "Alex's Pixel 9",
        guest = true,
        sound = SoundSamples.device.copy(
            device = "Alex's Pixel 9",
            sound = SoundSamples.phone.copy(micMuted = false),
        ),
    ),
)

/** The same guest page on the small phone. */
@Preview @Composable private fun SharingGuestSoundPageOnSmallPhonePreview() = PeerSoundOn(
    SmallPhone,
    PeerSoundUiState(
        name = "Alex's Pixel 9",
        guest = true,
        sound = SoundSamples.device.copy(device = "Alex's Pixel 9"),
    ),
)

/**
 * Here sound is null and unreachable is false, so the spinner shows; setting reaching to true does
 * not by itself select it.
 */
@Preview @Composable private fun PeerSoundPageReachingPreview() = PeerSoundOn(FoldCover, PeerSoundUiState(name = "Galaxy Tab S9", reaching = true))

/**
 * unreachable without relayOff gives the unreachable sentence with the Retry pill.
 */
@Preview
@Composable
private fun PeerSoundPageUnreachablePreview() = PeerSoundOn(FoldCover, PeerSoundUiState(name = "Galaxy Tab S9", unreachable = true))

/**
 * With both flags set, the relay note replaces the retry message.
 */
@Preview @Composable
private fun PeerSoundPageRelayOffPreview() = PeerSoundOn(
    FoldCover,
    PeerSoundUiState(name = "Galaxy Tab S9", unreachable = true, relayOff = true),
)

/**
 * The copy keeps sound non-null, so this preview renders the card with connected set to false
 * rather than a status message.
 */
@Preview @Composable
private fun PeerSoundPageNotConnectedPreview() = PeerSoundOn(
    FoldCover,
    sample.copy(sound = sample.sound?.copy(connected = false)),
)

/**
 * The device label matches the title name, so the card and the bar show the same device.
 */
private val sample: PeerSoundUiState =
    PeerSoundUiState(name = "Galaxy Tab S9", sound = SoundSamples.device.copy(device = "Galaxy Tab S9"))

@Composable
private fun PeerSoundOn(
    screen: PreviewScreen,
    state: PeerSoundUiState,
) {
    // All callbacks are no-ops and onTurnOnRelay keeps its empty default, so tapping anything in a
    // preview has no effect.
    PreviewOnScreen(screen, false) {
        PeerSoundPage(
            state = state,
            onEvent = {},
            onRetry = {},
            onBack = {},
        )
    }
}
