package now.getlinked.googlehome.application

import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.googlehome.domain.HomeCommand
import now.getlinked.googlehome.domain.HomeMediaOp
import now.getlinked.googlehome.domain.HomePlayback
import now.getlinked.googlehome.domain.HomeShares
import now.getlinked.googlehome.domain.HomeState
import now.getlinked.googlehome.ports.HomeRinger
import now.getlinked.googlehome.ports.HomeSpeaker
import now.getlinked.media.domain.MediaCommand

/**
 * Applies what Google Home asked — carries it out on the speaker, and reports
 * where the speaker stands after, so Home can say the same.
 *
 * Fail-closed: a media command through a share that doesn't allow it is
 * dropped. With no ringer, Ring and Stop are refused.
 *
 * @param speaker resolves the speaker on demand; null when there is none.
 * @param owned shares of our speaker, checked before a media command is carried out.
 * @param applied called after a media command was carried out.
 */
class HomeCommands(
    private val ringer: HomeRinger?,
    private val speaker: () -> HomeSpeaker? = { null },
    private val owned: () -> List<DeviceShare> = { emptyList() },
    private val applied: () -> Unit = {},
    private val log: (String) -> Unit = {},
) {

    /** Set by Stop, cleared once playback moves again. */
    private var stopped = false

    /**
     * @return true when the command was carried out.
     */
    fun apply(command: HomeCommand): Boolean = when (command) {
        is HomeCommand.Ring -> ringer?.ring(command.id, command.name) != null
        is HomeCommand.Stop -> ringer?.stop(command.id) != null
        is HomeCommand.Media -> media(command)
    }

    private fun media(command: HomeCommand.Media): Boolean {
        // The share is checked before the speaker is resolved, so a refused command never reaches
        // the speaker.
        if (!HomeShares.allows(command.share, command.op, owned())) {
            // Fail-closed: the share doesn't allow this op. Home showing the
            // tile must not be what decides who may drive the speaker.
            log("Google Home: ${command.op::class.simpleName} through a share that doesn't allow it, refused")
            return false
        }
        val live = speaker() ?: return false
        when (val op = command.op) {
            HomeMediaOp.Play -> live.perform(MediaCommand.Play)
            HomeMediaOp.Pause -> live.perform(MediaCommand.Pause)
            // The speaker only pauses on Stop; the stop itself is remembered below.
            HomeMediaOp.Stop -> live.perform(MediaCommand.Pause)
            HomeMediaOp.Next -> live.perform(MediaCommand.Next)
            HomeMediaOp.Previous -> live.perform(MediaCommand.Previous)
            is HomeMediaOp.Seek -> live.perform(MediaCommand.Seek(within(op.positionMs, live.playing()?.durationMs)))
            is HomeMediaOp.SeekBy -> {
                // Relative, so it needs the position it moves from; refuse
                // when that isn't known.
                val playing = live.playing() ?: return false
                // Both ends are clamped. At 5000 with a delta of -8000 it seeks to 0, and at
                // 170000 plus 30000 on a 180000 track it seeks to 180000.
                live.perform(MediaCommand.Seek(within(playing.positionMs + op.deltaMs, playing.durationMs)))
            }
            is HomeMediaOp.Volume -> live.setVolume(op.percent.coerceIn(0, MAX))
            is HomeMediaOp.VolumeBy -> {
                val current = live.volume() ?: return false
                // Relative change, clamped. For example, 95 plus 10 sets 100.
                live.setVolume((current.percent + op.delta).coerceIn(0, MAX))
            }
            is HomeMediaOp.Mute -> live.setMuted(op.muted)
        }
        // Remember a Stop so state() can report Stopped rather than Paused;
        // Play, Next and Previous clear it.
        when (command.op) {
            HomeMediaOp.Stop -> stopped = true
            // Seek, volume and mute leave the remembered Stop as it is.
            HomeMediaOp.Play, HomeMediaOp.Next, HomeMediaOp.Previous -> stopped = false
            else -> {}
        }
        // This is reached only after the op ran. A refused share or a missing speaker, position or
        // volume returns before this point and leaves stopped untouched.
        applied()
        return true
    }

    /**
     * What Google Home is to show for this speaker. Null when the speaker or
     * its volume is unknown.
     */
    fun state(): HomeState? {
        val live = speaker() ?: return null
        val volume = live.volume() ?: return null
        val playing = live.playing()
        // A remembered Stop is forgotten as soon as the speaker reports playing, whatever started
        // it.
        if (playing?.playing == true) stopped = false
        val playback =
            if (playing == null) HomePlayback.Idle
            else if (playing.playing) HomePlayback.Playing
            else if (stopped) HomePlayback.Stopped
            else HomePlayback.Paused
        // The percent is clamped, so Home is never given a volume outside 0 to 100.
        return HomeState(volume.percent.coerceIn(0, MAX), volume.muted, playback)
    }

    // Clamps a seek position to zero and, when known, to the duration.
    private fun within(positionMs: Long, durationMs: Long?): Long {
        val at = positionMs.coerceAtLeast(0)
        // With no known duration, only the lower bound applies.
        return if (durationMs != null) at.coerceAtMost(durationMs) else at
    }

    private companion object {
        /** Top of the volume range. */
        const val MAX = 100
    }
}
