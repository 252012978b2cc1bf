/*
 * MediaPresenter turns the mirrored phone media state, the linked peers, per-feature access, the
 * Mac settings and Mac audio readings into UI state for a menu, a mini player and an audio page,
 * and sends UI events back to the mirror, the settings store, the Mac audio port or callbacks. Its
 * private flows build on each other: outputs feeds players, players feeds focus, and focus feeds
 * the public flows. All of them are shared eagerly in the given scope. Four mutable flows hold
 * shared state: the clock tick, decoded artwork, the last Mac audio reading and the phones marked
 * as choosing. start wires the now-playing center, artwork decoding and the ticker, while attend
 * is a separate suspend loop that keeps polling Mac audio.
 */
package now.getlinked.mac.media.presenters

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import now.getlinked.access.application.FeatureAccessState
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.bluetooth.ui.BluetoothListUiState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkedPeer
import now.getlinked.mac.connection.presenters.named
import now.getlinked.mac.media.ports.MacAudio
import now.getlinked.mac.media.ports.MacAudioState
import now.getlinked.mac.media.ports.NowPlayingCenter
import now.getlinked.mac.media.ports.NowPlayingInfo
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.media.application.MediaMirror
import now.getlinked.media.domain.MediaOutputKind
import now.getlinked.media.domain.MediaOutputState
import now.getlinked.media.domain.PeerMedia
import now.getlinked.media.ui.AudioMacUiState
import now.getlinked.media.ui.AudioOutputKind
import now.getlinked.media.ui.AudioOutputUiState
import now.getlinked.media.ui.AudioPageUiState
import now.getlinked.media.ui.AudioPhoneUiState
import now.getlinked.media.ui.MediaEvent
import now.getlinked.media.ui.MediaPlayerUiState
import now.getlinked.media.ui.MenuMediaUiState
import now.getlinked.media.ui.MiniPlayerCorner
import now.getlinked.media.ui.MiniPlayerUiState
import now.getlinked.media.ui.PhoneOutputUiState
import now.getlinked.media.ui.PhoneOutputsUiState
import now.getlinked.telemetry.application.Telemetry
import org.jetbrains.skia.Image

