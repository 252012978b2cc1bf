package now.getlinked.media.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Paint

import now.getlinked.access.domain.DevicePermission
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.bluetooth.ui.BluetoothSamples
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.MacKind
import now.getlinked.media.domain.MediaVolume
import now.getlinked.media.domain.NowPlaying
import now.getlinked.ui.SampleData

/**
 * Fixed sample states for the media screens.
 */
@SampleData
object MediaSamples {

    /** The time every sample's position was last updated at. */
    const val NOW = 1_000_000L

    /**
     * Side length of the sample artwork in pixels; the gradient spans this square corner to
     * corner.
     */
    private const val ART = 64

    /**
     * SUNSET and VIOLET are artwork's default top and bottom colours.
     */
    private val SUNSET = Color(0xFFE8743B)

    private val VIOLET = Color(0xFF3B2A8C)

    private val SEA = Color(0xFF2E8C9A)

    private val NIGHT = Color(0xFF14213D)

    /**
     * Exactly one entry is current, and only the last entry is marked actionable.
     */
    val outputs = PhoneOutputsUiState(
        listOf(
            PhoneOutputUiState("bt:sony", "Sony WH-1000XM5", AudioOutputKind.Headphones, current = true),
            PhoneOutputUiState("phone", "", AudioOutputKind.Phone, current = false),
            PhoneOutputUiState("bt:jbl", "JBL Flip 6", AudioOutputKind.Speaker, current = false, actionable = true),
        ),
    )

    /**
     * Six entries with one current and three actionable, for states that need more outputs than
     * `outputs` holds.
     */
    val manyOutputs = PhoneOutputsUiState(
        listOf(
            PhoneOutputUiState("bt:sony", "Sony WH-1000XM5", AudioOutputKind.Headphones, current = true),
            PhoneOutputUiState("bt:car", "Sam's car", AudioOutputKind.Speaker, current = false),
            PhoneOutputUiState("phone", "", AudioOutputKind.Phone, current = false),
            PhoneOutputUiState("bt:jbl", "JBL Flip 6", AudioOutputKind.Speaker, current = false, actionable = true),
            PhoneOutputUiState("bt:pods", "Alex's AirPods Pro", AudioOutputKind.Headphones, current = false, actionable = true),
            PhoneOutputUiState("bt:home", "Kitchen speaker", AudioOutputKind.Speaker, current = false, actionable = true),
        ),
    )

    /** A track mid-play, with a position and a duration. */
    val playing = MediaPlayerUiState(
        id = "ee01",
        sourceName = "Pixel 9 Pro",
        nowPlaying = NowPlaying(
            application = "com.google.android.apps.youtube.music",
            applicationName = "YouTube Music",
            title = "Slow Tide",
            artist = "Harbour Lights",
            album = "Evenings",
            duration = 243_000L,
            position = 156_000L,
            updatedAt = NOW,
            isPlaying = true,
            seekable = true,
        ),
        volume = MediaVolume(current = 14, maximum = 25),
    )

    /**
     * Only isPlaying changes, so position stays 156_000 ms with updatedAt still at NOW.
     */
    val paused = playing.copy(nowPlaying = playing.nowPlaying.copy(isPlaying = false))

    /** A stream: no duration, not seekable and nothing to skip to. */
    val stream = playing.copy(
        nowPlaying = NowPlaying(
            application = "uk.radio",
            applicationName = "Radio",
            title = "The evening show with a title long enough to run out of room",
            updatedAt = NOW,
            isPlaying = true,
            seekable = false,
            skippable = false,
            live = false,
        ),
    )

    /** The phone's player with artwork, its outputs and its device kind. */
    val playingOnPhone = playing.copy(
        artwork = artwork(VIOLET, SEA),
        outputs = outputs,
        device = PlayerDevice.Android(AndroidKind.LargePhone),
    )

    /** A player on a Mac laptop. */
    val playingOnMac = MediaPlayerUiState(
        id = "aa01",
        sourceName = "Alex's MacBook Pro",
        nowPlaying = NowPlaying(
            application = "com.apple.Music",
            applicationName = "Music",
            title = "Northern Lights Over the Harbour",
            artist = "The Quiet Coast",
            album = "Tides",
            duration = 301_000L,
            position = 64_000L,
            updatedAt = NOW,
            isPlaying = true,
            seekable = true,
        ),
        artwork = artwork(),
        volume = MediaVolume(current = 60, maximum = 100),
        device = PlayerDevice.Mac(MacKind.Laptop),
    )

