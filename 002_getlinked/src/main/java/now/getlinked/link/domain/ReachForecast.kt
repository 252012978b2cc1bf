package now.getlinked.link.domain

/** Where a connection to a friend can be expected to reach, worked out before trying it. */
sealed interface ReachForecast {
    /** Reachable from any network. */
    data object Anywhere : ReachForecast

    /**
     * Reachable only while both sides are on the same network.
     *
     * @param why what keeps it from reaching further.
     * @param awayNow whether our own network is currently away from theirs.
     */
    data class SameNetworkOnly(val why: Why, val awayNow: Boolean = false) : ReachForecast {
        enum class Why {
            /** They're not allowed to be reached from another network. */
            NoAway,

            /** Reaching further would need the relay, and it's off. */
            RelayOff,
        }
    }

    /**
     * Not reachable at all, for the reason in [why].
     *
     * `SharePaused` and `DevicePaused` belong to the friend, while `SignedOut`, `NoPushToken`
     * and `TooOld` do not.
     */
    data class Unavailable(val why: Why) : ReachForecast {
        enum class Why {
            SharePaused,
            DevicePaused,
            NoPushToken,
            TooOld,

            /** We have no account to reach them as. */
            SignedOut,
        }
    }

    companion object {
        /**
         * Every reason that makes them unreachable is checked before the ones that only limit
         * where they can be reached, so a caller never offers a switch that still leads nowhere.
         *
         * @param side what we know about reaching this one connection.
         * @param pushToken whether they have a push token; `null` when unknown.
         * @param lastFailure how the last attempt failed, if it did.
         */
        fun of(
            side: ReachSide,
            sharePaused: Boolean = false,
            devicePaused: Boolean = false,
            pushToken: Boolean? = null,
            lastFailure: ReachFailure? = null,
            signedOut: Boolean = false,
        ): ReachForecast = when {
            // Being signed out wins over every other reason, so no friend-side reason is reported
            // while we have no account to reach them as.
            signedOut -> Unavailable(Unavailable.Why.SignedOut)
            // A share pause is known from the flag or from how the last attempt was refused; it is
            // reported ahead of a device pause when both hold.
            sharePaused ||
                lastFailure == ReachFailure.Refused(Refusal.SharePaused) ||
                lastFailure == ReachFailure.WakeRefused(WakeRefusal.Inactive) -> Unavailable(Unavailable.Why.SharePaused)

            devicePaused ||
                lastFailure == ReachFailure.DevicePaused ||
                lastFailure == ReachFailure.WakeRefused(WakeRefusal.Paused) -> Unavailable(Unavailable.Why.DevicePaused)

            // Matched by type rather than equality, so any TooOld failure counts.
            lastFailure is ReachFailure.TooOld -> Unavailable(Unavailable.Why.TooOld)
            // A null token means unknown and does not count as missing; only false does.
            pushToken == false ||
                lastFailure == ReachFailure.WakeRefused(WakeRefusal.NoPushToken) -> Unavailable(Unavailable.Why.NoPushToken)

            // Reached only once nothing makes them unreachable; with both away and relay off, the
            // reason given is NoAway.
            !side.away -> SameNetworkOnly(SameNetworkOnly.Why.NoAway, awayNow = side.network.away)

            !side.useRelay -> SameNetworkOnly(
                SameNetworkOnly.Why.RelayOff,
                awayNow = side.network.away,
            )

            else -> Anywhere
        }
    }
}
