package now.getlinked.link.domain

/** Per-message delivery policy. */
enum class DeliveryPolicy {
  Reliable,
  Latest,
  Bulk,
}
