package now.getlinked.sound.ui

import now.getlinked.bluetooth.ui.BluetoothSamples
import now.getlinked.dnd.domain.DndSettings
import now.getlinked.dnd.domain.DndSide
import now.getlinked.dnd.ui.DndUiState
import now.getlinked.sound.domain.MacSound
import now.getlinked.sound.domain.PhoneSound
import now.getlinked.sound.domain.PhoneStream
import now.getlinked.sound.domain.PhoneVolume
import now.getlinked.sound.domain.RingMode
import now.getlinked.sound.domain.SoundOutput
import now.getlinked.sound.domain.SoundOutputKind
import now.getlinked.ui.SampleData

/** Preview/screenshot fixtures for the sound panes. */
@SampleData
object SoundSamples {

    /** A phone with its ringer on vibrate. */
    val phone = PhoneSound(
        volumes = listOf(
            PhoneVolume(stream = PhoneStream.Media, level = 15, max = 25),
            PhoneVolume(stream = PhoneStream.Call, level = 5, max = 7, min = 1),
            PhoneVolume(stream = PhoneStream.Ring, level = 3, max = 7),
            PhoneVolume(stream = PhoneStream.Notification, level = 3, max = 7),
            PhoneVolume(stream = PhoneStream.Alarm, level = 5, max = 7, min = 1),
        ),
        ringMode = RingMode.Vibrate,
        silentAllowed = true,
    )

    /** A peer phone's sound state. */
    val device = DeviceSoundUiState(
        id = "ee01",
        device = "Pixel 9 Pro",
        sound = phone,
        connected = true,
        canChange = true,
        dnd = DndUiState(
            side = DndSide.Mac,
            other = "Pixel 9 Pro",
            settings = DndSettings(),
            connected = true,
        ),
        bluetooth = BluetoothSamples.phone,
    )

    /** A MacBook with three outputs. */
    val mac = MacSound(
        level = 42,
        muted = false,
        alertLevel = 75,
        alertMuted = false,
        output = "buds",
        outputs = listOf(
            SoundOutput(id = "speakers", name = "MacBook Pro Speakers", kind = SoundOutputKind.Speakers, settable = true),
            SoundOutput(id = "buds", name = "AirPods Pro", kind = SoundOutputKind.Bluetooth, settable = true),
            SoundOutput(id = "hdmi", name = "LG UltraFine", kind = SoundOutputKind.Display, settable = false),
        ),
        hasMic = true,
    )

    /** The [mac] sample with six outputs. */
    val macManyOutputs = mac.copy(
        outputs = listOf(
            SoundOutput(id = "buds", name = "AirPods Pro", kind = SoundOutputKind.Bluetooth, settable = true),
            SoundOutput(id = "speakers", name = "MacBook Pro Speakers", kind = SoundOutputKind.Speakers, settable = true),
            SoundOutput(id = "flip", name = "JBL Flip 6", kind = SoundOutputKind.Bluetooth, settable = true),
            SoundOutput(id = "hdmi", name = "LG UltraFine", kind = SoundOutputKind.Display, settable = false),
            SoundOutput(id = "homepod", name = "Kitchen HomePod", kind = SoundOutputKind.Bluetooth, settable = true),
            SoundOutput(id = "buds2", name = "Sam's Pixel Buds", kind = SoundOutputKind.Bluetooth, settable = true),
        ),
    )

    /** The Mac tab's sound state. */
    val macPage = MacSoundUiState(
        id = "aa01",
        name = "MacBook Pro",
        sound = mac,
        connected = true,
        canChange = true,
        dnd = DndUiState(
            side = DndSide.Phone,
            other = "MacBook Pro",
            settings = DndSettings(),
            connected = true,
        ),
        bluetooth = now.getlinked.bluetooth.ui.BluetoothSamples.mac,
    )
}
