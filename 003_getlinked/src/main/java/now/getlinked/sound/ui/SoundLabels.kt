/*
 * Maps the sound domain values to what the sound panes show: localized names for phone streams and
 * ring modes, and drawable icons for ring modes and output kinds. The labels are composable
 * because `stringResource` resolves inside composition, while the icon properties return a
 * `DrawableResource` and can be read anywhere. Labels use the app's `Res`, and icons use the
 * design system's set imported as `DesignRes`. Each `when` is used as a value, so it must cover
 * every case, and a new constant won't compile until it is mapped here.
 */
package now.getlinked.sound.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_bell_off
import now.getlinked.designsystem.resources.ic_displays
import now.getlinked.designsystem.resources.ic_headphones
import now.getlinked.designsystem.resources.ic_speaker
import now.getlinked.designsystem.resources.ic_vibrate
import now.getlinked.sound.domain.PhoneStream
import now.getlinked.sound.domain.RingMode
import now.getlinked.sound.domain.SoundOutputKind
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sound_alarm
import now.getlinked.ui.resources.sound_call
import now.getlinked.ui.resources.sound_media
import now.getlinked.ui.resources.sound_notification
import now.getlinked.ui.resources.sound_ring
import now.getlinked.ui.resources.sound_ring_normal
import now.getlinked.ui.resources.sound_ring_silent
import now.getlinked.ui.resources.sound_ring_vibrate
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes

/**
 * Localized name of a phone volume stream, such as the label beside its slider; call it only from
 * composition.
 */
@Composable
internal fun PhoneStream.label(): String = stringResource(
    when (this) {
        PhoneStream.Media -> Res.string.sound_media
        PhoneStream.Call -> Res.string.sound_call
        PhoneStream.Ring -> Res.string.sound_ring
        PhoneStream.Notification -> Res.string.sound_notification
        PhoneStream.Alarm -> Res.string.sound_alarm
    },
)

/** Localized ring mode name (Normal / Vibrate / Silent). */
@Composable
internal fun RingMode.label(): String = stringResource(
    when (this) {
        RingMode.Normal -> Res.string.sound_ring_normal
        RingMode.Vibrate -> Res.string.sound_ring_vibrate
        RingMode.Silent -> Res.string.sound_ring_silent
    },
)

/** Icon for each [RingMode]. */
internal val RingMode.icon: DrawableResource
    get() = when (this) {
        RingMode.Normal -> DesignRes.drawable.ic_bell
        RingMode.Vibrate -> DesignRes.drawable.ic_vibrate
        RingMode.Silent -> DesignRes.drawable.ic_bell_off
    }

/** Icon for each [SoundOutputKind]. */
internal val SoundOutputKind.icon: DrawableResource
    get() = when (this) {
        // Speakers, AirPlay and Other all share the generic speaker icon.
        SoundOutputKind.Speakers, SoundOutputKind.AirPlay,
        SoundOutputKind.Other, -> DesignRes.drawable.ic_speaker
        // The icon depends on the kind alone, so every Bluetooth output gets the headphones icon,
        // whatever the device is.
        SoundOutputKind.Headphones, SoundOutputKind.Bluetooth -> DesignRes.drawable.ic_headphones
        SoundOutputKind.Display -> DesignRes.drawable.ic_displays
    }
