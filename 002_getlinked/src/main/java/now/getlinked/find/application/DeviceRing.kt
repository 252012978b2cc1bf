/*
 * One active ring, whose shown name and guest flag come from its first request.
 */
package now.getlinked.find.application

data class DeviceRing(
  /** Everyone wanting this device rung. */
  val requests: List<RingRequest>,
  val startedAtMs: Long,
  val torch: Boolean
) {
  /**
   * first() throws on an empty list, so requests must never be empty.
   */
  val name: String get() = requests.first().name

  val byGuest: Boolean get() = requests.first().guest
}
