package now.getlinked.find.domain

/**
 * How a ring reaches a phone: over the link when it is connected, through the account when it
 * can be woken, otherwise not at all.
 */
enum class RingRoute {
    Link,
    Account,
    None,
    ;

    companion object {
        /**
         * Link wins when both hold; None only when neither holds.
         */
        fun of(connected: Boolean, wakeable: Boolean): RingRoute = when {
            connected -> Link
            wakeable -> Account
            else -> None
        }
    }
}
