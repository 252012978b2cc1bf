package now.getlinked.link.domain

/** Why no relay took the ride — one cause per state. */
enum class NoRelay {
    NotInPlan,
    Off,
    Tried,
    ;

    companion object {
        /**
         * Checks run in order, so a plan without away reads NotInPlan even with relay off.
         */
        fun of(planHasAway: Boolean, useRelay: Boolean): NoRelay =
            when {
                !planHasAway -> NotInPlan
                !useRelay -> Off
                else -> Tried
            }
    }
}
