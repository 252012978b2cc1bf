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
internal object `ComposableSingletons$MacSoundPageKt` {
    /**
     * A null contentDescription marks the icon as decorative for accessibility services.
     */
    internal val `lambda$862517290`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Res.drawable.ic_moon),
            contentDescription = null,
            modifier = Modifier.size(LinkSizes.soundIconLarge),
        )
    }

    internal val `lambda$539753896`: @Composable () -> Unit = {
        MacSoundPage(SoundSamples.macPage, {}, {})
    }

    /**
     * The selected Mac reports both volume control and copy stream support, and copyStreamEnabled
     * is on, so the page shows copy stream active on a Mac that allows it.
     */
    internal val `lambda$171576767`: @Composable () -> Unit = {
        MacSoundPage(
            SoundSamples.macPage.copy(
                selectedMac = SoundSamples.mac.copy(
                    supportsVolumeControl = true,
                    supportsCopyStream = true,
                ),
                copyStreamEnabled = true,
            ),
            {},
            {},
        )
    }

    /**
     * Only selectedOutputId changes; the rest of the sample Mac is kept.
     */
    internal val `lambda$_57796331`: @Composable () -> Unit = {
        MacSoundPage(
            SoundSamples.macPage.copy(
                selectedMac = SoundSamples.mac.copy(selectedOutputId = "hdmi"),
            ),
            {},
            {},
        )
    }

    /**
     * Turns off dndCopyEnabled and clears dnd.isProcessing together, giving a state with DND copy
     * off and nothing pending.
     */
    internal val `lambda$_819765934`: @Composable () -> Unit = {
        MacSoundPage(
            SoundSamples.macPage.copy(
                dndCopyEnabled = false,
                dnd = SoundSamples.macPage.dnd.copy(isProcessing = false),
            ),
            {},
            {},
        )
    }

    internal val `lambda$_1147089464`: @Composable () -> Unit = {
        OutputList(SoundSamples.mac, {})
    }

    internal val `lambda$1447104008`: @Composable () -> Unit = {
        OutputList(SoundSamples.macManyOutputs, {})
    }

    /**
     * Uses the same many-output sample as the entry above, with containerAlreadyHasBackground set,
     * to show the list inside a container that already has a background.
     */
    internal val `lambda$470748190`: @Composable () -> Unit = {
        OutputList(
            SoundSamples.macManyOutputs,
            {},
            containerAlreadyHasBackground = true,
        )
    }

    internal val `lambda$274670791`: @Composable () -> Unit = {
        MacSoundCard(
            SoundSamples.macPage,
            SoundSamples.mac,
            {},
            Modifier.padding(LinkTheme.spacing.s4),
        )
    }

    internal val `lambda$1717948317`: @Composable (Boolean) -> Unit = {
        OutputList(SoundSamples.mac, {})
    }

    internal val `lambda$_1432119645`: @Composable (Boolean) -> Unit = {
        OutputList(SoundSamples.mac, {})
    }

    /**
     * The same copied instance is passed as selectedMac and as the card's Mac, so the page state
     * and the card describe one device.
     */
    internal val `lambda$_1873538621`: @Composable () -> Unit = {
        val sound = SoundSamples.mac.copy(isSelected = true)
        MacSoundCard(
            SoundSamples.macPage.copy(selectedMac = sound),
            sound,
            {},
            Modifier.padding(LinkTheme.spacing.s4),
        )
    }

    /**
     * As above, one instance marked unreachable is both the selection and the card's Mac.
     */
    internal val `lambda$_1799863163`: @Composable () -> Unit = {
        val sound = SoundSamples.mac.copy(isReachable = false)
        MacSoundCard(
            SoundSamples.macPage.copy(selectedMac = sound),
            sound,
            {},
            Modifier.padding(LinkTheme.spacing.s4),
        )
    }

    internal val `lambda$_1486326374`: @Composable () -> Unit = {
        MacSoundCard(
            SoundSamples.macPage.copy(hasSound = false),
            SoundSamples.mac,
            {},
            Modifier.padding(LinkTheme.spacing.s4),
        )
    }

    internal val `lambda$_2025277522`: @Composable BoxScope.() -> Unit = {
        MacSoundPage(SoundSamples.macPage, {}, {})
    }
}
