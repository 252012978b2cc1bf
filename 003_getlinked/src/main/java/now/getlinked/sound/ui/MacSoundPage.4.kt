/*
 * Builds the private Compose cards of the Mac sound page and the previews that render the page,
 * its output picker sheet and its card. Each card reads from one shared MacSoundUiState and keeps
 * no state of its own. User input leaves only through onEvent, as MacSoundEvent values such as
 * SetAlertChange, SetFocusTier and KeysPicked. The previews all render inside PhoneFrame, so they
 * share one theme density and background.
 */
package now.getlinked.sound.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ModalSheetOn
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.dimmedUnless
import now.getlinked.sound.domain.MacSound
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Dims the whole card unless the page-level state.enabled is set. The summary line is
 * volumeChangeSound, and the separator plus the muted label are appended only when
 * sound.outputMuted is true. When the output is not muted, the summary is just the sound name.
 */
@Composable
private fun MacAlertsCard(state: MacSoundUiState, sound: MacSound, onEvent: (MacSoundEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    TonalCard(modifier = Modifier.fillMaxWidth().dimmedUnless(state.enabled), padding = PaddingValues(spacing.s4)) {
        // This shadows the parameter, so every later state reference in the card, including the
        // slider's enabled flag, reads the alerts sub-state rather than the page state.
        val state = state.alerts
        SectionTitle(
            text = stringResource(Res.string.macos_alerts),
            modifier = Modifier.padding(bottom = spacing.s2),
        )
        SliderRow(
            label = stringResource(Res.string.volume_change_sounds),
            icon = LinkIcons.Volume,
            state = state.change,
            enabled = state.enabled,
            onChange = { onEvent(MacSoundEvent.SetAlertChange(it)) },
            onOpen = { onEvent(MacSoundEvent.OpenSoundPicker) },
            summaryOverride = "${sound.volumeChangeSound}${if (sound.outputMuted) " · ${stringResource(Res.string.summary_chain_muted)}" else ""}",
        )
        }
    }

/**
 * Unlike the other two cards, this one sets no padding and no dimming, so it stays fully visible
 * while the page is disabled.
 */
@Composable
private fun MacFocusCard(state: MacSoundUiState, onEvent: (MacSoundEvent) -> Unit) {
    TonalCard(modifier = Modifier.fillMaxWidth()) {
        // This shadows the parameter, so selectedTier comes from the focus sub-state.
        val state = state.focus
        TabRow(
            selectedTier = state.tier,
            onSelect = { onEvent(MacSoundEvent.SetFocusTier(it)) },
        )
        }
    }

/**
 * Offers every VolumeKeys entry in declaration order as a pill option and marks state.keys as
 * selected. Each option's text comes from its labelRes.
 */
@Composable
private fun KeysCard(state: MacSoundUiState, onEvent: (MacSoundEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    val keys = VolumeKeys.entries
    TonalCard(modifier = Modifier.fillMaxWidth(), padding = PaddingValues(spacing.s4)) {
        FieldLabel(
            text = stringResource(Res.string.step_size_on_volume_keys),
            subtitle = stringResource(Res.string.plus_shift_means_fine_quarter_steps),
        )
        PillRadio(
            options = keys,
            selected = state.keys,
            onSelect = { onEvent(MacSoundEvent.KeysPicked(it)) },
            label = { stringResource(it.labelRes) },
            enabled = state.enabled,
            modifier = Modifier.padding(top = spacing.s3),
        )
        }
    }

// Shows preview content with the touch density theme.
@Composable
private fun PhoneFrame(content: @Composable () -> Unit) {
    // Colors and spacing are read inside this LinkTheme block, so they resolve against the
    // touch-density theme.
    LinkTheme(density = LinkDensity.Touch) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(LinkTheme.colors.bg)
                .padding(LinkTheme.spacing.s4),
        ) {
            content()
            }
        }
    }

@Preview
@Composable
private fun MacSoundPagePreview() {
    // With no initialState, the page starts from its own default state.
    PhoneFrame { MacSoundPage() }
}

@Preview
@Composable
private fun MacSoundPageMutedPreview() {
    PhoneFrame { MacSoundPage(initialState = MacSoundUiState.Preview.Muted) }
}

@Preview
@Composable
private fun MacSoundPageFixedOutputPreview() {
    PhoneFrame { MacSoundPage(initialState = MacSoundUiState.Preview.FixedOutput) }
}

@Preview
@Composable
private fun MacSoundPageNotConnectedPreview() {
    PhoneFrame { MacSoundPage(initialState = MacSoundUiState.Preview.NotConnected) }
}

@Preview
@Composable
private fun MacOutputSheetPreview() {
    PhoneFrame {
        // Uses the WithSheet fixture, while the next preview uses WithFoldedSheet, so the two
        // sheet layouts can be compared.
        val state = MacSoundUiState.Preview.WithSheet
        OutputPickerSheet(
            state = state,
            onEvent = {},
            defaultOutput = now.getlinked.preview.PreviewSound.MacSound.defaultOutput,
        )
        }
    }

@Preview
@Composable
private fun MacOutputSheetFoldedPreview() {
    PhoneFrame {
        val state = MacSoundUiState.Preview.WithFoldedSheet
        OutputPickerSheet(
            state = state,
            onEvent = {},
            defaultOutput = now.getlinked.preview.PreviewSound.MacSound.defaultOutput,
        )
        }
    }

@Preview
@Composable
private fun MacOutputSheetOpenPreview() {
    PhoneFrame {
        val state = MacSoundUiState.Preview.WithFoldedSheet
        // Starts from the folded fixture but passes forceOpen = true and a literal default output
        // name.
        OutputPickerSheet(state = state, onEvent = {}, defaultOutput = "Desk DAC", forceOpen = true)
        }
    }

@Preview
@Composable
private fun MacSoundCardPreview() {
    PhoneFrame {
        // Passes MacSoundUiState.Preview directly as the state, together with the idle MacSound
        // fixture.
        val state = MacSoundUiState.Preview
        MacSoundCard(
            sound = now.getlinked.preview.LinkFixtures.MacSound.idle,
            state = state,
            onEvent = {},
        )
        }
    }

@Preview
@Composable
private fun MacOutputSheetOnPhoneLandscapePreview() {
    // Wraps the whole MacOutputSheetPreview, including its PhoneFrame, in ModalSheetOn on the
    // PhoneLandscape preview screen.
    ModalSheetOn(device = PreviewScreen.PhoneLandscape) {
        MacOutputSheetPreview()
    }
}
