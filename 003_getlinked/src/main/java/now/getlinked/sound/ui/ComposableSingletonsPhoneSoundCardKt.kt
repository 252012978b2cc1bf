/*
 * Holds fixed composable lambdas that render PhoneSoundCard, SoundPill and SoundDropDown from the
 * shared SoundSamples device and phone values, plus a column of ring-mode texts. Each variant
 * starts from those samples. Where needed, it rebuilds the phone value first and then places it
 * into a device copy, so the rendered state differs from the baseline in only one or two fields.
 * Every callback argument is an empty lambda, so interactions do nothing here. Because the lambdas
 * are vals on an object, each is created once, when the object is initialised, and then reused.
 */
package now.getlinked.sound.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import now.getlinked.designsystem.LinkTheme
import now.getlinked.sound.domain.PhoneStream
import now.getlinked.sound.domain.PhoneVolume
import now.getlinked.sound.domain.RingMode
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sound_ring_mode
import now.getlinked.ui.resources.sound_ring_mode_body
import org.jetbrains.compose.resources.stringResource

// Data class copies pass the current component values positionally, so only the listed fields change.
object ComposableSingletonsPhoneSoundCardKt {
    internal val phoneSoundCard: @Composable () -> Unit = @Composable {
        // This is the baseline card: the sample device is passed unchanged.
        PhoneSoundCard(SoundSamples.device, {})
    }

    internal val phoneSoundCardNoMic: @Composable () -> Unit = @Composable {
        var phone = SoundSamples.phone
        val device = SoundSamples.device
        // Only the fifth phone field becomes false. The next line puts the changed phone value
        // into the third device field.
        phone = phone.copy(phone.component1(), phone.component2(), phone.component3(), phone.component4(), false)
        PhoneSoundCard(device.copy(device.component1(), device.component2(), phone), {})
    }

    internal val phoneSoundCardMuted: @Composable () -> Unit = @Composable {
        var phone = SoundSamples.phone
        val device = SoundSamples.device
        // Walks every volume entry. An entry whose stream is identically PhoneStream.Ring gets its
        // fourth field set to true, and every other entry is returned as the same object. For
        // example, three entries with one Ring entry still give three entries, one of them a new
        // copy.
        val volumes = phone.volumes.map { it: PhoneVolume ->
            val volume: PhoneVolume
            if (it.stream === PhoneStream.Ring) {
                volume = it.copy(it.component1(), it.component2(), it.component3(), true)
            } else {
                volume = it
            }
            volume
        }
        val mode = RingMode.Normal
        // The mapped list replaces the first phone field, and the second is forced to
        // RingMode.Normal whatever the sample held.
        phone = phone.copy(volumes, mode)
        PhoneSoundCard(device.copy(device.component1(), device.component2(), phone), {})
    }

    internal val soundPill: @Composable () -> Unit = @Composable {
        val device = SoundSamples.device
        SoundPill(device, {})
    }

    internal val soundPillOpen: @Composable () -> Unit = @Composable {
        val device = SoundSamples.device
        // The seventh device field is set to true, and every drop-down variant below makes the
        // same change before rendering.
        SoundPill(
            device.copy(
                device.component1(), device.component2(), device.component3(),
                device.component4(), device.component5(), device.component6(), true
            ),
            {}
        )
    }

    internal val phoneSoundCardNotConnected: @Composable () -> Unit = @Composable {
        val device = SoundSamples.device
        // Only the fourth device field is cleared, and the phone value is left untouched.
        PhoneSoundCard(device.copy(device.component1(), device.component2(), device.component3(), false), {})
    }

    internal val phoneSoundCardMicMuted: @Composable () -> Unit = @Composable {
        var phone = SoundSamples.phone
        val device = SoundSamples.device
        // The fourth phone field is set to true. The card, pill and drop-down mic-muted variants
        // make this same change.
        phone = phone.copy(phone.component1(), phone.component2(), phone.component3(), true)
        PhoneSoundCard(device.copy(device.component1(), device.component2(), phone), {})
    }