    /** A player on an Android TV. */
    val playingOnTv = MediaPlayerUiState(
        id = "tv01",
        sourceName = "Living room TV",
        nowPlaying = NowPlaying(
            application = "com.example.films",
            applicationName = "Films",
            title = "The Long Way Round",
            artist = "Season 2 \u00b7 Episode 4",
            duration = 2_820_000L,
            position = 1_250_000L,
            updatedAt = NOW,
            isPlaying = true,
            seekable = true,
            skippable = false,
            live = false,
        ),
        artwork = artwork(SEA, NIGHT),
        volume = MediaVolume(current = 18, maximum = 100),
        device = PlayerDevice.Android(AndroidKind.Tv),
    )

    /**
     * Both shortcuts are on, and every audio page sample uses this value.
     */
    val settings = MenuMediaUiState(mediaKeys = true, miniPlayer = true)

    /**
     * The Mac's volume is a Float, unlike the phone's MediaVolume pair; 0.6f is the same ratio as
     * playingOnMac's 60 of 100.
     */
    val mac = AudioMacUiState(
        name = "Alex's MacBook Pro",
        outputs = listOf(
            AudioOutputUiState("speakers", "MacBook Pro speakers", AudioOutputKind.Speaker, current = true),
            AudioOutputUiState("display", "Studio Display", AudioOutputKind.Display, current = false),
            AudioOutputUiState("sony", "Sony WH-1000XM5", AudioOutputKind.Headphones, current = false),
        ),
        volume = 0.6f,
    )

    /**
     * This differs from audioPaused only in the player; both share `mac` and `settings`.
     */
    val audioPlaying = AudioPageUiState(AudioPhoneUiState.Playing(playing), mac, shortcuts = settings)

    val audioPaused = AudioPageUiState(AudioPhoneUiState.Playing(paused), mac, shortcuts = settings)

    // Idle still carries the phone's volume.
    val audioIdle = AudioPageUiState(
        phone = AudioPhoneUiState.Idle(
            id = "ee01",
            sourceName = "Pixel 9 Pro",
            volume = MediaVolume(current = 14, maximum = 25),
        ),
        mac = mac,
        shortcuts = settings,
    )

    /** Notification access missing, with the Bluetooth samples beside it. */
    val audioNoAccess = AudioPageUiState(
        phone = AudioPhoneUiState.Blocked(
            id = "ee01",
            sourceName = "Pixel 9 Pro",
            block = FeatureBlock.NeedsPermission(DevicePermission.NotificationAccess),
        ),
        mac = mac,
        shortcuts = settings,
        bluetoothPhone = BluetoothSamples.phone,
        bluetoothMac = BluetoothSamples.many,
    )

    /** Playing, with the phone's outputs listed. */
    val audioOutputs = AudioPageUiState(
        phone = AudioPhoneUiState.Playing(playing.copy(outputs = outputs)),
        mac = mac,
        shortcuts = settings,
    )

    /** No phone: only the Mac's side is there. */
    val audioNoPhone = AudioPageUiState(
        phone = AudioPhoneUiState.NoPhone,
        mac = mac,
        shortcuts = settings,
    )

    /** Many outputs on both the phone and the Mac. */
    val audioMany: AudioPageUiState = AudioPageUiState(
        phone = AudioPhoneUiState.Playing(playing.copy(outputs = manyOutputs)),
        mac = mac.copy(
            outputs = mac.outputs + listOf(
                AudioOutputUiState("flip", "JBL Flip 6", AudioOutputKind.Speaker, current = false),
                AudioOutputUiState("homepod", "Kitchen speaker", AudioOutputKind.Speaker, current = false),
                AudioOutputUiState("pods", "Alex's AirPods Pro", AudioOutputKind.Headphones, current = false),
            ),
        ),
        shortcuts = settings,
    )

    /** Idle, with the Bluetooth devices of the phone and this Mac. */
    val audioBluetooth = audioIdle.copy(bluetoothPhone = BluetoothSamples.phone, bluetoothMac = BluetoothSamples.thisMac)

    /** Idle, with Bluetooth on both sides still needing to be allowed. */
    val audioBluetoothNeedsAllowing = audioIdle.copy(bluetoothPhone = BluetoothSamples.needsPhone, bluetoothMac = BluetoothSamples.needsMac)

    /**
     * A square of artwork shaded diagonally from one colour to the other.
     */
    fun artwork(top: Color = SUNSET, bottom: Color = VIOLET): ImageBitmap {
        // Each call makes a new ART by ART bitmap, so no two samples share one image.
        val image = ImageBitmap(ART, ART)
        val paint = Paint().apply {
            // The gradient runs from the top-left corner (0, 0) to the bottom-right corner (64,
            // 64), so `top` shows at the top-left, `bottom` at the bottom-right, and the two blend
            // evenly near (32, 32).
            shader = LinearGradientShader(Offset.Zero, Offset(ART.toFloat(), ART.toFloat()), listOf(top, bottom))
        }
        // The rectangle covers the whole bitmap, so every pixel takes the gradient.
        Canvas(image).drawRect(0f, 0f, ART.toFloat(), ART.toFloat(), paint)
        return image
    }
}
