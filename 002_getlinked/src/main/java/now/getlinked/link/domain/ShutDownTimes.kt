package now.getlinked.link.domain

/**
 * When "until" means, for the two choices that end in a time rather than a switch.
 *
 * Pure and offset-parameterised: `offsetAt` gives the local zone offset in millis at an instant.
 */
object ShutDownTimes {

    /** Hour of day (0-23) that [ShutDownFor.UntilMorning] wakes at. Local time. */
    const val MORNING_HOUR = 8

    private const val HOUR = 60 * 60 * 1000L
    private const val DAY = 24 * HOUR

    /**
     * The wake instant for [choice], or null when it has no time to wake at. Null is not
     * "instant": [ShutDownFor.UntilTurnedOn] sleeps until something else wakes it, and the
     * caller needs to be able to tell the two apart.
     */
    fun until(choice: ShutDownFor, now: Long, offsetAt: (Long) -> Long): Long? = when (choice) {
        ShutDownFor.OneHour -> now + HOUR
        ShutDownFor.UntilMorning -> nextMorning(now, offsetAt)
        ShutDownFor.UntilTurnedOn -> null
    }

    /**
     * The next [MORNING_HOUR]:00 the clock will reach, in local time. Anything already at or
     * past morning is tomorrow's.
     */
    fun nextMorning(now: Long, offsetAt: (Long) -> Long): Long {
        // Example at offset +2h: now 10:00 UTC is 12:00 local, already past 08:00, so the result
        // is tomorrow 08:00 local, which is 06:00 UTC.
        val localNow = now + offsetAt(now)
        // mod, unlike %, stays non-negative, so instants before the epoch still round down to
        // their own midnight.
        val localMidnight = localNow - localNow.mod(DAY)
        var localMorning = localMidnight + MORNING_HOUR * HOUR
        if (localMorning <= localNow) localMorning += DAY
        // converting back: the offset that held at the local morning, not the one at `now`
        return localMorning - offsetAt(localMorning - offsetAt(now))
    }

    /**
     * The local clock time of [until] and whether it falls on a later day than [now].
     */
    fun label(until: Long, now: Long, offsetAt: (Long) -> Long): UntilTime {
        val localUntil = until + offsetAt(until)
        val localNow = now + offsetAt(now)
        // This compares local calendar days, so it is true for any later day, not only the next
        // one.
        val tomorrow = localUntil.floorDiv(DAY) > localNow.floorDiv(DAY)
        // Example: 30,600,000 ms into the local day is 510 minutes, giving 8:30.
        val minutes = localUntil.mod(DAY) / MINUTES
        return UntilTime((minutes / 60).toInt(), (minutes % 60).toInt(), tomorrow)
    }

    /** The morning time alone, as a clock string. */
    val morning: String
        get() = UntilTime(MORNING_HOUR, 0, true).clock

    private const val MINUTES = 60 * 1000L
}
