package now.getlinked.mac.media.adapters

import java.util.prefs.Preferences
import now.getlinked.mac.media.ports.MacAudio
import now.getlinked.mac.media.ports.MacAudioOutput
import now.getlinked.mac.media.ports.MacAudioState
import now.getlinked.mac.platform.AppProfile
import now.getlinked.media.domain.OutputRecency

/**
 * Decorates a [MacAudio] so its outputs read most-recently-used first, ordered
 * by [recency] (by default the app-wide [shared] store). Every write is
 * delegated untouched.
 */
class RecentMacAudio(
    private val audio: MacAudio,
    private val recency: OutputRecency = shared,
) : MacAudio {
    /** The current state with the outputs reordered most-recently-used first. */
    override fun read(): MacAudioState {
        val state = audio.read()
        // Recency is keyed on the display name, not the id, so outputs sharing a name share one
        // timestamp; the active flag is handed to the ordering as well.
        return state.copy(outputs = recency.order(state.outputs, { it.name }, { it.active }))
    }

    /** Forwarded untouched. */
    override fun select(id: String) = audio.select(id)

    /** Forwarded untouched. */
    override fun setVolume(volume: Float) = audio.setVolume(volume)

    /** Forwarded untouched. */
    override fun setMuted(muted: Boolean) = audio.setMuted(muted)

    /** Forwarded untouched. */
    override fun setMicMuted(muted: Boolean) = audio.setMicMuted(muted)

    /** Forwarded untouched. */
    override fun setMicVolume(volume: Float) = audio.setMicVolume(volume)

    /** Forwarded untouched. */
    override fun listen(onChange: () -> Unit) = audio.listen(onChange)

    companion object {
        /** The user preferences node holding the per-output timestamps. */
        private val node: Preferences by lazy {
            // Lazy, so the preferences store is first touched only when the shared recency is
            // used; the node is the profile-named path plus /outputs.
            Preferences.userRoot()
                .node("${AppProfile.named("now/getlinked")}/outputs")
        }

        /**
         * One app-wide recency memory: a timestamp persisted per output name
         * in the user preferences. Each write is flushed; a failed flush is
         * ignored.
         */
        val shared: OutputRecency by lazy {
            /**
             * [name] as a preference key. A name longer than the key length
             * limit keys on its unsigned hex hash, prefixed with `o`.
             */
            fun keyOf(name: String): String =
                if (name.length <= Preferences.MAX_KEY_LENGTH) name
                else "o" + name.hashCode().toUInt().toString(16)

            // A missing key reads as 0 and, like any non-positive value, as null, meaning never
            // used. Names over the 80-character key limit key as o plus at most eight hex digits
            // of the 32-bit hash. Timestamps come from wall-clock milliseconds.
            OutputRecency(
                load = { name -> node.getLong(keyOf(name), 0L).takeIf { it > 0 } },
                save = { name, at -> node.putLong(keyOf(name), at); runCatching { node.flush() } },
                System::currentTimeMillis,
            )
        }
    }
}
