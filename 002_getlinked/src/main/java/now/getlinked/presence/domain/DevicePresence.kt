package now.getlinked.presence.domain

import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A device's composed presence.
 *
 *  - [Connected]: the device is connected right now.
 *  - [Nearby]: seen on the local network.
 *  - [Online]: a recent awake record, with internet available.
 *  - [LastSeen]: the stamp of the last record when it's not recent or not awake.
 *  - [Unknown]: no signal either way.
 */
public sealed interface DevicePresence {
    public data object Connected : DevicePresence

    public data object Nearby : DevicePresence

    public data object Online : DevicePresence

    public data class LastSeen(val atMs: Long) : DevicePresence

    public data object Unknown : DevicePresence

    public companion object {
        /** How recent an awake record must be to count as [Online]. */
        public val ONLINE_WITHIN_MS: Long = 12.toDuration(DurationUnit.MINUTES).inWholeMilliseconds

        /**
         * Fold the signals into one presence, strongest first.
         *
         * [Online] additionally requires `internet`; without it a recent awake
         * record falls back to [LastSeen].
         */
        public fun of(
            connected: Boolean,
            seen: Seen?,
            nowMs: Long,
            nearby: Boolean = false,
            internet: Boolean = true,
        ): DevicePresence = when {
            // Connected and nearby take precedence over the record, even when seen is null or
            // stale.
            connected -> Connected
            nearby -> Nearby
            seen == null -> Unknown
            // The bound is inclusive: a record exactly 720_000 ms old counts as Online, but one
            // 720_001 ms old does not. A stamp ahead of nowMs also counts as Online.
            internet && seen.state == Presence.Awake && nowMs - seen.atMs <= ONLINE_WITHIN_MS -> Online
            else -> LastSeen(seen.atMs)
        }
    }
}
