package now.getlinked.punchhole.domain

/**
 * How the body reads the service's state: what the halo around the punch-hole shows. See [HaloMoods] for how it is picked and
 * [HaloLooks] for what each one looks like.
 */
enum class HaloMood {
  /** Linked: a settled presence, ears showing. */
  Connected,

  /** The link is on its way: the ring ripples. */
  Connecting,

  /** It had it and lost it. */
  Drooping,

  /** Nothing arrives: the ring ripples for a moment, ears showing. */
  Failed,
}
