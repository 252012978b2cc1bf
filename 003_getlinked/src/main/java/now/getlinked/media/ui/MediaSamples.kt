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
     * Exactly one entry is active, and only the last entry is marked paired.
     */
    val outputs = PhoneOutputsUiState(
        listOf(
            PhoneOutputUiState("bt:sony", "Sony WH-1000XM5", AudioOutputKind.Headphones, active = true),
            PhoneOutputUiState("phone", "", AudioOutputKind.Phone, active = false),
            PhoneOutputUiState("bt:jbl", "JBL Flip 6", AudioOutputKind.Speaker, active = false, paired = true),
        ),
    )

    /**
     * Six entries with one active and three paired, for states that need more outputs than
     * `outputs` holds.
     */
    val manyOutputs = PhoneOutputsUiState(
        listOf(
            PhoneOutputUiState("bt:sony", "Sony WH-1000XM5", AudioOutputKind.Headphones, active = true),
            PhoneOutputUiState("bt:car", "Sam's car", AudioOutputKind.Speaker, active = false),
            PhoneOutputUiState("phone", "", AudioOutputKind.Phone, active = false),
            PhoneOutputUiState("bt:jbl", "JBL Flip 6", AudioOutputKind.Speaker, active = false, paired = true),
            PhoneOutputUiState("bt:pods", "Alex's AirPods Pro", AudioOutputKind.Headphones, active = false, paired = true),
            PhoneOutputUiState("bt:home", "Kitchen speaker", AudioOutputKind.Speaker, active = false, paired = true),
        ),
    )

    /** A track mid-play, with a position and a duration. */
    val playing = MediaPlayerUiState(
        id = "ee01",
        device = "Pixel 9 Pro",
        nowPlaying = NowPlaying(
            app = "com.google.android.apps.youtube.music",
            appName = "YouTube Music",
            title = "Slow Tide",
            artist = "Harbour Lights",
            album = "Evenings",
            durationMs = 243_000L,
            positionMs = 156_000L,
            updatedAt = NOW,
            playing = true,
            canSeek = true,
        ),
        volume = MediaVolume(level = 14, max = 25),
    )

    /**
     * Only playing changes, so position stays 156_000 ms with updatedAt still at NOW.
     */
    val paused = playing.copy(nowPlaying = playing.nowPlaying.copy(playing = false))

    /** A stream: no duration, not seekable and nothing to skip to. */
    val stream = playing.copy(
        nowPlaying = NowPlaying(
            app = "uk.radio",
            appName = "Radio",
            title = "The evening show with a title long enough to run out of room",
            updatedAt = NOW,
            playing = true,
            canSeek = false,
            canSkipNext = false,
            canSkipPrevious = false,
        ),
    )

    /** The phone's player with artwork, its outputs and its device kind. */
    val playingOnPhone = playing.copy(
        artwork = artwork(VIOLET, SEA),
        outputs = outputs,
        kind = PlayerDevice.Android(AndroidKind.LargePhone),
    )

    /** A player on a Mac laptop. */
    val playingOnMac = MediaPlayerUiState(
        id = "aa01",
        device = "Alex's MacBook Pro",
        nowPlaying = NowPlaying(
            app = "com.apple.Music",
            appName = "Music",
            title = "Northern Lights Over the Harbour",
            artist = "The Quiet Coast",
            album = "Tides",
            durationMs = 301_000L,
            positionMs = 64_000L,
            updatedAt = NOW,
            playing = true,
            canSeek = true,
        ),
        artwork = artwork(),
        volume = MediaVolume(level = 60, max = 100),
        kind = PlayerDevice.Mac(MacKind.Laptop),
    )

    /** A player on an Android TV. */
    val playingOnTv = MediaPlayerUiState(
        id = "tv01",
        device = "Living room TV",
        nowPlaying = NowPlaying(
            app = "com.example.films",
            appName = "Films",
            title = "The Long Way Round",
            artist = "Season 2 \u00b7 Episode 4",
            durationMs = 2_820_000L,
            positionMs = 1_250_000L,
            updatedAt = NOW,
            playing = true,
            canSeek = true,
            canSkipNext = false,
            canSkipPrevious = false,
        ),
        artwork = artwork(SEA, NIGHT),
        volume = MediaVolume(level = 18, max = 100),
        kind = PlayerDevice.Android(AndroidKind.Tv),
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
            AudioOutputUiState("speakers", "MacBook Pro speakers", AudioOutputKind.Speaker, active = true),
            AudioOutputUiState("display", "Studio Display", AudioOutputKind.Display, active = false),
            AudioOutputUiState("sony", "Sony WH-1000XM5", AudioOutputKind.Headphones, active = false),
        ),
        volume = 0.6f,
    )

    /**
     * This differs from audioPaused only in the player; both share `mac` and `settings`.
     */
    val audioPlaying = AudioPageUiState(AudioPhoneUiState.Playing(playing), mac, settings = settings)

    val audioPaused = AudioPageUiState(AudioPhoneUiState.Playing(paused), mac, settings = settings)

    // Idle still carries the phone's volume.
    val audioIdle = AudioPageUiState(
        phone = AudioPhoneUiState.Idle(
            id = "ee01",
            device = "Pixel 9 Pro",
            volume = MediaVolume(level = 14, max = 25),
        ),
        mac = mac,
        settings = settings,
    )

    /** Notification access missing, with the Bluetooth samples beside it. */
    val audioNoAccess = AudioPageUiState(
        phone = AudioPhoneUiState.Blocked(
            id = "ee01",
            device = "Pixel 9 Pro",
            block = FeatureBlock.NeedsPermission(DevicePermission.NotificationAccess),
        ),
        mac = mac,
        settings = settings,
        phoneBluetooth = BluetoothSamples.phone,
        macBluetooth = BluetoothSamples.many,
    )

    /** Playing, with the phone's outputs listed. */
    val audioOutputs = AudioPageUiState(
        phone = AudioPhoneUiState.Playing(playing.copy(outputs = outputs)),
        mac = mac,
        settings = settings,
    )

    /** No phone: only the Mac's side is there. */
    val audioNoPhone = AudioPageUiState(
        phone = AudioPhoneUiState.NoPhone,
        mac = mac,
        settings = settings,
    )

    /** Many outputs on both the phone and the Mac. */
    val audioMany: AudioPageUiState = AudioPageUiState(
        phone = AudioPhoneUiState.Playing(playing.copy(outputs = manyOutputs)),
        mac = mac.copy(
            outputs = mac.outputs + listOf(
                AudioOutputUiState("flip", "JBL Flip 6", AudioOutputKind.Speaker, active = false),
                AudioOutputUiState("homepod", "Kitchen speaker", AudioOutputKind.Speaker, active = false),
                AudioOutputUiState("pods", "Alex's AirPods Pro", AudioOutputKind.Headphones, active = false),
            ),
        ),
        settings = settings,
    )

    /** Idle, with the Bluetooth devices of the phone and this Mac. */
    val audioBluetooth = audioIdle.copy(phoneBluetooth = BluetoothSamples.phone, macBluetooth = BluetoothSamples.thisMac)

    /** Idle, with Bluetooth on both sides still needing to be allowed. */
    val audioBluetoothNeedsAllowing = audioIdle.copy(phoneBluetooth = BluetoothSamples.needsPhone, macBluetooth = BluetoothSamples.needsMac)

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
