package now.getlinked.mac.media.adapters

import java.net.URI
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import now.getlinked.media.domain.MediaCommand
import now.getlinked.media.domain.MediaVolume
import now.getlinked.media.domain.NowPlaying
import now.getlinked.media.ports.PlayerReading
import now.getlinked.media.ports.PolledPlayers

/**
 * What this Mac plays, read from Music and Spotify through `osascript`: the first of them that runs
 * and is not stopped gives the reading, and commands go to the app the reading came from.
 */
class OsascriptPlayers : PolledPlayers {

    private class App(val id: String, val name: String, val durationMs: String, val key: String)

    override fun read(): PlayerReading? = APPS.firstNotNullOfOrNull { app ->
        val out = tell(app, "if player state is stopped then return \"\"\nset t to current track\n" +
            "return (name of t) & tab & (artist of t) & tab & (album of t) & tab & (${app.durationMs}) & tab & " +
            "(((player position) * 1000) as integer) & tab & (player state is playing) & tab & sound volume & tab & (${app.key})")
        val fields = out?.split('\t')?.takeIf { it.size == FIELDS } ?: return@firstNotNullOfOrNull null
        PlayerReading(
            NowPlaying(
                app = app.id,
                appName = app.name,
                title = fields[0],
                artist = fields[1].ifEmpty { null },
                album = fields[2].ifEmpty { null },
                artwork = fields[7].ifEmpty { null },
                durationMs = fields[3].toLongOrNull(),
                positionMs = fields[4].toLongOrNull() ?: 0L,
                playing = fields[5] == "true",
                canSeek = true,
            ),
            fields[6].toIntOrNull()?.coerceIn(0, MAX_VOLUME)?.let { MediaVolume(it, MAX_VOLUME) },
        )
    }

    // Music hands the picture's bytes as «data …hex…»; Spotify gives a link to it.
    override fun artwork(reading: PlayerReading): ByteArray? {
        val app = APPS.firstOrNull { it.id == reading.nowPlaying.app } ?: return null
        if (app === MUSIC) {
            val out = tell(app, "get raw data of artwork 1 of current track") ?: return null
            return Regex("«data \\w{4}([0-9A-Fa-f]+)»").find(out)?.groupValues?.get(1)?.hexToByteArray()
        }
        val link = tell(app, "get artwork url of current track")?.takeIf { it.startsWith("https://") } ?: return null
        return runCatching { URI(link).toURL().readBytes() }.getOrNull()
    }

    override fun perform(reading: PlayerReading?, command: MediaCommand) {
        val app = APPS.firstOrNull { it.id == reading?.nowPlaying?.app } ?: return
        tell(
            app,
            when (command) {
                MediaCommand.Play -> "play"
                MediaCommand.Pause -> "pause"
                MediaCommand.Toggle -> "playpause"
                MediaCommand.Next -> "next track"
                MediaCommand.Previous -> "previous track"
                is MediaCommand.Seek -> "set player position to ${command.positionMs / 1000.0}"
                is MediaCommand.SetVolume -> "set sound volume to ${command.level.coerceIn(0, MAX_VOLUME)}"
            },
        )
    }

    /** Runs [script] inside the app only while it runs, so a read never launches it; null on failure or timeout. */
    private fun tell(app: App, script: String): String? = runCatching {
        val process = ProcessBuilder(
            "/usr/bin/osascript", "-e",
            "if application \"${app.name}\" is running then\ntell application \"${app.name}\"\n$script\nend tell\nend if",
        ).redirectErrorStream(true).start()
        val output = CompletableFuture.supplyAsync { process.inputStream.bufferedReader().readText() }
        if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            process.destroyForcibly()
            return@runCatching null
        }
        output.get(TIMEOUT_SECONDS, TimeUnit.SECONDS).trim().takeIf { process.exitValue() == 0 && it.isNotEmpty() }
    }.getOrNull()

    private companion object {
        val MUSIC = App("com.apple.Music", "Music", "((duration of t) * 1000) as integer", "persistent ID of t")
        val SPOTIFY = App("com.spotify.client", "Spotify", "duration of t", "id of t")
        val APPS = listOf(MUSIC, SPOTIFY)
        const val FIELDS = 8
        const val MAX_VOLUME = 100
        const val TIMEOUT_SECONDS = 5L
    }
}
