package now.getlinked.share.domain

/**
 * How much free space the I'M A GUEST switch holds back from shares. One
 * number for the whole app, in megabytes, picked from a fixed row of choices.
 */
object GuestReserve {
    const val ON_MB = 1_000

    /**
     * ON_MB is one of these choices. For example, bytes(500) gives 500_000_000.
     */
    val CHOICES_MB = listOf(500, 1_000, 2_000, 5_000, 10_000, 20_000)

    /** MB → bytes, decimal. Negative input counts as zero. */
    fun bytes(mb: Int): Long = mb.coerceAtLeast(0) * 1_000_000L
}
