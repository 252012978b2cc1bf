package now.getlinked.link.domain

/**
 * A device's broad class for the launcher UI, derived by the client from platform-native
 * characteristics.
 */
public enum class DeviceKind(public val wireName: String) {
  /** A second screen for this device's content. */
  SecondScreen("device"),

  /** A phone. */
  Phone("phone");

  /**
   * fromWire(null) always returns null because every wireName is non-null. In `of`, tv wins over
   * everything; a foldable at 720dp is still a Phone, and 599.5dp is a Phone.
   */
  public companion object {
    /** Android's tablet floor (`sw600dp`). */
    public const val SECOND_SCREEN_MIN_WIDTH_DP: Int = 600

    /** The kind with this wire name, or null for a kind this build doesn't know. */
    public fun fromWire(kind: String?): DeviceKind? =
        entries.firstOrNull { it.wireName == kind }

    /**
     * Smallest-width >= 600dp and not foldable makes a second screen; a TV is always a second
     * screen.
     */
    public fun of(smallestWidthDp: Float, foldable: Boolean, tv: Boolean = false): DeviceKind =
        if (tv || (smallestWidthDp >= SECOND_SCREEN_MIN_WIDTH_DP && !foldable)) SecondScreen
        else Phone
  }
}
