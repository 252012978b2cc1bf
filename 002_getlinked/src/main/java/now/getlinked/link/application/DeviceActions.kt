package now.getlinked.link.application

import now.getlinked.link.domain.DeviceAction

/** The actions a device offers, for the features it exposes. */
object DeviceActions {
  /**
   * The actions this device offers with the features in [offers].
   * @param tv whether the device is a TV
   * @param lookable whether Look may be offered
   * @param showOnTv whether Show on TV may be offered
   * @param sharing whether Share may be offered
   * @param ringable whether Ring may be offered
   */
  fun own(
    offers: Collection<String>,
    tv: Boolean,
    lookable: Boolean = false,
    showOnTv: Boolean = false,
    sharing: Boolean = false,
    ringable: Boolean = false,
  ): List<DeviceAction> = if (!tv) listOfNotNull(
    DeviceAction.Send.takeIf { DeviceActions.offers(DeviceAction.Send, offers) },
    DeviceAction.Sound.takeIf { DeviceActions.offers(DeviceAction.Sound, offers) },
    DeviceAction.Mirror.takeIf { DeviceActions.offers(DeviceAction.Mirror, offers) },
    DeviceAction.Clipboard.takeIf { DeviceActions.offers(DeviceAction.Clipboard, offers) },
    DeviceAction.Media.takeIf { DeviceActions.offers(DeviceAction.Media, offers) },
    DeviceAction.Ring.takeIf { ringable },
    DeviceAction.Look.takeIf { lookable && DeviceActions.offers(DeviceAction.Look, offers) },
    DeviceAction.Share.takeIf { sharing },
  )
  else listOfNotNull(
    DeviceAction.Remote,
    DeviceAction.ShowOnTv.takeIf { showOnTv },
    DeviceAction.Power,
    DeviceAction.Media.takeIf { DeviceActions.offers(DeviceAction.Media, offers) },
    DeviceAction.Share.takeIf { sharing },
  )

  /**
   * Whether a peer can be rung: it must be connected or wakeable, not signed out,
   * not paused and not a TV.
   */
  fun ringable(
    connected: Boolean,
    wakeable: Boolean,
    signedOut: Boolean = false,
    paused: Boolean = false,
    tv: Boolean = false,
  ): Boolean = (connected || wakeable) && !signedOut && !paused && !tv

  /**
   * The actions a mac-link offers with the features in [offers].
   * @param tv whether Remote may be offered
   * @param connected whether Finder and Send may be offered
   * @param shared whether the mac screen is shared, so Mirror needs the Mirror feature
   * @param takesShares whether Send may be offered
   */
  fun mac(offers: Collection<String>, tv: Boolean = false, connected: Boolean = false,
          shared: Boolean = false, takesShares: Boolean = false): Set<DeviceAction> =
    listOfNotNull(
      DeviceAction.Extend,
      DeviceAction.Mirror.takeUnless { shared && !DeviceActions.offers(DeviceAction.Mirror, offers) },
      DeviceAction.Webcam.takeIf { DeviceActions.offers(DeviceAction.Webcam, offers) },
      DeviceAction.Remote.takeIf { tv },
      DeviceAction.Finder.takeIf { connected && DeviceActions.offers(DeviceAction.Finder, offers) },
      DeviceAction.Send.takeIf { connected && takesShares },
    ).toSet()

  /**
   * An action counts as offered only when its feature string is exactly in offers, so an empty
   * collection yields none of the feature-gated actions. Ring, Share, Remote, Power and Extend
   * never reach this check and appear from their flags alone. On a mac-link, Mirror is the reverse
   * case: a missing Mirror feature drops it only while shared is true.
   */
  private fun offers(action: DeviceAction, offers: Collection<String>) = action.feature in offers
}
