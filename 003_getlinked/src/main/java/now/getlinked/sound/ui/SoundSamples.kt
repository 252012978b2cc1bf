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
        streams = listOf(
            PhoneVolume(stream = PhoneStream.Media, level = 15, max = 25),
            PhoneVolume(stream = PhoneStream.Call, level = 5, max = 7, min = 1),
            PhoneVolume(stream = PhoneStream.Ring, level = 3, max = 7),
            PhoneVolume(stream = PhoneStream.Notification, level = 3, max = 7),
            PhoneVolume(stream = PhoneStream.Alarm, level = 5, max = 7, min = 1),
        ),
        ringMode = RingMode.Vibrate,
        dndAccess = true,
    )

    /** A peer phone's sound state. */
    val device = DeviceSoundUiState(
        peerId = "ee01",
        peerName = "Pixel 9 Pro",
        sound = phone,
        reaching = true,
        relayCalls = true,
        dnd = DndUiState(
            side = DndSide.Mac,
            peerName = "Pixel 9 Pro",
            rules = DndSettings(),
            reachable = true,
        ),
        bluetooth = BluetoothSamples.phone,
    )

    /** A MacBook with three outputs. */
    val mac = MacSound(
        outputVolume = 42,
        outputMuted = false,
        inputVolume = 75,
        inputMuted = false,
        defaultOutputId = "buds",
        outputs = listOf(
            SoundOutput(id = "speakers", name = "MacBook Pro Speakers", kind = SoundOutputKind.Speakers, isDefault = true),
            SoundOutput(id = "buds", name = "AirPods Pro", kind = SoundOutputKind.Bluetooth, isDefault = true),
            SoundOutput(id = "hdmi", name = "LG UltraFine", kind = SoundOutputKind.Display, isDefault = false),
        ),
        phoneCalls = true,
    )

    /** The [mac] sample with six outputs. */
    val macManyOutputs = mac.copy(
        outputs = listOf(
            SoundOutput(id = "buds", name = "AirPods Pro", kind = SoundOutputKind.Bluetooth, isDefault = true),
            SoundOutput(id = "speakers", name = "MacBook Pro Speakers", kind = SoundOutputKind.Speakers, isDefault = true),
            SoundOutput(id = "flip", name = "JBL Flip 6", kind = SoundOutputKind.Bluetooth, isDefault = true),
            SoundOutput(id = "hdmi", name = "LG UltraFine", kind = SoundOutputKind.Display, isDefault = false),
            SoundOutput(id = "homepod", name = "Kitchen HomePod", kind = SoundOutputKind.Bluetooth, isDefault = true),
            SoundOutput(id = "buds2", name = "Sam's Pixel Buds", kind = SoundOutputKind.Bluetooth, isDefault = true),
        ),
    )

    /** The Mac tab's sound state. */
    val macPage = MacSoundUiState(
        peerId = "aa01",
        peerName = "MacBook Pro",
        sound = mac,
        reaching = true,
        relayCalls = true,
        dnd = DndUiState(
            side = DndSide.Phone,
            peerName = "MacBook Pro",
            rules = DndSettings(),
            reachable = true,
        ),
        bluetooth = now.getlinked.bluetooth.ui.BluetoothSamples.mac,
    )
}
