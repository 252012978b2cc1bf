package now.getlinked.mac.sound.adapters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import now.getlinked.mac.media.ports.MacAudio
import now.getlinked.mac.media.ports.MacAudioState
import now.getlinked.mac.sound.ports.MacAlerts
import now.getlinked.media.ui.AudioOutputKind
import now.getlinked.sound.domain.MacSound
import now.getlinked.sound.domain.MacSoundChange
import now.getlinked.sound.domain.SoundOutput
import now.getlinked.sound.domain.SoundOutputKind
import now.getlinked.sound.ports.MacSoundControls
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Drives the [MacSound] shown by the desktop drawer: on [start] it re-reads the speakers whenever
 * macOS reports a change and polls the alert volume, and it turns the drawer's [MacSoundChange]s
 * into calls on the speakers.
 *
 * It talks only to [MacAudio] and [MacAlerts]. From the mic side it needs the remembered
 * [micVolume] and the [rememberMicVolume] sink, used when the mic can only be muted by volume.
 */
class MacSoundSource(
    private val audio: MacAudio,
    private val alerts: MacAlerts,
    private val scope: CoroutineScope,
    private val onSound: (MacSound) -> Unit,
    private val micVolume: () -> Float?,
    private val rememberMicVolume: (Float) -> Unit,
    private val alertsEvery: Duration = 30.seconds,
) : MacSoundControls {
    /** The last non-zero alert level, restored when alert mute toggles back off. */
    private var alertLevel = DEFAULT_ALERT

    /** Last alert read, or null while unknown. */
    private var alertRead: Int? = null

    /**
     * The re-read launched by read(), kept so change callbacks that arrive while it is still
     * active are dropped.
     */
    private var reading: Job? = null

    /** Mirror macOS's audio state (outputs, volume, mic) and its alert volume, and keep them live. */
    fun start() {
        audio.listen { read() }
        // The alert volume has no change callback, so it's polled.
        scope.launch {
            while (isActive) {
                // The alert volume is read before reporting so each report carries it. A failed
                // read stores null, which shows as unknown rather than muted.
                alertRead = alerts.read()
                report()
                delay(alertsEvery)
            }
        }
    }

    /** Apply a change the user made on the volume drawer to macOS. */
    override fun apply(change: MacSoundChange) {
        // Step works from the live volume, so it does nothing when macOS reports none. Unmuting
        // alerts restores the last non-zero level, e.g. muting at 40 and unmuting gives 40 again.
        when (change) {
            is MacSoundChange.Level -> level(change.level)
            is MacSoundChange.Step -> audio.read().volume?.let { level(MacSound.stepped(it.toLevel(), change.steps)) }
            is MacSoundChange.Muted -> audio.setMuted(change.muted)
            is MacSoundChange.Alert -> alert(change.level)
            is MacSoundChange.AlertMuted -> alert(if (change.muted) 0 else alertLevel)
            is MacSoundChange.Output -> audio.select(change.id)
            is MacSoundChange.MicMuted -> mic(change.muted)
        }
    }

    /** The sound shown on the drawer right now, or null when macOS reports no readable speakers. */
    fun current(): MacSound? = audio.read().takeIf { it.outputs.isNotEmpty() }?.sound()

    /** Mute or unmute the system mic, per whichever control it exposes. */
    private fun mic(muted: Boolean) {
        val mic = audio.read().mic ?: return
        // A real mute switch is preferred. Otherwise muting falls back to setting the volume to
        // zero.
        if (mic.canMute) {
            audio.setMicMuted(muted)
            return
        }
        val volume = mic.volume ?: return
        // Only a non-zero volume is remembered, so muting a mic that is already silent keeps the
        // earlier value for unmute.
        if (muted && volume > 0f) rememberMicVolume(volume)
        val target = if (muted) {
            0f
        } else {
            // A remembered zero falls back to DEFAULT_MIC, so unmuting never leaves the mic at
            // zero.
            micVolume()?.takeIf { it > 0f } ?: DEFAULT_MIC
        }
        audio.setMicVolume(target)
    }

    /** Set the volume, unmuting when it is raised off zero. */
    private fun level(level: Int) {
        // The drawer's 0..100 maps onto the 0..1 float, e.g. 40 becomes 0.4.
        audio.setVolume(level.toFloat() / MAX)
        if (level > 0) audio.setMuted(false)
    }

    /** Set the alert volume, remember it, and reflect it at once rather than waiting on the poll. */
    private fun alert(level: Int) {
        alerts.set(level)
        // Recorded locally so this report shows the new level at once. A non-zero level also
        // becomes the one restored on unmute.
        alertRead = level
        report()
    }

    /** Re-read on change, skipping callbacks while a read is still in flight. */
    private fun read() {
        if (reading?.isActive == true) return
        reading = scope.launch { report() }
    }

    /** Publish the live sound unless a read reported there are no speakers to show. */
    private fun report() {
        val state = audio.read().takeIf { it.outputs.isNotEmpty() } ?: return
        // Only non-zero reads replace alertLevel, so a read of 0 while muted keeps the level to
        // restore.
        alertRead?.takeIf { it > 0 }?.let { alertLevel = it }
        onSound(state.sound())
    }

    /**
     * Map the live state to the drawer's [MacSound]. An unreadable alert volume (null) keeps the
     * last known level; only a real 0 shows alert-muted.
     */
    private fun MacAudioState.sound() = MacSound(
        level = volume?.toLevel() ?: 0,
        muted = muted,
        alertLevel = alertLevel,
        alertMuted = alertRead == 0,
        output = outputs.firstOrNull { it.active }?.id,
        outputs = outputs.map { SoundOutput(it.id, it.name, it.kind.soundKind(), settable = it.settable) },
        micMuted = mic?.let { if (it.canMute) it.muted else it.volume == 0f } ?: false,
        hasMic = mic?.let { it.canMute || it.volume != null } ?: false,
    )

    /**
     * Rounds to the nearest percent and clamps, e.g. 0.404 gives 40 and 1.2 gives 100.
     */
    private fun Float.toLevel(): Int = (this * MAX).roundToInt().coerceIn(0, MAX.toInt())

    /** Map the engine's output bucket onto the drawer's, keeping the drawer free of Mac types. */
    private fun AudioOutputKind.soundKind(): SoundOutputKind = when (this) {
        AudioOutputKind.Speaker -> SoundOutputKind.Speakers
        AudioOutputKind.Headphones -> SoundOutputKind.Bluetooth
        AudioOutputKind.Display -> SoundOutputKind.Display
        AudioOutputKind.Phone -> SoundOutputKind.Other
    }

    private companion object {
        /** The drawer's top of range, in its 0..100 percent terms. */
        const val MAX = 100f

        /** The alert level restored on alert unmute before any non-zero level was read. */
        const val DEFAULT_ALERT = 75

        /** The mic volume restored on unmute when none was remembered. */
        const val DEFAULT_MIC = 0.75f
    }
}
