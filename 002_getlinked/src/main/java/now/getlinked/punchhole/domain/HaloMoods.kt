package now.getlinked.punchhole.domain

/**
 * Picks the [HaloMood] from the service's signals and the mood shown before.
 */
object HaloMoods {
  fun of(now: HaloSignals, before: HaloMood?): HaloMood? {
    // A halo shown before that is not Drooping counts as held. Null means none showed.
    val held = before != null && before != HaloMood.Drooping

    // Connecting: waiting for the user, connecting, dialling once the halo was already showing or had failed, or starting with
    // links up.
    val connecting =
      now.waitingForUser || now.connecting ||
        (now.dialling && (held || before == HaloMood.Failed)) ||
        (now.starting && now.linked > 0)

    // A connect failure wins outright; a failing service shows Failed only while the halo was showing and nothing is dialling
    // or linked.
    return when {
      now.connectFailed -> HaloMood.Failed
      now.failing && held && !now.dialling && now.linked == 0 -> HaloMood.Failed
      connecting -> HaloMood.Connecting
      now.linked > 0 -> HaloMood.Connected
      // Order matters here: a Failed halo persists until connecting or links take over.
      before == HaloMood.Failed -> HaloMood.Failed
      held -> HaloMood.Drooping
      else -> null
    }
  }
}
