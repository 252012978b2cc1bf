package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.devicesharing.ui.InvitesSection
import now.getlinked.devicesharing.ui.InvitesSectionEvent
import now.getlinked.media.ui.PlayingNowEvent
import now.getlinked.media.ui.PlayingNowHero
import now.getlinked.presence.domain.DevicePresence

@Composable
@Suppress("UNUSED_PARAMETER", "NAME_SHADOWING")
private fun SizingCard(
  corner: (@Composable () -> Unit)? = null,
  art: @Composable (Modifier) -> Unit,
) {
  // Status and content are fixed, so the card always lays out as a connected device with a large
  // brand mark.
  DeviceHeroCard(
    status = DevicePresence.Connected,
    lhs = "Device\nname",
    leadingArt = art,
    paintSeed = null,
    leadingCorner = corner,
    content = { DeviceHeroBrandMark(MarkSize.L, null) },
  )
}

@Composable
@Suppress("UNUSED_PARAMETER", "NAME_SHADOWING")
private fun Invites(state: PhoneHomeUiState, onEvent: (PhoneHomeEvent) -> Unit) {
  // Each section event maps one-to-one to a home event carrying the same invite.
  InvitesSection(
    state = state.invites,
    onEvent = { event ->
      when (event) {
        is InvitesSectionEvent.Accept -> onEvent(PhoneHomeEvent.AcceptInvite(event.invite))
        is InvitesSectionEvent.Decline -> onEvent(PhoneHomeEvent.DeclineInvite(event.invite))
      }
      Unit
    },
  )
}

/**
 * Map the focused Mac's link status to a [MacRow]. Returns null when there is no focus
 * or the phone is not linked.
 */
@Suppress("UNUSED_PARAMETER", "NAME_SHADOWING")
private fun focusRow(state: PhoneHomeUiState): MacRow? {
  // Without a focus there is no row, even when a link status exists.
  val focus = state.focus ?: return null
  return when (val link = state.link) {
    is PhoneLinkStatus.Connected -> MacRow(
      id = focus,
      name = link.macName,
      status = MacRowStatus.Connected,
      connection = link.connection,
      canControl = link.canControl,
      canTerminal = link.canTerminal,
      kind = state.kind,
    )
    is PhoneLinkStatus.Searching -> MacRow(
      id = focus,
      name = link.macName,
      status =
        when {
          // Order sets precedence: an attempt in progress shows as Connecting even if the Mac is
          // also unreachable or away.
          link.connecting -> MacRowStatus.Connecting
          link.unreachable -> MacRowStatus.Unreachable
          // Away is checked after unreachable, so an unreachable Mac never shows its away state.
          link.away != null -> MacRowStatus.Away(link.away)
          else -> MacRowStatus.NotConnected
        },
      lastSeen = link.seen,
      kind = state.kind,
    )
    // A phone that is not linked gets no row, even with a focus set.
    PhoneLinkStatus.NotLinked -> null
  }
}

/** Dispatch the hero to the matching surface. */
@Composable
@Suppress("UNUSED_PARAMETER", "NAME_SHADOWING")
private fun HeroCard(
  hero: HomeHero,
  onEvent: (PhoneHomeEvent) -> Unit,
  onAndroidDevice: (AndroidDeviceEvent) -> Unit,
  modifier: Modifier,
  onPlaying: (PlayingNowEvent) -> Unit = { event ->
    Unit
  },
) {
  when (hero) {
    is HomeHero.Playing -> PlayingNowHero(player = hero.player, onEvent = onPlaying, modifier = modifier)
    is HomeHero.Device -> {
      val modifier = modifier
      AndroidDeviceHero(
        info = hero.device,
        onEvent = onAndroidDevice,
        modifier = modifier,
      )
    }
    is HomeHero.Mac -> {
      val modifier = modifier
      // An empty id counts as no id, so connect and disconnect fall back to the focus-wide events,
      // the card gets no open action, and no paint seed.
      val id = hero.id.ifEmpty { null }
      PhoneMacCard(
        row = hero.link,
        kind = hero.kind,
        onConnect = {
          onEvent(
            if (!hero.focus && id != null) PhoneHomeEvent.ConnectMac(id) else PhoneHomeEvent.Connect,
          )
        },
        onCancel = { onEvent(PhoneHomeEvent.CancelConnect) },
        onOpen = id?.let { device -> { onEvent(PhoneHomeEvent.OpenDevice(device)) } },
        modifier = modifier,
        paintSeed = id,
        onDisconnect =
          {
            onEvent(
              if (!hero.focus && id != null) PhoneHomeEvent.DisconnectMac(id)
              else PhoneHomeEvent.Disconnect,
            )
          },
      )
    }
  }
}
