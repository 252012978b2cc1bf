package now.getlinked.find.ui

/** Test tags for the Mac ring card. */
public object MacRingTags {
    /**
     * Tests find the card by this string, so changing it breaks them.
     */
    public const val CARD: String = "e2e:macRing.card"

    /** The stop button. */
    public const val STOP: String = "e2e:macRing.stop"
}
