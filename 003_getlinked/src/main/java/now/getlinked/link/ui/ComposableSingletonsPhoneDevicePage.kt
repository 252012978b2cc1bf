/*
 * Keeps composable lambdas as top-level values, so each slot lambda is created once and the same
 * instance is handed to every caller. The small slots wrap design-system pieces: a pro badge, a
 * chevron, and icon tiles. The preview lambdas build screens from previewDevice, previewHome and
 * SoundSamples. The sound preview casts previewHome.link to Connected and throws if it holds
 * another status.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chevron
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.components.icon
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_mirror
import now.getlinked.dnd.domain.DndSettings
import now.getlinked.dnd.domain.DndSync
import now.getlinked.sound.ui.SoundSamples

import org.jetbrains.compose.resources.painterResource

/**
 * Slot content with no parameters, usable wherever a trailing or badge slot takes a plain
 * composable.
 */
internal val proBadge: @Composable () -> Unit = { ProBadge() }

/** Leading tile showing the icon of a feature. */
internal val featureIconTile: @Composable (Feature) -> Unit = { IconTile(painterResource(it.icon)) }

/**
 * Shared trailing slot that draws the design-system chevron.
 */
internal val chevron: @Composable () -> Unit = { Chevron() }

/**
 * Unlike featureIconTile, this tile always shows the fixed mirror drawable rather than an icon
 * looked up from a Feature.
 */
internal val mirrorIconTile: @Composable () -> Unit = { IconTile(painterResource(Res.drawable.ic_mirror)) }

/** Preview content: the Mac card of the preview device in a scrollable, padded column. */
internal val deviceScreenPreview: @Composable BoxScope.() -> Unit = {
    Column(Modifier.verticalScroll(rememberScrollState()).padding(LinkTheme.spacing.s4)) {
        // The three empty lambdas make the card's callbacks do nothing, so taps in the preview
        // have no effect.
        PhoneMacCard(previewDevice.link, previewDevice.kind, {}, {}, {}, deviceId = previewDevice.id)
    }
}

/** Preview on the fold cover screen with Do Not Disturb sync turned off. */
internal val deviceSoundUnsupportedPreview: @Composable () -> Unit = {
    val link = previewHome.link as PhoneLinkStatus.Connected
    DevicePreviewOn(PreviewScreen.FoldCover, PhoneDeviceUiState("aa00000000000001", link.copy(canControl = false, canTerminal = false)),
        sound = SoundSamples.macPage.copy(dnd = SoundSamples.macPage.dnd.copy(settings = DndSettings(DndSync.Off))))
}
