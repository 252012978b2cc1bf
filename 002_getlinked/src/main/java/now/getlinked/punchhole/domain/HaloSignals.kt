package now.getlinked.punchhole.domain

/**
 * The switches a window reads off the service's state, from which [HaloMoods] picks the [HaloMood].
 */
data class HaloSignals(
  val linked: Int = 0,
  val connecting: Boolean = false,
  val dialling: Boolean = false,
  val connectFailed: Boolean = false,
  val failing: Boolean = false,
  val waitingForUser: Boolean = false,
  val starting: Boolean = false,
)
