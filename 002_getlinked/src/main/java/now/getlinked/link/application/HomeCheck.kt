package now.getlinked.link.application

/**
 * What the host learned about whether the device it is holding is at home.
 */
enum class HomeCheck {
    /** The host has not asked yet — there is no answer. */
    NotAsked,

    /** The device answered at its own address: really at home. */
    Home,

    /** Nothing of the app answered there. The device is away. */
    Away,

    /**
     * The device is not at its own address, yet it is reachable on this host's own subnet.
     */
    OnItsLanBehindAVpn;

    companion object {
        /**
         * The verdict for ONE pairing, given whether the device answered at its recorded
         * address ([localPair]) and whether it is reachable on this host's own subnet
         * ([surelyOnThisLan]).
         *
         * Home when it answered at its own address; OnItsLanBehindAVpn when it did not but is
         * on this LAN; Away otherwise.
         */
        fun of(localPair: Boolean, surelyOnThisLan: Boolean): HomeCheck = when {
            // localPair is checked first, so of(true, true) is Home, not OnItsLanBehindAVpn.
            localPair -> Home
            // Reached only when localPair is false; of(false, false) gives Away.
            surelyOnThisLan -> OnItsLanBehindAVpn
            else -> Away
        }
    }
}