    internal val soundPillMicMuted: @Composable () -> Unit = @Composable {
        var phone = SoundSamples.phone
        val device = SoundSamples.device
        phone = phone.copy(phone.component1(), phone.component2(), phone.component3(), true)
        SoundPill(device.copy(device.component1(), device.component2(), phone), {})
    }

    internal val soundDropDownNoMic: @Composable () -> Unit = @Composable {
        var phone = SoundSamples.phone
        val device = SoundSamples.device
        phone = phone.copy(phone.component1(), phone.component2(), phone.component3(), phone.component4(), false)
        // The second SoundDropDown argument is false here and in every drop-down variant except
        // the media one.
        SoundDropDown(
            device.copy(
                device.component1(), device.component2(), phone,
                device.component4(), device.component5(), device.component6(), true
            ),
            false,
            {}
        )
    }

    internal val soundDropDownNoOverride: @Composable () -> Unit = @Composable {
        var phone = SoundSamples.phone
        val device = SoundSamples.device
        // Only the third phone field is cleared. The fourth and fifth keep their current values
        // because copy defaults to them.
        phone = phone.copy(phone.component1(), phone.component2(), false)
        SoundDropDown(
            device.copy(
                device.component1(), device.component2(), phone,
                device.component4(), device.component5(), device.component6(), true
            ),
            false,
            {}
        )
    }

    internal val soundDropDownNotConnected: @Composable () -> Unit = @Composable {
        val device = SoundSamples.device
        SoundDropDown(
            device.copy(
                device.component1(), device.component2(), device.component3(),
                false, device.component5(), device.component6(), true
            ),
            false,
            {}
        )
    }

    internal val soundDropDownMicMuted: @Composable () -> Unit = @Composable {
        var phone = SoundSamples.phone
        val device = SoundSamples.device
        phone = phone.copy(phone.component1(), phone.component2(), phone.component3(), true)
        SoundDropDown(
            device.copy(
                device.component1(), device.component2(), phone,
                device.component4(), device.component5(), device.component6(), true
            ),
            false,
            {}
        )
    }

    internal val soundDropDownWithMedia: @Composable () -> Unit = @Composable {
        var phone = SoundSamples.phone
        val device = SoundSamples.device
        // Only the second phone field changes, to RingMode.Normal, and the drop-down receives true
        // as its second argument.
        phone = phone.copy(phone.component1(), RingMode.Normal)
        SoundDropDown(
            device.copy(
                device.component1(), device.component2(), phone,
                device.component4(), device.component5(), device.component6(), true
            ),
            true,
            {}
        )
    }

    internal val soundDropDown: @Composable () -> Unit = @Composable {
        val device = SoundSamples.device
        // This is the drop-down baseline: apart from the seventh field set to true, the device
        // matches the sample.
        SoundDropDown(
            device.copy(
                device.component1(), device.component2(), device.component3(),
                device.component4(), device.component5(), device.component6(), true
            ),
            false,
            {}
        )
    }

    internal val soundDropDownNoAccess: @Composable () -> Unit = @Composable {
        var device = SoundSamples.device
        var dnd = device.dnd
        val settings = dnd.settings
        // The named argument replaces only the settings field of dnd, and within settings only the
        // second field becomes false.
        dnd = dnd.copy(settings = settings.copy(settings.component1(), false))
        // Besides the updated dnd value in the sixth slot, the fifth device field is cleared and
        // the seventh is set to true. Two device fields therefore differ from the sample at once.
        device = device.copy(
            device.component1(), device.component2(), device.component3(),
            device.component4(), false, dnd, true
        )
        SoundDropDown(device, false, {})
    }

    /**
     * This lambda has a ColumnScope receiver, so it can only be invoked inside a column scope. It
     * stacks the ring-mode title in bodyLarge above the body text in bodyMedium, coloured with the
     * theme's text2 colour.
     */
    internal val ringModeTexts: @Composable ColumnScope.() -> Unit = {
        Text(
            stringResource(Res.string.sound_ring_mode),
            style = MaterialTheme.typography.bodyLarge
        )
        Text(
            stringResource(Res.string.sound_ring_mode_body),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