public class MediaPresenter(
    private val mirror: MediaMirror,
    private val peers: StateFlow<List<LinkedPeer>>,
    access: StateFlow<Map<Fingerprint, Map<DeviceFeature, FeatureAccessState>>>,
    private val settings: MacSettingsStore,
    private val audio: MacAudio,
    private val center: NowPlayingCenter,
    private val macName: () -> String,
    private val scope: CoroutineScope,
    private val ask: (Fingerprint, DeviceFeature) -> Unit,
    private val openAudio: () -> Unit,
    private val clock: () -> Long = System::currentTimeMillis,
    private val background: CoroutineDispatcher = Dispatchers.IO,
    private val decoding: CoroutineDispatcher = Dispatchers.Default,
    private val decode: (ByteArray) -> ImageBitmap? = { bytes ->
        runCatching { Image.makeFromEncoded(bytes).toComposeImageBitmap() }.getOrNull()
    },
    private val tick: Duration = 15.toDuration(DurationUnit.SECONDS),
    private val outputsEvery: Duration = 2.toDuration(DurationUnit.SECONDS),
    private val choosingFor: Duration = 30.toDuration(DurationUnit.SECONDS),
    macBluetooth: StateFlow<BluetoothListUiState?> = MutableStateFlow(null),
    phoneBluetooth: StateFlow<Map<String, BluetoothListUiState>> = MutableStateFlow(emptyMap()),
    private val onBluetooth: (String?, BluetoothEvent) -> Unit = { _, _ -> },
) {
    // Liveness of peer media is judged against this value, so a player can only drop out when the
    // ticker moves. Until start runs, it stays at the construction time.
    private val nowTicker = MutableStateFlow(clock())
    // Decoded images keyed by artwork id, written only by decodeArtwork and read by player.
    private val artworks = MutableStateFlow<Map<String, ImageBitmap>>(emptyMap())
    // Last known Mac audio snapshot, written by the attend loop and by OutputPicked, and set ahead
    // of the port by volume changes.
    private val mac = MutableStateFlow(MacAudioState())
    // Phones marked after a non-direct route until the choosingFor delay in route removes them.
    private val choosing = MutableStateFlow<Set<Fingerprint>>(emptySet())

    // A peer with no access entry gets a null block, so needsBluetooth is false for it.
    private val outputs: StateFlow<Map<Fingerprint, PhoneOutputsUiState>> =
        combine(mirror.peers, access, choosing) { media, accessMap, chosen ->
            media.mapValues { (key, peer) ->
                outputsOf(peer, accessMap[key]?.get(DeviceFeature.MediaOutputs)?.block, key in chosen)
            }
        }.stateIn(scope, SharingStarted.Eagerly, emptyMap())

    // The inner combine packs two flows into a Pair so the outer combine stays within five typed
    // inputs. Peers that are not live are dropped, and player drops peers with nothing playing or
    // absent from peers.
    private val players: StateFlow<Map<String, MediaPlayerUiState>> =
        combine(
            combine(mirror.peers, outputs, ::Pair),
            artworks, peers, settings.settings, nowTicker,
        ) { (media, phoneOutputs), artworkMap, peerList, macSettings, now ->
            media.filterValues { it.live(now) }.mapNotNull { (id, peerMedia) ->
                player(id, peerMedia, artworkMap, peerList, macSettings)
                    ?.copy(outputs = phoneOutputs[id] ?: PhoneOutputsUiState())
                    ?.let { id.value to it }
            }.toMap()
        }.stateIn(scope, SharingStarted.Eagerly, emptyMap())

    // Takes the first live entry in mirror.peers order; if that peer has no player entry, the
    // result is null even when a later live peer has one.
    private val focus: StateFlow<MediaPlayerUiState?> =
        combine(mirror.peers, players, nowTicker) { media, playing, now ->
            media.entries.firstOrNull { (_, peerMedia) -> peerMedia.live(now) }?.key?.value
                ?.let { playing[it] }
        }.stateIn(scope, SharingStarted.Eagerly, null)

    // Keeps the order of the peers list, which phoneSide relies on when it falls back to the first
    // phone.
    private val phones: StateFlow<List<Pair<LinkedPeer, FeatureBlock?>>> =
        combine(peers, access) { peerList, accessMap ->
            peerList.map { peer ->
                peer to accessMap[peer.peer.fingerprint]?.get(DeviceFeature.MediaOutputs)?.block
            }
        }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    // Settings are only offered once at least one player exists; needAccess lists peers
    // whose media outputs need permission.
    public val menu: StateFlow<MenuMedia> =
        combine(players, phones, settings.settings) { playerMap, phoneList, macSettings ->
            MenuMedia(
                players = playerMap,
                needAccess = phoneList
                    .filter { (_, block) -> block is FeatureBlock.NeedsPermission }
                    .map { (peer, _) -> peer.peer.fingerprint.value }
                    .toSet(),
                settings = if (playerMap.isEmpty()) null else mediaSettings(macSettings),
            )
        }.stateIn(scope, SharingStarted.Eagerly, MenuMedia())

    // Emits null when nothing is in focus or when showMiniPlayer is off.
    public val miniPlayer: StateFlow<MiniPlayerUiState?> =
        combine(focus, settings.settings) { player, macSettings ->
            player?.takeIf { macSettings.showMiniPlayer }
                ?.let { MiniPlayerUiState(it) }
        }.stateIn(scope, SharingStarted.Eagerly, null)

    // Nested like players to stay within five typed inputs, and the outer combine adds Bluetooth
    // lists. The initial value reads the settings once, at construction.
    public val page: StateFlow<AudioPageUiState> =
        combine(
            combine(
                combine(focus, outputs, ::Pair), phones, mirror.peers, mac, settings.settings,
            ) { (player, phoneOutputs), phoneList, media, macState, macSettings ->
                AudioPageUiState(
                    phoneSide(player, phoneList, media, phoneOutputs, macSettings),
                    macSide(macState),
                    mediaSettings(macSettings),
                )
            },
            macBluetooth,
            phoneBluetooth,
        ) { state, macBluetoothState, phoneBluetoothStates ->
            val phoneId = when (val phone = state.phone) {
                is AudioPhoneUiState.Playing -> phone.player.id
                is AudioPhoneUiState.Idle -> phone.id
                else -> null
            }
            // Phone Bluetooth is looked up by the id of the phone shown, so Blocked and NoPhone
            // states get null.
            state.copy(
                macBluetooth = macBluetoothState,
                phoneBluetooth = phoneId?.let { phoneBluetoothStates[it] },
            )
        }.stateIn(
            scope,
            SharingStarted.Eagerly,
            AudioPageUiState(
                AudioPhoneUiState.NoPhone,
                macSide(MacAudioState()),
                mediaSettings(settings.settings.value),
            ),
        )

    // Read from the current settings on each access rather than observed as a flow.
    public val miniPlayerCorner: MiniPlayerCorner
        get() = settings.settings.value.miniPlayerCorner

    // Each call launches another set of collectors and another ticker loop, so it is meant to run
    // once per scope.
    public fun start() {
        // System media commands go to the focused phone and are dropped when nothing is in focus.
        center.onCommand = { command ->
            focus.value?.let { mirror.perform(Fingerprint(it.id), command) }
        }
        // onEach suspends while decoding, so emissions are decoded one after another.
        mirror.peers
            .onEach(::decodeArtwork)
            .launchIn(scope)
        // Runs until the scope is cancelled and updates the clock every tick, 15 seconds by
        // default.
        scope.launch {
            while (true) {
                delay(tick)
                nowTicker.value = clock()
            }
        }
        // With mediaKeysControlPhone off, the center is cleared whatever is playing.
        // distinctUntilChanged on the setting ignores other settings changes, and on the info it
        // calls the center only when the info differs by equals.
        combine(
            focus,
            settings.settings.map { it.mediaKeysControlPhone }.distinctUntilChanged(),
        ) { player, control ->
            if (!control) null else player
        }.map { player ->
            player?.let(::info)
        }.distinctUntilChanged().onEach { info ->
            if (info != null) center.show(info) else center.clear()
        }.launchIn(scope)
    }

    // Never returns normally, so the caller stops it by cancelling its coroutine. An exception
    // from audio.read ends the loop.
    public suspend fun attend() {
        while (true) {
            mac.value = withContext(background) { audio.read() }
            delay(outputsEvery)
        }
    }

    // Every event is recorded before dispatch.
    public fun onEvent(event: MediaEvent) {
        Telemetry.action(event)
        when (event) {
            is MediaEvent.Command ->
                mirror.perform(Fingerprint(event.id), event.command)
            is MediaEvent.Ask ->
                ask(Fingerprint(event.id), DeviceFeature.Media)
            is MediaEvent.AskBluetooth ->
                ask(Fingerprint(event.id), DeviceFeature.MediaOutputs)
            is MediaEvent.PhoneOutputPicked ->
                route(Fingerprint(event.id), event.output)
            is MediaEvent.MiniPlayerChanged ->
                settings.update { it.copy(showMiniPlayer = event.on) }
            is MediaEvent.MediaKeysChanged ->
                settings.update { it.copy(mediaKeysControlPhone = event.on) }
            is MediaEvent.OutputPicked ->
                changeMac {
                    // Runs on the background dispatcher through changeMac, and any failure there
                    // is swallowed.
                    audio.select(event.id)
                    // Reading right after select updates the page without waiting for the next
                    // attend poll.
                    mac.value = audio.read()
                }
            is MediaEvent.MacVolumeChanged -> {
                // Updated before the port call so the slider follows at once; the next attend read
                // replaces it with the real value.
                mac.update { it.copy(volume = event.volume) }
                changeMac { audio.setVolume(event.volume) }
            }
            is MediaEvent.Bluetooth -> onBluetooth(event.id, event.event)
            MediaEvent.OpenAudio -> openAudio()
            is MediaEvent.MiniPlayerMoved ->
                settings.update { it.copy(miniPlayerCorner = event.corner) }
        }
    }

    // Marking happens only when the peer's outputs report direct as false. A null peer, null
    // outputs or true returns early. Example: with direct false, choosing holds the fingerprint
    // for 30 seconds by default, and outputsOf reports choosing = true until then.
    private fun route(fingerprint: Fingerprint, output: String) {
        mirror.route(fingerprint, output)
        val direct = mirror.peers.value[fingerprint]?.outputs?.direct
        if (direct != false) return
        // The phone stays marked as choosing for choosingFor after a non-direct route.
        choosing.update { it + fingerprint }
        scope.launch {
            delay(choosingFor)
            choosing.update { it - fingerprint }
        }
    }

    // Launched in the scope so callers never block. Exceptions are caught inside the background
    // context, so a failed change only shows in the next read.
    private fun changeMac(change: () -> Unit) {
        scope.launch {
            withContext(background) {
                try {
                    change()
                } catch (ignored: Throwable) {
                }
            }
        }
    }

    // Returns null when nothing is playing or the fingerprint is not among the linked peers.
    // Artwork stays null until decodeArtwork has stored that id.
    private fun player(
        fingerprint: Fingerprint,
        media: PeerMedia,
        artworks: Map<String, ImageBitmap>,
        peers: List<LinkedPeer>,
        settings: MacSettings,
    ): MediaPlayerUiState? {
        val nowPlaying = media.state.nowPlaying ?: return null
        val peer = peers.firstOrNull { it.peer.fingerprint == fingerprint } ?: return null
        return MediaPlayerUiState(
            id = fingerprint.value,
            device = peer.peer.named(settings.deviceNames).name,
            nowPlaying = nowPlaying,
            artwork = nowPlaying.artwork?.let(artworks::get),
            volume = media.state.volume,
        )
    }

    // Precedence: the focused player first; without one, only the first linked phone is
    // considered. Any MediaOutputs block makes it Blocked, and otherwise it is Idle, with volume
    // and outputs from the mirror when present.
    private fun phoneSide(
        player: MediaPlayerUiState?,
        phones: List<Pair<LinkedPeer, FeatureBlock?>>,
        media: Map<Fingerprint, PeerMedia>,
        outputs: Map<Fingerprint, PhoneOutputsUiState>,
        settings: MacSettings,
    ): AudioPhoneUiState {
        if (player != null) return AudioPhoneUiState.Playing(player)
        val (phone, block) = phones.firstOrNull() ?: return AudioPhoneUiState.NoPhone
        val id = phone.peer.fingerprint
        val name = phone.peer.named(settings.deviceNames).name
        if (block != null) return AudioPhoneUiState.Blocked(id.value, name, block)
        return AudioPhoneUiState.Idle(
            id = id.value,
            device = name,
            volume = media[id]?.state?.volume,
            outputs = outputs[id] ?: PhoneOutputsUiState(),
        )
    }

    // An output whose state is neither Active nor Paired gets false for both flags.
    private fun outputsOf(media: PeerMedia, bluetooth: FeatureBlock?, choosing: Boolean) =
        PhoneOutputsUiState(
            outputs = media.outputs.outputs.map { output ->
                PhoneOutputUiState(
                    id = output.id,
                    name = output.name,
                    kind = when (output.kind) {
                        MediaOutputKind.Phone -> AudioOutputKind.Phone
                        MediaOutputKind.Headphones -> AudioOutputKind.Headphones
                        MediaOutputKind.Speaker -> AudioOutputKind.Speaker
                    },
                    active = output.state == MediaOutputState.Active,
                    paired = output.state == MediaOutputState.Paired,
                )
            },
            choosing = choosing,
            needsBluetooth = bluetooth is FeatureBlock.NeedsPermission,
        )

    // macName is called each time, so a rename shows on the next emission.
    private fun macSide(state: MacAudioState) =
        AudioMacUiState(
            name = macName(),
            outputs = state.outputs.map { AudioOutputUiState(it.id, it.name, it.kind, it.active) },
            volume = state.volume,
        )

    private fun mediaSettings(macSettings: MacSettings) =
        MenuMediaUiState(
            mediaKeys = macSettings.mediaKeysControlPhone,
            miniPlayer = macSettings.showMiniPlayer,
        )

    // Artwork is passed as the mirror's raw bytes and id, not the decoded bitmap. When the peer
    // has left the mirror, both artwork fields are null.
    private fun info(player: MediaPlayerUiState): NowPlayingInfo {
        val nowPlaying = player.nowPlaying
        val media = mirror.peers.value[Fingerprint(player.id)]
        return NowPlayingInfo(
            title = nowPlaying.title,
            artist = nowPlaying.artist,
            album = nowPlaying.album,
            durationMs = nowPlaying.durationMs,
            positionMs = nowPlaying.positionMs,
            playing = nowPlaying.playing,
            speed = nowPlaying.speed,
            artwork = media?.artwork?.bytes,
            artworkId = media?.artwork?.id,
        )
    }

    // Decodes only ids not yet cached and drops cached ids no longer wanted. Example: wanted has a
    // and b, cache has a and c; b is decoded and the cache becomes a plus b. If b fails to decode
    // it is left out, and another decode is tried on the next emission.
    private suspend fun decodeArtwork(media: Map<Fingerprint, PeerMedia>) {
        val wanted = media.values.mapNotNull { it.artwork }.associateBy { it.id }
        val missing = wanted.filterKeys { it !in artworks.value }
        val decoded = withContext(decoding) {
            missing.mapValues { (_, artwork) -> decode(artwork.bytes) }
        }
        artworks.update { current ->
            current.filterKeys { it in wanted } +
                decoded.mapNotNull { (id, image) -> image?.let { id to it } }
        }
    }

}
