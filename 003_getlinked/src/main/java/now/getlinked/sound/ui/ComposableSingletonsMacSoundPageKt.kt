package now.getlinked.sound.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_moon
import org.jetbrains.compose.resources.painterResource

// Shared composable content for the icons and previews of MacSoundPage.kt
internal object ComposableSingletonsMacSoundPageKt {
    /**
     * A null contentDescription marks the icon as decorative for accessibility services.
     */
    internal val moonIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Res.drawable.ic_moon),
            contentDescription = null,
            modifier = Modifier.size(LinkSizes.soundIconLarge),
        )
    }

    internal val macSoundPage: @Composable () -> Unit = {
        MacSoundPage(SoundSamples.macPage, {}, {})
    }

    /**
     * Focus is on and the bubble off, so the page shows both switches turned from their defaults.
     */
    internal val macPageFocusOnBubbleOff: @Composable () -> Unit = {
        MacSoundPage(
            SoundSamples.macPage.copy(
                focusOn = true,
                bubble = false,
            ),
            {},
            {},
        )
    }

    /**
     * Only the output changes; the rest of the sample Mac is kept.
     */
    internal val macPageFixedOutput: @Composable () -> Unit = {
        MacSoundPage(
            SoundSamples.macPage.copy(
                sound = SoundSamples.mac.copy(output = "hdmi"),
            ),
            {},
            {},
        )
    }

    /**
     * The other device's DND can't be set, so the DND card shows it without a choice.
     */
    internal val macPageOtherDndNotSettable: @Composable () -> Unit = {
        MacSoundPage(
            SoundSamples.macPage.copy(
                dnd = SoundSamples.macPage.dnd.copy(otherSettable = false),
            ),
            {},
            {},
        )
    }

    internal val macOutputList: @Composable () -> Unit = {
        OutputList(SoundSamples.mac, {})
    }

    internal val manyOutputsList: @Composable () -> Unit = {
        OutputList(SoundSamples.macManyOutputs, {})
    }

    /**
     * Uses the same many-output sample as the entry above, with startOpen set, to show the whole
     * list unfolded.
     */
    internal val manyOutputsListOpen: @Composable () -> Unit = {
        OutputList(
            SoundSamples.macManyOutputs,
            {},
            startOpen = true,
        )
    }

    internal val macCard: @Composable () -> Unit = {
        MacSoundCard(
            SoundSamples.macPage,
            SoundSamples.mac,
            {},
            Modifier.padding(LinkTheme.spacing.s4),
        )
    }

    internal val outputSheetSlot: @Composable (Boolean) -> Unit = {
        OutputList(SoundSamples.mac, {})
    }

    internal val outputListSlot: @Composable (Boolean) -> Unit = {
        OutputList(SoundSamples.mac, {})
    }

    /**
     * The same copied instance is passed as the page's sound and as the card's Mac, so the page
     * state and the card describe one device.
     */
    internal val macCardMicMuted: @Composable () -> Unit = {
        val sound = SoundSamples.mac.copy(micMuted = true)
        MacSoundCard(
            SoundSamples.macPage.copy(sound = sound),
            sound,
            {},
            Modifier.padding(LinkTheme.spacing.s4),
        )
    }

    /**
     * As above, one instance without a mic is both the page's sound and the card's Mac.
     */
    internal val macCardNoMic: @Composable () -> Unit = {
        val sound = SoundSamples.mac.copy(hasMic = false)
        MacSoundCard(
            SoundSamples.macPage.copy(sound = sound),
            sound,
            {},
            Modifier.padding(LinkTheme.spacing.s4),
        )
    }

    internal val macCardNotConnected: @Composable () -> Unit = {
        MacSoundCard(
            SoundSamples.macPage.copy(connected = false),
            SoundSamples.mac,
            {},
            Modifier.padding(LinkTheme.spacing.s4),
        )
    }

    internal val macPageOnPreviewScreen: @Composable BoxScope.() -> Unit = {
        MacSoundPage(SoundSamples.macPage, {}, {})
    }
}
